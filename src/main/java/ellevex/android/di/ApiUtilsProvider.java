package ellevex.android.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.utils.PreferencesStore;

public final class ApiUtilsProvider implements Provider<PreferencesStore> {
    /**
     * PreferencesStore built by createApiUtils, a separate factory from the other three
     * PreferencesStore providers.
     */
    public static PreferencesStore provideApiUtils(Context context) {
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.createApiUtils(context));
    }
}
