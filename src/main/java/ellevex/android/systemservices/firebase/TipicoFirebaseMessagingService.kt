/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens in a Hilt-injected service.
 * Each incoming message is first offered to the Emarsys path. That path claims any message Emarsys
 * recognises as its own, and hands it to the Emarsys SDK only when the user-settings callback
 * reports Emarsys as enabled. All other messages go to the injected FirebaseMessageListener.
 * Exceptions on this path are reported through ThirdPartyService and logged rather than rethrown,
 * and token refreshes go straight to the same listener.
 */
package ellevex.android.systemservices.firebase

import android.content.Context
import com.emarsys.service.EmarsysFirebaseMessagingServiceUtils
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ellevex.android.core.firebase.FirebaseMessageListener
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.manager.UserSettingsManager
import ellevex.android.core.utils.AppLogger

/**
 * Hilt generates the Hilt_ base class, which injects the lateinit fields below before they are
 * read.
 */
@AndroidEntryPoint
class TipicoFirebaseMessagingService : Hilt_TipicoFirebaseMessagingService() {

    @Inject
    lateinit var reThinkPreferencesManager: UserSettingsManager

    @Inject
    lateinit var serviceInterface: FirebaseMessageListener

    @Inject
    lateinit var systemServicesWrapper: ThirdPartyService

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AppLogger.logDebug(
            "FIREBASE-PN",
            "TipicoFirebaseMessagingService -> onMessageReceived()"
        )
        AppLogger.logDebug(
            "MyFirebaseMsgService",
            "From: ${remoteMessage.from} "
        )
        // A failure in either the Emarsys check or the listener is caught here, so one bad message
        // is recorded and logged instead of propagating out of the service.
        try {
            if (!handleEmarsys(this, remoteMessage)) {
                serviceInterface.onMessageReceived(remoteMessage)
            }
        } catch (e: Exception) {
            systemServicesWrapper.recordException(e)
            AppLogger.logDebug(
                "MyFirebaseMsgService",
                "Notification error: ${e.message}"
            )
        }
    }

    // Returns true when the message belongs to Emarsys and is handed over to it.
    private fun handleEmarsys(context: Context, remoteMessage: RemoteMessage): Boolean {

        // Once isMobileEngageMessage accepts the data, this returns true even if isEmarSysActive later reports
        // false, so such messages never reach serviceInterface.
        if (EmarsysFirebaseMessagingServiceUtils.isMobileEngageMessage(remoteMessage.data)) {
            // The enabled flag arrives through a callback, so the decision to call the Emarsys
            // handler is made inside it.
            reThinkPreferencesManager.isEmarSysActive { isEmarsysEnabled ->
                if (isEmarsysEnabled) {
                    try {
                        EmarsysFirebaseMessagingServiceUtils.handleMessage(context, remoteMessage)
                    } catch (e: IllegalStateException) {
                        systemServicesWrapper.recordException(e)
                        // Each failure is recorded twice: once as the original exception, then as
                        // a new one whose message names the call and the exception type, which
                        // tells the two catch branches apart in reports.
                        systemServicesWrapper.recordException(Exception("Emarsys.handleMessage IllegalStateException"))
                    } catch (e: NullPointerException) {
                        systemServicesWrapper.recordException(e)
                        systemServicesWrapper.recordException(Exception("Emarsys.handleMessage NullPointerException"))
                    }
                }
            }
            return true
        }
        return false
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The service does nothing else with the token beyond forwarding it.
        serviceInterface.onNewToken(token)
    }
}
