/*
 * Exposes methods that page JavaScript calls through Android's WebView bridge, and passes every
 * collaborator to JsBridge. Each exposed method first reports a custom event naming itself. It
 * then parses its string argument with Gson or org.json and either updates shared state
 * (preferences, app settings, customer card data) or posts UI work to the main dispatcher. That
 * posted work runs only while the activity is not finishing. The methods that parse catch their
 * parse errors and log them, so nothing is thrown back to the page.
 */
package ellevex.android.utils

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ellevex.android.activities.MainActivity
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.manager.UserSettingsManager
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.customerCard.CustomerCardNavigator
import ellevex.android.fingerprint.FingerprintAuthPresenter
import ellevex.android.manager.AuthManager
import ellevex.android.manager.CustomEventReporter
import ellevex.android.manager.EmarsysManager
import ellevex.android.manager.IdNowAutoManager
import ellevex.android.manager.IdNowVideoManager
import ellevex.android.manager.JsLoginBridge
import ellevex.android.manager.Logger
import ellevex.android.manager.reportCustomEvent
import ellevex.android.tracking.TrackingManager
import ellevex.android.R

/**
 * The constructor parameters are not properties, so the bodies below reach these collaborators
 * through members inherited from JsBridge.
 */
class JavaScriptInterface(activity: MainActivity,
                          fingerprintController: FingerprintAuthPresenter,
                          customerCardManager: CustomerCardNavigator,
                          state: AppPreferences,
                          appSettings: AppSettings,
                          preferences: PreferencesStore,
                          crashlyticsManager: Logger,
                          instanaManager: CustomEventReporter,
                          idNowVideoManager: IdNowVideoManager,
                          idNowAutoManager: IdNowAutoManager,
                          systemServicesWrapper: ThirdPartyService,
                          analyticsEvents: TrackingManager,
                          biometricReThinkPreferencesManager: AuthManager,
                          reThinkPreferencesManager: UserSettingsManager,
                          emarsysManager: EmarsysManager,
                          reThinkJSEmitter: JsLoginBridge,
                          context: Context
): JsBridge(
    activity,
    fingerprintController,
    customerCardManager,
    state,
    appSettings,
    preferences,
    crashlyticsManager,
    instanaManager,
    idNowVideoManager,
    idNowAutoManager,
    systemServicesWrapper,
    analyticsEvents,
    biometricReThinkPreferencesManager,
    reThinkPreferencesManager,
    emarsysManager,
    reThinkJSEmitter,
    context
) {

    // Counts as seen when the tutorial does not apply
    private val isPushTutorialSeen: Boolean
        get() = (!state.isNotificationsTutorialEnabled || preferences.getBoolean(
            "PUSH_TUTORIAL_VIEWED",
            false
        )).also { isPushTutorialSeen ->
            if (!isPushTutorialSeen) {
                // The getter is re-evaluated on every read, so each read that finds the tutorial
                // unseen logs this line again.
                AppLogger.logDebug(TAG, "Push tutorial is not yet seen. -- skip --")
            }
        }

    @JavascriptInterface
    fun AppGlobalUsername(customerId: String?) {
        // A null id is reported as the text "null", and only a non-null id is passed to the
        // customer card manager.
        instanaManager.reportCustomEvent("AppGlobalUsername", params = mapOf("result" to (customerId ?: "null")))
        customerId?.let{ customerCardManager.setCustomerId(it) }
    }

    @JavascriptInterface
    fun clearWebViewCacheDebug() {

        instanaManager.reportCustomEvent("clearWebViewCacheDebug")

        // The debug methods act only when AppFlavor.isDebugEnabled; otherwise they just log that
        // the call was refused.
        if(AppFlavor.isDebugEnabled){
            AppLogger.logDebug(TAG, "clearWebViewCache called from JS")

            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // WebView work is posted to the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch { activity.clearWebViewCache() }
        }else{
            AppLogger.logDebug(TAG, "clearWebViewCache call from JS: Disallowed")
        }
    }

    @JavascriptInterface
    fun reloadWebViewDebug() {
        instanaManager.reportCustomEvent("reloadWebViewDebug")

        if(AppFlavor.isDebugEnabled){
            AppLogger.logDebug(TAG, "reloadWebViewDebug called from JS")

            CoroutineScope(Dispatchers.Main).launch { activity.reloadWebView() }
        }else{
            AppLogger.logDebug(TAG, "reloadWebViewDebug call from JS: Disallowed")
        }

    }

    @JavascriptInterface
    fun setExternalUrl(url: String) {

        instanaManager.reportCustomEvent("setExternalUrl", params = mapOf("url" to url))

        AppLogger.logDebug(TAG, "Trying to setup external url: $url")
        try {
            // Gson reads the argument as a JSON string value, so the input "\"abc\"" stores abc.
            // Malformed input throws JsonSyntaxException and leaves externalUrl unchanged.
            val deviceModel = Gson().fromJson(url, String::class.java)
            state.externalUrl = deviceModel
        } catch (e: JsonSyntaxException) {
            AppLogger.logError(TAG, "Unable to set external url: $url", e)
        }
    }

    @JavascriptInterface
    fun setLoaded() {

        instanaManager.reportCustomEvent("setLoaded")

        AppLogger.logDebug(TAG, "setLoaded called from JS")
        // Posted to the main thread; the ID checks below run only after onPageLoadFinished has
        // returned, and not at all if the activity is finishing.
        CoroutineScope(Dispatchers.Main).launch {
            if (!activity.isFinishing) {
                if(AppFlavor.isDebugEnabled && state.isWebViewToastsEnabled) {
                    AppUtils.logMessage("Set Loaded called from JS")
                }
                activity.onPageLoadFinished()
                idNowVideoManager.confirmIDNowVideoSupport()
                idNowAutoManager.confirmIDNowAutoSupport()
            }
        }
    }

    @JavascriptInterface
    fun setSetting(jsonArrayString: String?) {
        instanaManager.reportCustomEvent("setSetting", params = mapOf("jsonArrayData" to (jsonArrayString ?: "null")))
        AppLogger.logDebug(TAG, "setSetting called from JS")
        try {
            // The array holds alternating keys and values. ["language","de","userId","42"] sets
            // the language and reopens the URL at i=0, then calls onLoggedIn("42") at i=2. Unknown
            // keys are skipped.
            val jsonArray = JSONArray(jsonArrayString)
            var i = 0
            while (i < jsonArray.length()) {
                val key = jsonArray.getString(i)
                // With an odd-length array this read runs past the end and throws JSONException.
                // The catch below logs it, and pairs handled earlier stay applied.
                val value = jsonArray.getString(i + 1)
                if ("language" == key) {
                    AppLogger.logDebug("JavaScriptInterface setSetting", "language: $value")
                    appSettings.setFrontEndLanguage(value)
                    // Reopening the URL lets the page load again in the newly set language.
                    activity.viewModel.openUrl()
                }
                if ("customerUuid" == key) {
                    // The customer UUID becomes the user id on the crash logger and the contact on
                    // the messaging manager.
                    crashlyticsManager.setUserId(value)
                    emarsysManager.emarsysSetContact(value)
                }
                if ("userId" == key) {
                    AppLogger.logDebug("JavaScriptInterface setSetting", "userId: $value")
                    onLoggedIn(value)
                }
                i += 2
            }
        } catch (e: JSONException) {
            AppLogger.logException(e)
        } catch (e: IndexOutOfBoundsException) {
            AppLogger.logException(e)
        } catch (e: NullPointerException) {
            crashlyticsManager.logException(e)
        }
    }

    @JavascriptInterface
    fun shareScreenshot(jsonString: String) {
        instanaManager.reportCustomEvent("shareScreenshot", params = mapOf("jsonData" to jsonString))
        CoroutineScope(Dispatchers.Main).launch {
            if (!activity.isFinishing) {
                // Stays empty when the JSON is invalid, has no "url" field or parses to null, so
                // sharing still goes ahead without a subject.
                var subjectText = ""
                try {
                    val obj = parseJsonObject(jsonString)
                    subjectText = obj?.getString("url") ?: ""
                    AppLogger.logVerbose("JavascriptInterface shareUrl: $subjectText")
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
                val screenshotDir = externalFilesDir(context)?.absolutePath +
                        "/Screenshots"
                // The millisecond timestamp gives each capture its own file name, so earlier
                // screenshots are not overwritten.
                val screenshotName = "betapp_img" + System.currentTimeMillis() + ".png"
                val targetView = activity.webViewWrapper as View
                // The view is captured on the main thread, which drawing a View requires.
                val bitmap = BitmapHelper.captureView(targetView)
                val bitmapFile = BitmapHelper.saveBitmap(screenshotDir, screenshotName,
                    bitmap)
                // Sharing happens only when saveBitmap returned a file; a failed save ends the
                // call silently.
                bitmapFile?.let{
                    BitmapHelper.shareBitmap(activity, subjectText, it,
                        activity.getString(R.string.share_betslip)) }
            }
        }
    }

    @JavascriptInterface
    fun showAppGlobalData(jsonArrayString: String) {
        instanaManager.reportCustomEvent("showAppGlobalData", params = mapOf("jsonData" to jsonArrayString))
        AppLogger.logFatal("showAppGlobalData", jsonArrayString)
        val jsonData: String
        try {
            // The trim drops leading and trailing characters at or below a space, such as newlines
            // and tabs, before parsing.
            val `object` = JSONObject(jsonArrayString.trim { it <= ' ' })
            val it: Iterator<String> = `object`.keys()
            val stringBuilder = StringBuilder()
            while (it.hasNext()) {
                val key = it.next()
                AppLogger.logFatal(TAG, key + ": " + `object`[key])
                // {"a":1,"b":"x"} becomes "a: 1\nb: x\n", with keys in the order keys() yields
                // them.
                stringBuilder.append(key).append(": ").append(`object`[key]).append("\n")
            }
            jsonData = stringBuilder.toString()
            // Only the finished text is sent back to the page, on the main thread. A JSONException
            // skips this and sends nothing.
            CoroutineScope(Dispatchers.Main).launch {
                activity.sendToJs(jsonData)
            }
        } catch (e: JSONException) {
            AppLogger.logWarning("showAppGlobalData", e.message)
        }
    }

    @JavascriptInterface
    fun showCustomerCards() {
        instanaManager.reportCustomEvent("showCustomerCards")
        customerCardManager.openCustomerCard(activity)
    }


    @JavascriptInterface
    fun showTouchIDEnablePrompt() {
        instanaManager.reportCustomEvent("showTouchIDEnablePrompt")

        if(AppFlavor.isDebugEnabled && state.isWebViewToastsEnabled) {
            AppUtils.logMessage("showTouchIDEnablePrompt called from FE")
        }

        // Auto-login is switched on before the tutorial check, so it stays on even when the prompt
        // below is skipped.
        state.setAutoLogin(true)
        // The fingerprint enable prompt appears only once isPushTutorialSeen is true. Otherwise
        // the call ends after a log line.
        if (isPushTutorialSeen) {
            fingerprintController.showFingerprintEnable()
        } else {
            AppLogger.logFatal(TAG, "Can't show fingerprint enable because push tutorial is not yet seen. -- skip --")
        }
    }

    @JavascriptInterface
    fun showTouchIDLogin(email: String) {
        instanaManager.reportCustomEvent("showTouchIDLogin", params = mapOf("email" to email))
        AppLogger.logWarning("Tag", "showTouchIDLogin")
        try {
            // As in setExternalUrl, the argument is decoded as a JSON string value before use.
            val user = Gson().fromJson(email, String::class.java)
            AppLogger.logDebug(TAG, "Trying to show TouchID login dialog with email: $user")

            CoroutineScope(Dispatchers.Main).launch {
                if (!activity.isFinishing) {
                    // This inner try is needed because the launched block runs after the outer try
                    // has exited. Errors from showing the dialog are logged here and never reach
                    // the outer catches.
                    try {
                        // Mark the app as unloaded
                        activity.viewModel.isJsReady = false
                        fingerprintController.showFingerprintAuth(user)
                    } catch (ex: Exception) {
                        if(AppFlavor.isDebugEnabled && state.isWebViewToastsEnabled) {
                            AppUtils.logMessage(ex.message)
                        }
                        crashlyticsManager.logException(ex)
                    }
                }
            }
        } catch (e: JsonSyntaxException) {

            if(AppFlavor.isDebugEnabled && state.isWebViewToastsEnabled) {
                AppUtils.logMessage("JsonSyntaxException for email: " + email)
            }

            AppLogger.logError(TAG, "Unable to show TouchID login dialog for user: $email", e)
        } catch (e: Exception) {
            // This catch handles any other failure in decoding or launching. It is listed after
            // JsonSyntaxException so that the more specific type keeps its own handling. The error
            // is then reported to the fingerprint presenter on the main thread.
            AppLogger.logException(e)
            CoroutineScope(Dispatchers.Main).launch {
                if (!activity.isFinishing) {
                    if(AppFlavor.isDebugEnabled && state.isWebViewToastsEnabled) {
                        AppUtils.logMessage(e.message)
                    }
                    fingerprintController.onFingerprintError(7)
                }
            }
        }
    }

    companion object {
        /**
         * Holds the simple class name "JavaScriptInterface", used as the log tag throughout this
         * class.
         */
        val TAG: String = JavaScriptInterface::class.java.simpleName
    }
}
