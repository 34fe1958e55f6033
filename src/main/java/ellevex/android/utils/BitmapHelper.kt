/*
 * Static bitmap helpers: decode a bitmap from a file path, write one as a PNG into a directory,
 * draw a view into a new bitmap, and share a saved file through a chooser using a FileProvider
 * content URI. Constructing a BitmapHelper only stores its logger in the companion, where
 * saveBitmap uses it to report write failures. The companion functions can be called without an
 * instance, but they report no failures until one has been created.
 */
package ellevex.android.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import ellevex.android.core.utils.AppLogger.logDebug
import ellevex.android.core.utils.AppLogger.logError
import ellevex.android.manager.Logger
import ellevex.android.R

class BitmapHelper(crashlyticsManager: Logger) {

    init {
        // Each construction replaces the shared logger, so the most recently created instance's
        // logger is the one used.
        Companion.crashlyticsManager = crashlyticsManager
    }

    companion object {
        private val TAG = BitmapHelper::class.java.simpleName
        private var crashlyticsManager: Logger? = null

        fun loadBitmap(absolutePath: String): Bitmap {
            logDebug(TAG, "°°Loading bitmap from local storage: $absolutePath")
            return BitmapFactory.decodeFile(absolutePath)
        }

        /**
         * Creates any missing directories, then writes the bitmap only if no file of that name
         * exists; with override true, an existing file is deleted first. If the file exists and
         * override is false, nothing is written and the existing File is returned as it is. The
         * quality value 95 has no effect here, because PNG compression is lossless and ignores it.
         */
        fun saveBitmap(path: String, fileName: String, bitmap: Bitmap, override: Boolean = false): File? {
            var fos: FileOutputStream? = null
            var file: File? = null
            try {
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                file = File(dir, fileName)

                logDebug(TAG, "°°Trying to save file $file into local storage")

                if (override && file.exists()) {
                    file.delete()
                }
                if (!file.exists()) {
                    file.createNewFile()
                    fos = FileOutputStream(file)

                    bitmap.compress(Bitmap.CompressFormat.PNG, 95, fos)
                    fos.flush()

                } else {
                    logDebug(TAG, "°°File $fileName already exists in local storage")
                }
            } catch (e: IOException) {
                logError(TAG, "°°Can't save bitmap $fileName into local storage", e)

                crashlyticsManager?.logException(e)
                file?.delete()
                file = null
            } finally {
                // The stream is closed whether or not writing succeeded; a failure to close is
                // only logged and does not change the returned file.
                fos?.let {
                    try {
                        it.close()
                    } catch (e1: IOException) {
                        logError(TAG, "°°Can't close FileOutputStream", e1)
                    }
                }
            }

            // After an IOException the partial file is deleted and null is returned instead.
            return file
        }

        fun shareBitmap(context: Context, text: String?, bitmapFile: File?, title: String?) {
            // A null file gives a null stream URI. The authority string must match the app's
            // FileProvider, or getUriForFile cannot resolve the file.
            val contentUri: Uri? = if (bitmapFile != null) {
                FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), bitmapFile)
            } else null
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_betslip))
                if (!text.isNullOrEmpty()) {
                    putExtra(Intent.EXTRA_TEXT, text)
                }
                putExtra(Intent.EXTRA_STREAM, contentUri)
                type = "image/*"
                // Read permission lets the app chosen in the chooser open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(
                Intent.createChooser(intent, title)
            )
        }

        /**
         * Draws the view at its current size into a new ARGB_8888 bitmap. The view must already be
         * laid out, because createBitmap rejects a zero width or height.
         */
        fun captureView(view: View): Bitmap {
            val bitmap = Bitmap.createBitmap(
                view.width, view.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            return bitmap
        }
    }
}
