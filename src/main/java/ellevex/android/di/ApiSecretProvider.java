package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiSecretProvider implements Provider<String> {
    /**
     * The String supplied here is the provider name read from KeyStoreProvider.instance.
     */
    public static String provideApiSecret() {
        return Preconditions.checkNotNullFromProvides(KeyStoreProvider.instance.getProviderName());
    }
}
