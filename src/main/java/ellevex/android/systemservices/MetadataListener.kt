/*
 * Serves as the success callback for a storage metadata request, comparing the stored object's MD5
 * hash with a locally known one.
 */
package ellevex.android.systemservices

import com.google.firebase.storage.StorageMetadata
import ellevex.android.core.utils.AppLogger

// Hands the remote MD5 hash on only when it differs from the local one.
internal class MetadataListener(
    private val bitmapMd5Hash: String,
    private val getHash: (String) -> Unit,
    private val fileName: String
) : (StorageMetadata) -> Unit {

    override fun invoke(metadata: StorageMetadata) {
        // A null remote hash ends here with neither a callback nor a log entry.
        metadata.md5Hash
            .takeIf { it != null }
            ?.apply {
                if (this != bitmapMd5Hash) {
                    getHash(this)
                } else {
                    // Matching hashes produce only this warning naming the file; getHash is not
                    // called.
                    AppLogger.logWarning(
                        FirebaseIntegration.TAG,
                        "°°Won't download file $fileName from firebase file storage, because it has NOT changed."
                    )
                }
            }
    }
}
