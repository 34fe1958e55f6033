/*
 * Encrypts bytes onto an OutputStream; decrypts an InputStream into bytes.
 */
package ellevex.android.security

import java.io.InputStream
import java.io.OutputStream

interface CryptoHelper {
    fun encrypt(rawBytes: ByteArray, outputStream: OutputStream)

    fun decrypt(inputStream: InputStream): ByteArray
}
