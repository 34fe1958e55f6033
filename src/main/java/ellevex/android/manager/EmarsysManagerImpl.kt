/*
 * Wraps the Emarsys SDK. It covers setup with a platform-specific application code, the push
 * token, contact registration, deep-link tracking and event handler wiring. One
 * DeepLinkEventListener is created with the manager, registered for both in-app and push events,
 * and handed out to callers. Contact registration and deep-link tracking run only after an
 * asynchronous preference check answers true. IllegalStateException and NullPointerException from
 * the SDK are reported to the Logger rather than thrown, and emarsysInit is just emarsysActivate.
 */
package ellevex.android.manager

import android.app.Activity
import android.content.Intent
import com.emarsys.Emarsys
import com.emarsys.config.EmarsysConfig
import ellevex.android.app.AbstractApplication
import ellevex.android.core.manager.UserSettingsManager
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.ProductType

class EmarsysManagerImpl(private val reThinkPreferencesManager: UserSettingsManager, private val crashlyticsManager: Logger) : EmarsysManager {

    fun emarsysActivate() {
        // Only SPORT and GAMES have an application code; any other platform gets null, so setup is
        // skipped and the SDK stays unconfigured.
        val applicationCode = when (AppFlavor.platform) {
            ProductType.SPORT -> "SPORT_APPLICATION_CODE"
            ProductType.GAMES -> "GAMES_APPLICATION_CODE"
            else -> null
        }

        if (applicationCode != null) {
            Emarsys.setup(
                EmarsysConfig.Builder().application(AbstractApplication.instance).applicationCode(applicationCode).build()
            )
        }
    }

    /**
     * Reverses activation: the contact and push token are cleared before the application code is
     * set to null, and the completion callback ignores any error.
     */
    fun emarsysDeactivate() {
        Emarsys.clearContact()
        Emarsys.push.clearPushToken()
        Emarsys.config.changeApplicationCode(null) {
            // Errors are ignored.
        }
    }

    /**
     * Created once per manager, so the handler registered in emarsysEventHandlerInit is the same
     * object that getEmarsysEventHandler returns.
     */
    private val eventHandler = DeepLinkEventListener()

    override fun emarsysEventHandlerInit() {
        Emarsys.inApp.setEventHandler(eventHandler)
        Emarsys.push.setNotificationEventHandler(eventHandler)
    }

    override fun getEmarsysEventHandler(): DeepLinkEventListener =
        eventHandler

    /**
     * Only IllegalStateException and NullPointerException are caught; each is logged as itself
     * plus a second Exception naming the call, so the report shows which Emarsys call failed.
     */
    override fun emarsysPushSetPushToken(token: String) {
        try {
            Emarsys.push.setPushToken(token)
        } catch (isEx: IllegalStateException) {
            crashlyticsManager.logException(isEx)
            crashlyticsManager.logException(Exception("Emarsys.push.pushToken IllegalStateException"))
        } catch (npEx: NullPointerException) {
            crashlyticsManager.logException(npEx)
            crashlyticsManager.logException(Exception("Emarsys.push.pushToken NullPointerException"))
        }

    }

    /**
     * Unlike deep-link tracking, setting the contact is limited to SPORT and GAMES, the platforms
     * that activation configures; other platforms do nothing.
     */
    override fun emarsysSetContact(contactId: String) {
        when (AppFlavor.platform) {
            ProductType.SPORT, ProductType.GAMES ->
                reThinkPreferencesManager.isEmarSysActive {
                    if(it) {
                        try {
                            // Errors from setContact arrive in this callback rather than as
                            // exceptions, and they are written to the debug log only when they
                            // carry a message.
                            Emarsys.setContact(437, contactId) { e ->
                                e?.run {
                                    message?.run { AppLogger.logDebug("JavaScriptInterface setSetting", "Emarsys.setContact error: $this") }
                                }
                            }
                        } catch (isEx: IllegalStateException) {
                            crashlyticsManager.logException(isEx)
                            crashlyticsManager.logException(Exception("Emarsys.setContact IllegalStateException"))
                        } catch (npEx: NullPointerException) {
                            crashlyticsManager.logException(npEx)
                            crashlyticsManager.logException(Exception("Emarsys.setContact NullPointerException"))
                        }
                    }
                }
            else -> {}
        }
    }

    override fun emarsysTrackDeepLink(activity: Activity, intent: Intent) {
        // Deep links are tracked only while the same preference reports true, for every platform.
        // The consent arrives later, after the caller has consumed the intent's data, so a copy is tracked.
        val deepLinkIntent = Intent(intent)
        // The try/catch sits inside the callback, so it covers only the SDK call made once the
        // preference has answered.
        reThinkPreferencesManager.isEmarSysActive {
            if(it) {
                try {
                    Emarsys.trackDeepLink(activity, deepLinkIntent)
                } catch (isEx: IllegalStateException) {
                    crashlyticsManager.logException(isEx)
                    crashlyticsManager.logException(Exception("Emarsys.trackDeepLink IllegalStateException"))
                } catch (npEx: NullPointerException) {
                    crashlyticsManager.logException(npEx)
                    crashlyticsManager.logException(Exception("Emarsys.trackDeepLink NullPointerException"))
                }
            }
        }
    }

    /**
     * Activation is the only step here; handlers are registered only by a separate call to
     * emarsysEventHandlerInit.
     */
    override fun emarsysInit() { //TODO set credentials out of code
        emarsysActivate()
    }

}
