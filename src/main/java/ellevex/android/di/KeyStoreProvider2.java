package ellevex.android.di;

import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

public final class KeyStoreProvider2 implements Provider<KeyStore> {
    @Override
    public KeyStore get() {
        return provideKeyStore();
    }

    /**
     * Takes no arguments. Returns the KeyStore held by the shared KeyStoreProvider.INSTANCE.
     */
    public static KeyStore provideKeyStore() {
        return Preconditions.checkNotNullFromProvides(KeyStoreProvider.INSTANCE.getKeyStore());
    }
}
