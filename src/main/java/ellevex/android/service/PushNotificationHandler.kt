/*
 * Turns incoming Firebase messages into system notifications and reports their receipt, opening
 * and dismissal to analytics. handleRemoteMessage tracks a receive and calls showNotification only
 * when the message carries a notification payload; the tap intent carries the message id and
 * action extras, which handleNotificationIntent later reads, tracks and removes when the activity
 * is opened. The constructor stores the TrackingManager in a companion field, so the companion
 * tracking functions send nothing until an instance exists and then use the tracker of the most
 * recently created instance.
 */
package ellevex.android.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import ellevex.android.R
import ellevex.android.activities.MainActivity
import ellevex.android.core.utils.AppLogger
import ellevex.android.manager.Logger
import ellevex.android.receiver.NotificationDismissReceiver
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppUtils
import ellevex.android.utils.StringCallback

class PushNotificationHandler(
    private val crashlyticsManager: Logger,
    analyticsEvents: TrackingManager,
    private val context: Context,
) {
    /**
     * Every new instance overwrites the shared tracker used by all companion tracking functions.
     */
    init {
        Companion.analyticsEvents = analyticsEvents
    }

    /**
     * Request code 2 is fixed, and UPDATE_CURRENT makes each new dismiss intent update the same
     * PendingIntent's extras, so the notification id delivered on dismissal is that of the latest
     * message.
     */
    private fun createDismissIntent(context: Context, notificationId: String?): PendingIntent {
        val intent = Intent(context, NotificationDismissReceiver::class.java)
        intent.putExtra("ellevex.android.notificationId", notificationId)
        return PendingIntent.getBroadcast(
            context.applicationContext,
            2,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Falls back to the default notification sound when sound is null or
     * AppUtils.getSoundResourceId returns -1; otherwise builds an android.resource URI from the
     * package name and the resource id.
     */
    private fun getSoundUri(sound: String?): Uri {
        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        return sound
            ?.let { AppUtils.getSoundResourceId(it) }
            ?.takeIf { it != -1 }
            ?.let { Uri.parse("android.resource://${context.packageName}/$it") }
            ?: defaultUri
    }

    private fun showNotification(
        notification: RemoteMessage.Notification,
        messageId: String?,
        action: String?,
    ) {
        try {
            val sound = notification.sound
            val body = notification.body
            val clickAction = notification.clickAction

            AppLogger.logDebug(
                TAG, "NotificationPayload > body: $body, sound: $sound, clickAction: $clickAction"
            )

            AppLogger.logDebug(TAG, "showNotification: $body")
            AppLogger.logDebug(TAG, "Notification messageId: $messageId")
            AppLogger.logDebug(TAG, "Notification sound: $sound")
            AppLogger.logDebug(TAG, "Notification action: $action")


            var intent: Intent? = null
            // Only click actions beginning with http, https included, open a viewer for that URI;
            // anything else, null included, opens MainActivity.
            if (clickAction != null && clickAction.isNotEmpty() && clickAction.startsWith("http")) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(clickAction)
                intent.putExtra("ellevex.android.notificationId", messageId)
            } else {

                try {
                    val mainActivityClass = MainActivity::class.java
                    intent = Intent(context, mainActivityClass)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("ellevex.android.notificationId", messageId)
                    // The action extra is only added when present, because
                    // handleNotificationIntent passes any non-empty action to its listener.
                    if (action != null) {
                        intent.putExtra("action", action)
                    }
                } catch (e: ClassNotFoundException) {
                    // No activity to open, so no notification is shown
                    return
                }
            }

            if (intent == null) return

            // ONE_SHOT lets the intent be sent only once. IMMUTABLE stops the sender from filling
            // in or changing the extras. UPDATE_CURRENT gives this message's extras to the
            // PendingIntent that an earlier message with the same request code left behind.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_ONE_SHOT or
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val soundUri = getSoundUri(sound)

            // Posts on channel id "default"; on platforms with notification channels that channel
            // must already exist for the notification to appear.
            val notificationBuilder = NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.ic_tipico_t)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)

            notificationBuilder
                .setDeleteIntent(
                    createDismissIntent(
                        context, messageId
                    )
                )

            notificationBuilder.setContentIntent(pendingIntent)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val builtNotification = notificationBuilder.build()
            // Fixed notification id 2 means each new message replaces the notification currently
            // shown rather than adding another.
            notificationManager.notify(2, builtNotification)
        } catch (e: Exception) {
            // Any failure while building or posting is logged rather than thrown, so a bad payload
            // does not break message handling.
            crashlyticsManager.logException(e)
        }
    }

    /**
     * Reads and then removes the message id and action extras, so handling the same Intent again
     * tracks no second open and repeats no action. An empty action is ignored but left in the
     * intent.
     */
    fun handleNotificationIntent(intent: Intent, listener: StringCallback) {
        AppLogger.logDebug(
            TAG, "Handling push notification with intent."
        )

        // Check if the activity was opened with an intent containing a notification
        val messageId = intent.getStringExtra("ellevex.android.notificationId")
        if (messageId != null) {
            AppLogger.logDebug(TAG, "HandleNotification -> MessageId -> $messageId")
            trackNotificationOpen(messageId)
            intent.removeExtra("ellevex.android.notificationId")
        }

        val action = intent.getStringExtra("action")
        if (!action.isNullOrEmpty()) {
            AppLogger.logDebug(TAG, "HandleNotification -> action -> $action")
            intent.removeExtra("action")
            listener.onResult(action)
        }
    }

    fun handleRemoteMessage(
        remoteMessage: RemoteMessage,
    ) {
        AppLogger.logDebug(
            TAG, "Handling push notification with via TipicoFirebaseMessagingService."
        )

        val notification = remoteMessage.notification
        val data = remoteMessage.data
        val messageId = remoteMessage.messageId
        var action: String? = null

        try {
            // Any exception here is logged by message only, and the notification is still shown
            // with a null action.
            action = data.getOrDefault("action", null)
        } catch (e: Exception) {
            crashlyticsManager.log(e.message ?: "")
        }

        // Data-only messages are neither tracked nor shown here.
        if (notification != null) {
            trackNotificationReceive(messageId)
            showNotification(
                notification,
                messageId,
                action,
            )
        }
    }

    companion object {
        private val TAG = PushNotificationHandler::class.java.simpleName

        private var analyticsEvents: TrackingManager? = null

        /**
         * A null id still sends the event, with an empty parameter map rather than skipping it.
         */
        private fun trackNotificationOpen(notificationId: String?) {
            val eventParams = ArrayMap<String, String>()
            notificationId?.let {
                eventParams["notification_id"] = it
            }
            analyticsEvents?.trackEventWithParams(
                event = "notification_open_tp",
                params = eventParams
            )
        }

        private fun trackNotificationReceive(notificationId: String?) {
            val eventParams = ArrayMap<String, String>()
            notificationId?.let {
                eventParams["notification_id"] = it
            }

            analyticsEvents?.trackEventWithParams(
                event = "notification_receive_tp",
                params = eventParams,
            )
        }

        /**
         * Public, unlike the other tracking functions, and does nothing until some instance has
         * set analyticsEvents.
         */
        fun trackNotificationDismiss(notificationId: String?) {
            val eventParams = ArrayMap<String, String>()
            notificationId?.let {
                eventParams["notification_id"] = it
            }
            analyticsEvents?.trackEventWithParams(
                event = "notification_dismiss_tp",
                params = eventParams,
            )
        }
    }
}
