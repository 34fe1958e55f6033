package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiKeyProvider implements Provider<String> {
    @Override
    public String get() {
        return provideApiKey();
    }

    /**
     * The String supplied here is the key alias read from KeyStoreProvider.INSTANCE.
     */
    public static String provideApiKey() {
        return Preconditions.checkNotNullFromProvides(KeyStoreProvider.INSTANCE.getKeyAlias());
    }
}
