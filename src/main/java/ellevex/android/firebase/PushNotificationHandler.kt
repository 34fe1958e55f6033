/*
 * Receives Firebase Cloud Messaging callbacks through FirebaseMessageListener and passes each one
 * to the push, attribution, analytics and storage collaborators. A new token goes to Adjust and
 * Emarsys, is logged and is then persisted. A deleted-messages notice triggers a fresh token
 * request, whose outcome is reported and, on success, handed to Emarsys. Incoming messages reach
 * the notification service only while the settings flag allows pushes.
 */
package ellevex.android.firebase

import android.content.Context
import com.adjust.sdk.Adjust
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.ktx.messaging
import ellevex.android.core.firebase.FirebaseMessageListener
import ellevex.android.core.utils.AppLogger
import ellevex.android.manager.CustomEventReporter
import ellevex.android.manager.EmarsysManager
import ellevex.android.manager.reportCustomEvent
import ellevex.android.service.PushNotificationHandler as NotificationService
import ellevex.android.utils.AppSettings
import ellevex.android.utils.PreferencesStore

class PushNotificationHandler(private val emarsysManager: EmarsysManager,
                              private val appSettings: AppSettings,
                              private val notificationService: NotificationService,
                              private val instanaManager: CustomEventReporter,
                              private val preferences: PreferencesStore,
                              private val appContext: Context): FirebaseMessageListener {

    /**
     * Stores the token and a companion true flag under fixed preference keys, so any reader must
     * use these exact key strings.
     */
    private fun saveToken(token: String) {
        preferences.putString("FirebaseInstanceIdToken", token)
        preferences.putBoolean("FirebaseInstanceIdTokenInvalidatedHack", true)
    }

    /**
     * Both outcomes report the same event name, differing only in the result parameter.
     * task.result is read only after isSuccessful, because reading the result of a failed Task
     * throws.
     */
    private fun onTokenFetched(task: Task<String>) {
        if (task.isSuccessful) {
            instanaManager.reportCustomEvent("updatePushToken", params = mapOf("result" to "true"))
            emarsysManager.emarsysPushSetPushToken(task.result)
        } else {
            AppLogger.logVerbose("Failed to loadToken")
            instanaManager.reportCustomEvent("updatePushToken", params = mapOf("result" to "false"))
        }
    }

    /**
     * The token is saved last, after Adjust and Emarsys have each received it.
     */
    override fun onNewToken(token: String) {
        instanaManager.reportCustomEvent("newPushTokenReceived")
        Adjust.setPushToken(token, appContext)
        emarsysManager.emarsysPushSetPushToken(token)
        AppLogger.logDebug("MyFirebaseMsgService", "New token: $token")
        saveToken(token)
    }

    override fun onDeletedMessages() {
        // Requests the current FCM token and forwards it to Emarsys
        Firebase.messaging.token
                .addOnCompleteListener { task ->
                    onTokenFetched(task)
                }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // With pushes disabled, the message is dropped without logging or any event.
        if (appSettings.isPushNotificationsEnabled) {
            notificationService.handleRemoteMessage(remoteMessage)
        }
    }
}
