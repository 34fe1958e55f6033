/*
 * Exposes native operations to the page in the WebView through @JavascriptInterface methods:
 * opening URLs, notification and biometric settings, user and consent data, identity verification,
 * sharing and app review. String arguments from the page go through unquote, to undo an extra
 * layer of JSON string encoding, and then through parseJsonObject; a null result means the call is
 * dropped. Answers to the page are not returned but pushed back through reThinkJSEmitter. The
 * biometric methods chain callbacks on biometricReThinkPreferencesManager, first
 * isBiometricEnabled and then isCredentialsEmpty, and send the resulting pair together with
 * appSettings.isIdnowAutoSupport(). Most methods report a custom event through instanaManager, and
 * parse or lookup failures are logged rather than passed to the page.
 */
package ellevex.android.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import java.io.IOException
import java.io.StreamTokenizer
import java.io.StringReader
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject
import ellevex.android.AppFlags
import ellevex.android.utils.JavaScriptInterface as JsInterface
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
import ellevex.android.manager.isBiometricEnabled
import ellevex.android.manager.isCredentialsEmpty
import ellevex.android.manager.reportCustomEvent
import ellevex.android.receiver.ChooserReceiver
import ellevex.android.tracking.TrackingManager
import ellevex.android.R

/**
 * The class is open and its parsing and login helpers are protected, so a subclass can add further
 * bridge methods that reuse them. Every collaborator comes in through the constructor.
 */
open class JsBridge(
    val activity: MainActivity,
    val fingerprintController: FingerprintAuthPresenter,
    val customerCardManager: CustomerCardNavigator,
    val state: AppPreferences,
    val appSettings: AppSettings,
    val preferences: PreferencesStore,
    val crashlyticsManager: Logger,
    val instanaManager: CustomEventReporter,
    val idNowVideoManager: IdNowVideoManager,
    val idNowAutoManager: IdNowAutoManager,
    private val systemServicesWrapper: ThirdPartyService,
    private val analyticsEvents: TrackingManager,
    private val biometricReThinkPreferencesManager: AuthManager,
    val reThinkPreferencesManager: UserSettingsManager,
    val emarsysManager: EmarsysManager,
    private val reThinkJSEmitter: JsLoginBridge,
    val context: Context) {

    /**
     * Built once from the activity and used only by openInBrowser.
     */
    private val browserLauncher = UrlOpener(activity)

    /* API available by javascript */

    @JavascriptInterface
    fun openInBrowser(jsonString: String) {
        AppLogger.logDebug(JsInterface.TAG, "Trying to open URL in native default browser")
        val jsonContent = parseJsonObject(jsonString)
        // The comparison with false holds only when parsing succeeded and "url" is present and not
        // JSON null. A null object makes the left side null, so an unparseable string or a missing
        // url does nothing beyond the error that parseJsonObject logs.
        if (jsonContent?.isNull("url") == false) {
            try {
                val url = jsonContent.getString("url")
                // The event is reported before the URL is checked, so rejected URLs are reported
                // as well.
                instanaManager.reportCustomEvent("openInBrowser", params = mapOf("url" to url))
                // Opening needs both a syntactically valid URL and one that UrlClassifier accepts,
                // either as special, judged against state, or as a casino URL. Anything else is
                // only logged.
                if (URLUtil.isValidUrl(url) && (UrlClassifier.isSpecialUrl(url, state) || UrlClassifier.isCasinoUrl(
                        url
                    ))
                ) {
                    browserLauncher.openUrl(url)
                    AppLogger.logDebug(JsInterface.TAG, "Opened URL: $url in native default browser")
                } else {
                    AppLogger.logDebug(JsInterface.TAG, "Invalid url: $url")
                }
            } catch (e: JSONException) {
                AppLogger.logError(JsInterface.TAG, "Unable to get url attribute", e)
            }
        }
    }

    @JavascriptInterface
    fun openNotificationSettings() {
        instanaManager.reportCustomEvent("openNotificationSettings")
        // The per-app notification settings action needs API 26. On older versions the event is
        // still reported and nothing else happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val i = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            i.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            activity.startActivity(i)
        }
    }

    @JavascriptInterface
    fun getNativePermissions() {
        instanaManager.reportCustomEvent("getNativePermissions")
        // Notification channels exist from API 26. Below that, nothing is sent back to the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = context.getSystemService(NotificationManager::class.java)
            mNotificationManager?.let {
                val isEnabled = it.areNotificationsEnabled()

                // A channel that was never created comes back null and counts as disabled, as does
                // one set to IMPORTANCE_NONE. For example, an existing channel at
                // IMPORTANCE_DEFAULT gives true, and a missing one gives false.
                val channelMarketing = mNotificationManager.getNotificationChannel("default")
                val isMarketingEnabled = channelMarketing != null && channelMarketing.importance != NotificationManager.IMPORTANCE_NONE

                val channelNewsId = mNotificationManager.getNotificationChannel("tipico_channel_my_messages")
                val isNewsEnabled = channelNewsId != null && channelNewsId.importance != NotificationManager.IMPORTANCE_NONE

                val channelMyBetsId = mNotificationManager.getNotificationChannel("tipico_channel_my_bets")
                val isMyBetsEnabled = channelMyBetsId != null && channelMyBetsId.importance != NotificationManager.IMPORTANCE_NONE

                // The four flags go to the page in this order: the app-wide switch, then the three
                // channels. The app-wide switch does not feed into the channel flags.
                reThinkJSEmitter.jsNotificationPermissions(isEnabled, isMarketingEnabled, isNewsEnabled, isMyBetsEnabled)
            }
        }
    }

    @JavascriptInterface
    fun getBiometricStatus() {
        instanaManager.reportCustomEvent("getBiometricStatus")

        // The second flag sent is the inverse of isCredentialsEmpty, meaning credentials are
        // stored. Biometrics enabled with no credentials sends (true, false, the IdNow auto flag).
        // getNativeAppConfigs sends exactly the same message.
        biometricReThinkPreferencesManager.isBiometricEnabled { isEnabled ->
            biometricReThinkPreferencesManager.isCredentialsEmpty({ isEmpty ->
                reThinkJSEmitter.jsRethinkSetNativeAppConfigs(isEnabled, !isEmpty, appSettings.isIdnowAutoSupport())
            }, Dispatchers.Main)
        }
    }

    @JavascriptInterface
    fun logout() {
        instanaManager.reportCustomEvent("logout")
        // This is the same savePassword call that deleteBiometricPassword makes, so the two differ
        // here only in the event name.
        biometricReThinkPreferencesManager.savePassword("")
    }

    @JavascriptInterface
    fun biometricLogin() {
        instanaManager.reportCustomEvent("biometricLogin")

        // The prompt appears only when biometrics are enabled and credentials are stored.
        // Otherwise nothing happens and the page is not told.
        biometricReThinkPreferencesManager.isBiometricEnabled { isEnabled ->
            if (isEnabled) {
                biometricReThinkPreferencesManager.isCredentialsEmpty({ isEmpty ->
                    if (!isEmpty) {
                        fingerprintController.showFingerprintAuth("")
                    }
                }, Dispatchers.Main)
            }
        }
    }

    @JavascriptInterface
    fun biometricLoginEnable() {
        instanaManager.reportCustomEvent("biometricLoginEnable")

        // There are two independent branches. The nested chain below runs only when biometrics are
        // off, credentials are stored and the device reports biometrics available. The config
        // message after it is sent in every case.
        biometricReThinkPreferencesManager.isBiometricEnabled { isEnabled ->
            if (!isEnabled) {
                biometricReThinkPreferencesManager.isCredentialsEmpty { isEmpty ->
                    if (!isEmpty) {
                        biometricReThinkPreferencesManager.checkBiometricAvailable({ isAvailable ->
                            if (isAvailable) {
                                fingerprintController.showFingerprintEnable()
                                biometricReThinkPreferencesManager.logout()
                            }
                        }, Dispatchers.Main)
                    }
                }
            }
            // This uses the isEnabled value read at the start, so the page gets the enabled state
            // as it was before any enable prompt.
            biometricReThinkPreferencesManager.isCredentialsEmpty({ isEmpty ->
                reThinkJSEmitter.jsRethinkSetNativeAppConfigs(isEnabled, !isEmpty, appSettings.isIdnowAutoSupport())
            }, Dispatchers.Main)
        }
    }

    @JavascriptInterface
    fun biometricLoginForceDisable() {
        instanaManager.reportCustomEvent("biometricLoginForceDisable")
        // Disabling does not check the current state or the credentials, and sends nothing back to
        // the page.
        biometricReThinkPreferencesManager.setLockTimeout(3)
        biometricReThinkPreferencesManager.setBiometricEnabled(false)
    }

    @JavascriptInterface
    fun biometricLoginForceEnable() {
        instanaManager.reportCustomEvent("biometricLoginForceEnable")

        // If biometrics are already enabled, nothing happens and the page is not notified.
        // Otherwise the config is sent with isEnabled false, whether or not the prompt was shown.
        biometricReThinkPreferencesManager.isBiometricEnabled { isEnabled ->
            if (!isEnabled) {
                biometricReThinkPreferencesManager.isCredentialsEmpty({ isEmpty ->
                    if (!isEmpty) {
                        fingerprintController.showFingerprintEnable()
                    }

                    reThinkJSEmitter.jsRethinkSetNativeAppConfigs(isEnabled, !isEmpty, appSettings.isIdnowAutoSupport())
                }, Dispatchers.Main)
            }
        }
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun setBiometricUsername(jsonString: String) {
        instanaManager.reportCustomEvent("setBiometricUsername")

        val jsonContent = parseJsonObject(jsonString)
        if (jsonContent != null) {
            if (hasNonNullKeys(jsonContent, "username")) {
                // hasNonNullKeys has just confirmed that "username" is present and not null, so
                // getString here only converts the value to a string.
                val username = jsonContent.getString("username")
                // setUserPin stores the new username first. The value handed to the callback is
                // then compared with it, and when they differ (stored "a", new "b") the
                // credentials are cleared and biometrics turned off. That way credentials saved
                // under one username are not kept after another is set.
                biometricReThinkPreferencesManager.requestToken { oldUsername ->
                    biometricReThinkPreferencesManager.setUserPin(username)
                    if (username != oldUsername) {
                        biometricReThinkPreferencesManager.clearCredentials()
                        biometricReThinkPreferencesManager.setBiometricEnabled(false)
                    }
                }
            } else {
                AppLogger.logWarning(JsInterface.TAG, "Unable to get attributes from: $jsonContent")
            }
        } else {
            AppLogger.logWarning(JsInterface.TAG, "Unable to convert jsonContent: $jsonString to JSON object")
        }
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun setBiometricPassword(jsonString: String) {
        instanaManager.reportCustomEvent("setBiometricPassword")
        val jsonContent = parseJsonObject(jsonString)

        if (jsonContent != null) {
            if (hasNonNullKeys(jsonContent, "password")) {
                val password = jsonContent.getString("password")
                // The password is stored as received. An unparseable string, or a missing or null
                // password, only logs a warning.
                biometricReThinkPreferencesManager.savePassword(password)
            } else {
                AppLogger.logWarning(JsInterface.TAG, "Unable to get attributes from jsonContent")
            }
        } else {
            AppLogger.logWarning(JsInterface.TAG, "Unable to convert jsonContent to JSON object")
        }
    }

    @JavascriptInterface
    fun deleteBiometricPassword() {
        instanaManager.reportCustomEvent("deleteBiometricPassword")
        biometricReThinkPreferencesManager.savePassword("")
    }

    @JavascriptInterface
    fun setLanguage(jsonString: String) {
        AppLogger.logDebug(JsInterface.TAG, "setLanguage called from JS")
        // unquote accepts both a plain JSON object string and one wrapped in a JSON string
        // literal.
        val unquotedJson = unquote(jsonString)
        try {
            parseJsonObject(unquotedJson)?.let {
                // getString throws JSONException when "language" is absent. That exception is
                // caught below, so nothing is saved and openUrl is not called.
                val language = it.getString("language")
                instanaManager.reportCustomEvent("setLanguage", params = mapOf("language" to language))

                AppLogger.logDebug("JavaScriptInterface setLanguage", "language: $language")
                appSettings.setFrontEndLanguage(language)
                activity.viewModel.openUrl()
            }
        } catch (e: NullPointerException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        } catch (e: JSONException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        }
    }

    @JavascriptInterface
    fun setCurrentUser(jsonString: String) {
        AppLogger.logDebug(JsInterface.TAG, "setCurrentUser called from JS")
        val unquotedJson = unquote(jsonString)
        try {
            // Each key is optional and handled on its own. An exception from one key still skips
            // the keys after it and the final event. An empty object reports the event with empty
            // params and an empty debug message.
            parseJsonObject(unquotedJson)?.let {
                var debugMessage = ""

                val params = mutableMapOf<String, String>()
                if (it.has("customerId")) {
                    // getLong accepts a number or a numeric string, so 42 and "42" both give "42".
                    // A value such as "x" throws JSONException, which is caught below.
                    val customerId = it.getLong("customerId").toString()
                    debugMessage += "customerId: $customerId, "
                    params["customerId"] = customerId

                    // Only customerId triggers the login side effects in onLoggedIn. customerUuid
                    // and username just update their own stores.
                    onLoggedIn(customerId)
                }
                if (it.has("customerUuid")) {
                    val customerUuid = it.getString("customerUuid")
                    debugMessage += "customerUuid: $customerUuid, "
                    params["customerUuid"] = customerUuid

                    crashlyticsManager.setUserId(customerUuid)
                    emarsysManager.emarsysSetContact(customerUuid)
                }
                if (it.has("username")) {
                    val username = it.getString("username")
                    debugMessage += "username: $username, "
                    params["username"] = username

                    reThinkPreferencesManager.setUsername(username)
                }
                AppLogger.logDebug("JavaScriptInterface setCurrentUser", debugMessage)

                instanaManager.reportCustomEvent("setCurrentUser", params = params)
            }
        } catch (e: NullPointerException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        } catch (e: JSONException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        }
    }

    /** Evidon consent tells whether the Adjust SDK and Emarsys may be used. **/
    @JavascriptInterface
    fun setEvidonConsent(jsonString: String) {
        AppLogger.logDebug(JsInterface.TAG, "setEvidonConsent called from JS: $jsonString")
        val unquotedJson = unquote(jsonString)
        try {
            parseJsonObject(unquotedJson)?.let {

                // A missing key counts as false. getBoolean accepts booleans and "true"/"false"
                // strings and throws on anything else. A bad "emarsys" value therefore fails after
                // setAdjustActive has already run, leaving the adjust setting in place and the
                // event unreported.
                val isAdjustEnabled = it.has("adjust") && it.getBoolean("adjust")
                reThinkPreferencesManager.setAdjustActive(isAdjustEnabled)
                val isEmarSysEnabled = if (it.has("emarsys")) it.getBoolean("emarsys") else false

                reThinkPreferencesManager.isEmarSysActive {
                    reThinkPreferencesManager.setEmarSysActive(isEmarSysEnabled)
                }

                val params = mutableMapOf<String, String>()
                // The values are reported as the strings "true" or "false".
                params["adjust"] = isAdjustEnabled.toString()
                params["emarsys"] = isEmarSysEnabled.toString()
                instanaManager.reportCustomEvent("setEvidonConsent", params = params)
            }
        } catch (e: NullPointerException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        } catch (e: JSONException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        }
    }

    @JavascriptInterface
    fun getNativeAppConfigs() {
        instanaManager.reportCustomEvent("getNativeAppConfigs")
        biometricReThinkPreferencesManager.isBiometricEnabled { isEnabled ->
            biometricReThinkPreferencesManager.isCredentialsEmpty({ isEmpty ->
                reThinkJSEmitter.jsRethinkSetNativeAppConfigs(isEnabled, !isEmpty, appSettings.isIdnowAutoSupport())
            }, Dispatchers.Main)
        }
    }

    @JavascriptInterface
    fun triggerIdNowProcess(transactionTokenJsonString: String) {
        try {
            val unquotedIdentToken = unquote(transactionTokenJsonString)
            // A JSON object without "identId" does nothing. let returns Unit, which is not null,
            // so the fallback after the elvis operator runs only when parsing returned null. The
            // event is reported only on the JSON path.
            parseJsonObject(unquotedIdentToken)?.let {
                if (it.has("identId")) {
                    val identToken = it.getString("identId")
                    instanaManager.reportCustomEvent("triggerIdNowProcess", params = mapOf("identId" to identToken))
                    idNowVideoManager.idNowVideoAuthorize(identToken, activity)
                }
            } ?: idNowVideoManager.idNowVideoAuthorize(unquotedIdentToken, activity) // not a JSON object: the unquoted string itself is the ident token
        } catch (e: NullPointerException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        } catch (e: JSONException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        }
    }

    @JavascriptInterface
    fun triggerIdNowAutoIdentProcess(transactionTokenJsonString: String) {
        try {
            val unquotedIdentToken = unquote(transactionTokenJsonString)
            // This mirrors triggerIdNowProcess, but goes to idNowAutoManager, which takes no
            // activity.
            parseJsonObject(unquotedIdentToken)?.let {
                if (it.has("identId")) {
                    val identToken = it.getString("identId")
                    instanaManager.reportCustomEvent("triggerIdNowAutoIdentProcess", params = mapOf("identId" to identToken))
                    idNowAutoManager.idNowAutoAuthorize(identToken)
                }
            } ?: idNowAutoManager.idNowAutoAuthorize(unquotedIdentToken) // not a JSON object: the unquoted string itself is the ident token
        } catch (e: NullPointerException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        } catch (e: JSONException) {
            crashlyticsManager.logException(e)
            e.printStackTrace()
            AppLogger.logInfo(e.message)
        }
    }

    @JavascriptInterface
    fun shareUrl(jsonString: String) {
        // The WebView calls @JavascriptInterface methods off the main thread, so all of the share
        // work is posted to the main looper. Its exceptions are caught inside the runnable, where
        // they would otherwise surface on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        val myRunnable = Runnable {
            try {
                val unquotedJson = unquote(jsonString)
                parseJsonObject(unquotedJson)?.let {
                    // "url" is required. If it is missing, getString throws JSONException, which
                    // is caught below, and nothing is shared.
                    val url = it.getString("url")
                    val title = if (it.has("title")) {
                        it.getString("title")
                    } else {
                        context.getString(R.string.share_betslip)
                    }
                    // With text "Look" and url "U" the shared text is "Look U". Without "text", a
                    // fixed hashtag is put before the url instead.
                    val text = if (it.has("text")) {
                        it.getString("text") + " " + url
                    } else {
                        "#AcmeWetten $url"
                    }
                    val params = mutableMapOf<String, String>()
                    params["title"] = title
                    params["text"] = text
                    params["url"] = url

                    instanaManager.reportCustomEvent("shareUrl", params = params)

                    AppLogger.logVerbose("JavascriptInterface shareUrl: $url")

                    /* build  Intent */
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text)

                    // From API 29 a single chooser is shown. The chosen target is reported to
                    // ChooserReceiver through the IntentSender of the PendingIntent.
                    if (Build.VERSION.SDK_INT >= 29) {
                        /* create the system presented chooser */
                        val shareIntent = Intent.createChooser(
                            sendIntent,
                            context.getString(R.string.share_betslip),
                            createChooserPendingIntent().intentSender
                        )
                        activity.startActivity(shareIntent)
                    } else {
                        /* one send intent per share target, tagged with the target package as utm_source */
                        val activityList = ArrayList<Intent>()
                        val activities: List<ResolveInfo> =
                            if (Build.VERSION.SDK_INT >= 33) {
                                activity.packageManager.queryIntentActivities(
                                    sendIntent,
                                    PackageManager.ResolveInfoFlags.of(0)
                                )
                            } else {
                                activity.packageManager.queryIntentActivities(sendIntent, 0)
                            }

                        if (activities.isNotEmpty()) {
                            for (resInfo in activities) {
                                val pkgChooser = resInfo.activityInfo.packageName
                                val pkgIntent = Intent("android.intent.action.SEND")
                                pkgIntent.type = "text/plain"
                                pkgIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                                // Each target gets its package appended as utm_source. For
                                // example, text "Look U" and package "p" give "Look
                                // U&utm_source=p".
                                val channel = "&utm_source=" + pkgChooser
                                pkgIntent.putExtra(Intent.EXTRA_TEXT, text + channel)
                                pkgIntent.setPackage(pkgChooser)
                                pkgIntent.setClassName(pkgChooser, resInfo.activityInfo.name)
                                activityList.add(pkgIntent)
                            }
                        }

                        // With no resolved targets, no chooser is shown.
                        if (activityList.isEmpty()) return@let
                        // The last intent becomes the chooser's main intent, and the rest are
                        // passed as EXTRA_INITIAL_INTENTS, so every resolved target stays in the
                        // chooser with its own tagged text.
                        val startIntent = activityList.removeAt(activityList.size - 1)
                        val chooserIntent = Intent.createChooser(
                            startIntent,
                            context.getString(R.string.share_betslip),
                            createChooserPendingIntent().intentSender
                        )
                        val arraySendIntent = activityList.toTypedArray<Parcelable?>()
                        chooserIntent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            arraySendIntent
                        )
                        activity.startActivity(chooserIntent)
                    }
                }
            } catch (e: NullPointerException) {
                crashlyticsManager.logException(e)
                e.printStackTrace()
                AppLogger.logInfo(e.message)
            } catch (e: JSONException) {
                crashlyticsManager.logException(e)
                e.printStackTrace()
                AppLogger.logInfo(e.message)
            }
        }
        mainHandler.post(myRunnable)
    }

    @JavascriptInterface
    fun triggerAppReview() {
        instanaManager.reportCustomEvent("triggerAppReview")
        // "bet_placed" is tracked on every call, even after the app has been rated.
        analyticsEvents.trackEvent("bet_placed")

        if (!appSettings.isAppRated()) {
            // Bets are counted unless the sport flavor has limitBetCounting set and Play review is
            // off.
            if (!AppFlavor.isSportEnabled || !AppFlags.limitBetCounting || state.isAppReviewInGooglePlay()) {
                appSettings.incrementPlacedBetsCount()
            }
            // This check runs even on calls that did not increment the count.
            // isRatingDialogShowing keeps a second dialog from being opened over one that is
            // already visible.
            if (AppSettings.isBetCountMatch() && !activity.isRatingDialogShowing()) {
                activity.showRatingDialog()
            }
        }
    }

    /* internal functions */

    private fun createChooserPendingIntent(): PendingIntent {
        /* the chooser result is delivered to the self defined Receiver class */
        val pintent = Intent(activity, ChooserReceiver::class.java)
        // A mutability flag is required for PendingIntents when targeting API 31 and up; mutable, so
        // the chooser can fill in EXTRA_CHOSEN_COMPONENT. With request code 0 and
        // FLAG_UPDATE_CURRENT, every share reuses the same PendingIntent.
        val myFlags: Int = PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_MUTABLE)
        return PendingIntent.getBroadcast(activity, 0,
            pintent, myFlags)
    }

    private fun unquote(s: String): String {
        // By default StreamTokenizer treats '"' as a quote character and resolves backslash
        // escapes inside it. The input "{\"a\":1}" with its outer quotes therefore becomes
        // {"a":1}.
        val jsonTokenizer = StreamTokenizer(StringReader(s))
        var ret = s
        try {
            jsonTokenizer.nextToken()
            // If the first token is not a double-quoted string, for example when the input starts
            // with '{', the input is returned unchanged. A single-quoted string is also left as it
            // is.
            if (jsonTokenizer.ttype == '"'.code) {
                ret = jsonTokenizer.sval
            }
        } catch (e: IOException) {
            AppLogger.logInfo(e.toString())
        }
        return ret
    }

    /**
     * Returns false for a null object, for any key that is not a String, and for a key that is
     * missing or JSON null, since isNull covers both cases. A non-null object with no keys gives
     * true.
     */
    private fun <T> hasNonNullKeys(jsonContent: JSONObject?, vararg keys: T): Boolean {
        if (jsonContent != null) {
            for (key in keys) {
                // ensure key is a String
                if (key !is String) {
                    return false
                }
                if (jsonContent.isNull(key)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    protected fun parseJsonObject(jsonContent: String?): JSONObject? {
        // Null or empty input returns null without logging. Malformed JSON, or JSON that is not an
        // object such as an array, logs an error and also returns null.
        if (jsonContent != null && jsonContent.isNotEmpty()) {
            try {
                val toReturn = JSONObject(jsonContent)
                AppLogger.logDebug(
                    JsInterface.TAG,
                    "Stringified jsonContent converted to json object"
                )
                return toReturn
            } catch (e: JSONException) {
                AppLogger.logError(
                    JsInterface.TAG,
                    "Unable to convert jsonContent to JSON object",
                    e
                )
            }
        }
        return null
    }

    protected fun onLoggedIn(value: String) {
        // Only the token refresh is moved to the UI thread. The analytics user id, the flag reset
        // and the tracking call run on the calling bridge thread.
        activity.runOnUiThread {
            activity.onFirebaseTokenRefreshed(value)
        }
        systemServicesWrapper.setAnalyticsUserId(value)

        // activity.userActiveTracked is cleared before "logged_in_success" is tracked.
        activity.userActiveTracked = false
        analyticsEvents.trackEvent("logged_in_success")
    }

    companion object
}
