package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class PreferencesUtilsProvider implements Provider<PreferencesStore> {
    /**
     * PreferencesStore built by createPreferencesUtils. It needs a Context like the other three
     * storage providers.
     */
    public static PreferencesStore providePreferencesUtils(Context context) {
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createPreferencesUtils(context));
    }
}
