package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiSecretProvider implements Provider<String> {
    @Override
    public String get() {
        return provideApiSecret();
    }

    /**
     * The String supplied here is the provider name read from KeyStoreProvider.INSTANCE.
     */
    public static String provideApiSecret() {
        return Preconditions.checkNotNullFromProvides(KeyStoreProvider.INSTANCE.getProviderName());
    }
}
