/*
 * Acts as a WebView download listener that passes each requested URL to the system
 * DownloadManager; the user agent, content disposition, MIME type and length are not used.
 */
package ellevex.android.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.DownloadListener

class DownloadHandler(private val mContext: Context) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long) {
        val downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
        downloadManager.enqueue(request)
    }
}
