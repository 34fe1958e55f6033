/*
 * Wires a DataStore of LoginCredentials whose file contents are written and read through
 * EncryptedSettingsSerializer, which is built from CryptoHelper. The serializer binding is
 * unscoped, but the DataStore is a singleton, so after the first injection only one serializer
 * stays in use.
 */
package ellevex.android.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ellevex.android.data.EncryptedSettingsSerializer
import ellevex.android.data.LoginCredentials
import ellevex.android.security.CryptoHelper

@Module
@InstallIn(SingletonComponent::class)
abstract class DataStoreModule {
    companion object {
        @Provides
        fun createCryptoSerializer(
            cryptoHelper: CryptoHelper,
        ): EncryptedSettingsSerializer {
            return EncryptedSettingsSerializer(cryptoHelper)
        }

        @Provides
        @Singleton
        fun createBiometricDataStore(
            settingsSerializer: EncryptedSettingsSerializer,
            @ApplicationContext appContext: Context,
        ): DataStore<LoginCredentials> {
            // DataStore allows only one active instance per file, and @Singleton guarantees that;
            // produceFile places the file in the app's datastore directory.
            return DataStoreFactory.create(
                serializer = settingsSerializer,
                produceFile = { appContext.dataStoreFile("rethink_biometric_prefs.pb") },
            )
        }
    }
}
