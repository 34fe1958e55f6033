/*
 * Activity-level Hilt component type; its entry points let Hilt find view-model factories and
 * build fragment and view components from it.
 */
package ellevex.android.app;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import ellevex.android.activities.MainActivity;

public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
        GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint {
    /**
     * Hilt_MainActivity.inject casts to this class and calls this once per activity instance.
     */
    public abstract void injectActivity(MainActivity activity);
}
