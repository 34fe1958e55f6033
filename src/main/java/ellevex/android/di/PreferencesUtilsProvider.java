/*
 * Dagger provider that builds a PreferencesStore from a Context through StorageModule's
 * createFirebaseStore. get asks the injected provider for the Context on each call and stores
 * nothing itself.
 */
package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class PreferencesUtilsProvider implements Provider<PreferencesStore> {
    private final Provider<Context> contextProvider;

    public PreferencesUtilsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        return providePreferencesUtils(contextProvider.get());
    }

    /**
     * PreferencesStore built by createFirebaseStore. It needs a Context like the other three
     * storage providers.
     */
    public static PreferencesStore providePreferencesUtils(Context context) {
        // checkNotNullFromProvides makes a null store fail with NullPointerException at this
        // point.
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createFirebaseStore(context));
    }
}
