/*
 * View-model-level Hilt component; HiltViewModelFactory reads view-model factories through its
 * entry point.
 */
package ellevex.android.app;

import java.util.Collections;
import java.util.Map;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
        GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * No view model is built through an assisted factory.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // The returned map is immutable, so no entry can be added later.
        return Collections.emptyMap();
    }
}
