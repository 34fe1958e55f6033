/*
 * Supplies AES/CBC/PKCS7 ciphers whose key lives in the given KeyStore under keyName. Both cipher
 * paths call getOrCreateKey, so the first use generates the key through the named provider and
 * later uses load the stored entry. Encryption picks its own IV, which must be kept and passed
 * back to getDecryptCipherForIV.
 */
package ellevex.android.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.BLOCK_MODE_CBC
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_PKCS7
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class KeystoreCipherProvider(
    private val keyName: String,
    private val keyStore: KeyStore,
    private val keyStoreName: String
) : CipherProvider {

    /**
     * Randomized encryption is required, so encryption is started without an IV and the cipher
     * generates one itself.
     */
    private val keySpec = KeyGenParameterSpec.Builder(
        keyName,
        PURPOSE_ENCRYPT or PURPOSE_DECRYPT
    )
        .setBlockModes(BLOCK_MODE_CBC)
        .setEncryptionPaddings(ENCRYPTION_PADDING_PKCS7)
        .setUserAuthenticationRequired(false)
        .setRandomizedEncryptionRequired(true)
        .build()

    override val encryptCipher: Cipher
        get() = Cipher.getInstance(TRANSFORMATION).apply {
            this.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        }

    override fun getDecryptCipherForIV(iv: ByteArray) =
        Cipher.getInstance(TRANSFORMATION).apply {
            this.init(Cipher.DECRYPT_MODE, getOrCreateKey(), IvParameterSpec(iv))
        }

    private fun getOrCreateKey(): SecretKey {
        // If no entry exists or it is not a secret key, the safe cast yields null and a new key is
        // generated under the same name.
        val entry = keyStore.getEntry(keyName, null) as? KeyStore.SecretKeyEntry
        return entry?.secretKey ?: createKey()
    }

    private fun createKey(): SecretKey {
        return KeyGenerator.getInstance(KEY_ALGORITHM_AES, keyStoreName).apply {
            this.init(keySpec)
        }
            .generateKey()
    }

    companion object {
        private const val KEY_ALGORITHM_AES = "AES"
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
    }
}
