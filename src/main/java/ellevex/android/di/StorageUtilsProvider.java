package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class StorageUtilsProvider implements Provider<PreferencesStore> {
    /**
     * PreferencesStore built from the Context by StorageModule's createStorageUtils, separate from
     * the other three.
     */
    public static PreferencesStore provideStorageUtils(Context context) {
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createStorageUtils(context));
    }
}
