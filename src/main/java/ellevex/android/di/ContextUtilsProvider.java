/*
 * Dagger provider that builds a PreferencesStore from a Context through StorageModule's
 * createFingerprintStore. get fetches the Context anew on each call and keeps nothing between
 * calls.
 */
package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class ContextUtilsProvider implements Provider<PreferencesStore> {
    private final Provider<Context> contextProvider;

    public ContextUtilsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        return provideContextUtils(contextProvider.get());
    }

    /**
     * One of four PreferencesStore sources built from a Context. This one calls StorageModule's
     * createFingerprintStore.
     */
    public static PreferencesStore provideContextUtils(Context context) {
        // A null store from the module is turned into a NullPointerException here rather than
        // handed to the caller.
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createFingerprintStore(context));
    }
}
