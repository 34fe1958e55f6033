/*
 * Encrypts byte arrays into a self-describing stream record and reads them back: one byte of IV
 * length, the IV, a four-byte big-endian ciphertext length, then the ciphertext. decrypt must read
 * exactly the layout encrypt writes, in the same order.
 */
package ellevex.android.security

import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer

private const val BYTE_LENGTH_INT = 4

/**
 * Prepares byte arrays for storage by encrypting them with the specified cipher
 * and then putting the raw encrypted data to an output stream.
 */
internal class StreamCipherImpl(private val cipherProvider: CipherProvider) : CryptoHelper {

    override fun encrypt(rawBytes: ByteArray, outputStream: OutputStream) {
        val encryptCipher = cipherProvider.encryptCipher

        encryptCipher
            .doFinal(rawBytes)
            .also { encryptedData ->
                outputStream.apply {
                    // write(Int) keeps only the low eight bits, matching readUnsignedByte in
                    // decrypt, so a 16-byte AES IV is written as the single byte 16.
                    write(encryptCipher.iv.size)
                    write(encryptCipher.iv)
                    // ByteBuffer writes big-endian by default, so a 48-byte ciphertext becomes the
                    // bytes 00 00 00 30.
                    write(ByteBuffer.allocate(BYTE_LENGTH_INT).putInt(encryptedData.size).array())
                    write(encryptedData)
                }
            }
    }

    override fun decrypt(inputStream: InputStream): ByteArray {
        val dataStream = DataInputStream(inputStream)
        val ivBytes = ByteArray(dataStream.readUnsignedByte())
        dataStream.readFully(ivBytes)

        val encryptedSize = ByteArray(BYTE_LENGTH_INT)
        dataStream.readFully(encryptedSize)

        val encryptedBytes = ByteArray(ByteBuffer.wrap(encryptedSize).int)
        dataStream.readFully(encryptedBytes)

        return cipherProvider
            .getDecryptCipherForIV(ivBytes)
            .doFinal(encryptedBytes)
    }
}
