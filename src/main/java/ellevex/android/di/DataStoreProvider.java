/*
 * Builds the DataStore of LoginCredentials from an EncryptedSettingsSerializer and a Context
 * through DataStoreModule's createBiometricDataStore. get resolves the serializer before the
 * context on each call, then passes both to the static method, which rejects a null result with a
 * NullPointerException.
 */
package ellevex.android.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ellevex.android.data.EncryptedSettingsSerializer;
import ellevex.android.data.LoginCredentials;

public final class DataStoreProvider implements Provider<DataStore<LoginCredentials>> {
    private final Provider<EncryptedSettingsSerializer> storageSerializerProvider;
    private final Provider<Context> contextProvider;

    public DataStoreProvider(Provider<EncryptedSettingsSerializer> storageSerializerProvider, Provider<Context> contextProvider) {
        this.storageSerializerProvider = storageSerializerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DataStore<LoginCredentials> get() {
        // Both dependencies are fetched every time get runs; this class keeps neither the inputs
        // nor the built store.
        return provideDataStore(storageSerializerProvider.get(), contextProvider.get());
    }

    public static DataStore<LoginCredentials> provideDataStore(EncryptedSettingsSerializer storageSerializer, Context context) {
        return Preconditions.checkNotNullFromProvides(DataStoreModule.Companion.createBiometricDataStore(storageSerializer, context));
    }
}
