/*
 * Stores LoginCredentials for DataStore as encrypted protobuf. writeTo serializes the credentials
 * and encrypts them through CryptoHelper, and readFrom decrypts before parsing.
 */
package ellevex.android.data

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import com.google.protobuf.InvalidProtocolBufferException

import java.io.InputStream
import java.io.OutputStream

import ellevex.android.security.CryptoHelper

class EncryptedSettingsSerializer constructor(private val crypto: CryptoHelper) :
    Serializer<LoginCredentials> {
    override val defaultValue: LoginCredentials
        get() {
            return LoginCredentials.getDefaultInstance()
        }

    override suspend fun readFrom(input: InputStream): LoginCredentials {
        try {
            // An empty stream, such as a file never written, yields the default instance without
            // decrypting.
            if (input.available() == 0) return defaultValue

            return LoginCredentials.parseFrom(crypto.decrypt(input))
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: LoginCredentials, output: OutputStream) {
        crypto.encrypt(t.toByteArray(), output)
    }
}
