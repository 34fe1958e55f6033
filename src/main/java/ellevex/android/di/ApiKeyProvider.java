package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiKeyProvider implements Provider<String> {
    /**
     * The String supplied here is the key alias read from KeyStoreProvider.instance.
     */
    public static String provideApiKey() {
        return Preconditions.checkNotNullFromProvides(KeyStoreProvider.instance.getKeyAlias());
    }
}
