/*
 * Wraps a CryptoHelper into an EncryptedSettingsSerializer through DataStoreModule's
 * createCryptoSerializer. That serializer type is the input DataStoreProvider asks for, and a null
 * result raises NullPointerException.
 */
package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.data.EncryptedSettingsSerializer;
import ellevex.android.security.CryptoHelper;

public final class SecureDataProvider implements Provider<EncryptedSettingsSerializer> {
    private final Provider<CryptoHelper> helperProvider;

    public SecureDataProvider(Provider<CryptoHelper> helperProvider) {
        this.helperProvider = helperProvider;
    }

    @Override
    public EncryptedSettingsSerializer get() {
        return provideSecureData(helperProvider.get());
    }

    public static EncryptedSettingsSerializer provideSecureData(CryptoHelper helper) {
        return Preconditions.checkNotNullFromProvides(DataStoreModule.Companion.createCryptoSerializer(helper));
    }
}
