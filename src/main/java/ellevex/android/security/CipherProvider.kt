/*
 * Supplies an encrypting Cipher, and a decrypting Cipher for a given IV.
 */
package ellevex.android.security

import javax.crypto.Cipher

interface CipherProvider {
    val encryptCipher: Cipher

    fun getDecryptCipherForIV(iv: ByteArray): Cipher
}
