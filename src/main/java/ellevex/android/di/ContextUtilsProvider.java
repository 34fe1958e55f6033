package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class ContextUtilsProvider implements Provider<PreferencesStore> {
    /**
     * One of four PreferencesStore sources built from a Context. This one calls StorageModule's
     * createContextUtils.
     */
    public static PreferencesStore provideContextUtils(Context context) {
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createContextUtils(context));
    }
}
