/*
 * Handles a notification-dismiss broadcast by reading the notification id stored in the intent and
 * handing it to PushNotificationHandler for tracking.
 */
package ellevex.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ellevex.android.core.utils.AppLogger
import ellevex.android.service.PushNotificationHandler

class NotificationDismissReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = NotificationDismissReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Received a broadcast intent Dismiss-Notification.
        AppLogger.logDebug(TAG, "Received a broadcast intent Dismiss-Notification")
        // Retrieves the Notification-ID that is stored together with the intent
        val notificationId = intent.getStringExtra("ellevex.android.notificationId")
        // getStringExtra yields null when the extra is absent or is not a String, and that null is
        // passed on unchanged.
        PushNotificationHandler.trackNotificationDismiss(notificationId)
    }
}
