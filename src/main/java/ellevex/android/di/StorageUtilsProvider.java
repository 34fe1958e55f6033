/*
 * Dagger provider that builds a PreferencesStore from a Context through StorageModule's
 * createRateDialogStore. get fetches the Context anew on each call and keeps no store of its own.
 */
package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class StorageUtilsProvider implements Provider<PreferencesStore> {
    private final Provider<Context> contextProvider;

    public StorageUtilsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        return provideStorageUtils(contextProvider.get());
    }

    /**
     * PreferencesStore built from the Context by StorageModule's createRateDialogStore, separate from
     * the other three.
     */
    public static PreferencesStore provideStorageUtils(Context context) {
        // A null store from the module raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createRateDialogStore(context));
    }
}
