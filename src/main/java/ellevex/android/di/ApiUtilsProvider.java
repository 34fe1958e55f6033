/*
 * Dagger provider that turns a Context into a PreferencesStore by delegating to StorageModule's
 * createDefaultStore. Each get pulls the Context from the injected provider again, and this class
 * caches no store.
 */
package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class ApiUtilsProvider implements Provider<PreferencesStore> {
    private final Provider<Context> contextProvider;

    public ApiUtilsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        return provideApiUtils(contextProvider.get());
    }

    /**
     * PreferencesStore built by createDefaultStore, a separate factory from the other three
     * PreferencesStore providers.
     */
    public static PreferencesStore provideApiUtils(Context context) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers never receive a null store.
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createDefaultStore(context));
    }
}
