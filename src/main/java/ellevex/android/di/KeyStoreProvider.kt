/*
 * Supplies the alias and provider name for a key in the Android Keystore and returns that keystore
 * loaded and ready to query.
 */
package ellevex.android.di

import java.security.KeyStore

object KeyStoreProvider {

    fun getKeyAlias() = "SimpleDataKey"

    fun getProviderName() = "AndroidKeyStore"

    fun getKeyStore(): KeyStore {
        return KeyStore.getInstance(getProviderName()).apply { load(null) }
    }
}
