/*
 * Opens a URL in an activity that handles ACTION_VIEW for it and reports whether one was found.
 */
package ellevex.android.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import ellevex.android.core.utils.AppLogger

class UrlOpener (private val context: Context) {

    fun openUrl(url: String): Boolean {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)

        if (AppUtils.canResolveIntent(intent, context)) {
            context.startActivity(intent)
            return true
        } else {
            // With no handler it logs the action rather than the URL and returns false without
            // throwing.
            AppLogger.logFatal(logTag, "Can't resolve intent: " + intent.action)
            return false
        }
    }

    companion object {
        private val logTag = UrlOpener::class.java.simpleName
    }
}
