/*
 * Runs the startup of a screen that loads a remote page. It works out the device country, picks a
 * host, and builds the start URL, merging in any pending deep link. It then publishes URLs,
 * JavaScript snippets, error text and a pending-action flag through LiveData for the observing
 * activity. initialize must run first, because tag and the push callback are read later, and
 * openUrl posts nothing until checkCountryAndStart or continueStartup has set started. Country
 * lookup and unread-message counts run as coroutines in viewModelScope and write back into host,
 * preferences and a notification.
 */
package ellevex.android.activities

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.JsonParser
import java.net.URI
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import ellevex.android.core.integrations.EventCallback
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.ProductType
import ellevex.android.core.utils.StoreType
import ellevex.android.integrations.GoogleServicesIntegration
import ellevex.android.integrations.HuaweiIntegration
import ellevex.android.integrations.RemoteConfigIntegration
import ellevex.android.manager.EmarsysManager
import ellevex.android.manager.JsLoginBridge
import ellevex.android.manager.Logger
import ellevex.android.manager.SplashCountry
import ellevex.android.manager.SplashManager
import ellevex.android.retrofit.LocationApi
import ellevex.android.service.PushNotificationHandler
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppSettings
import ellevex.android.utils.AppUtils
import ellevex.android.utils.PreferencesStore
import ellevex.android.utils.StringCallback
import ellevex.android.worker.InitiationWorker
import ellevex.android.worker.SplashScreensLoaderWorker
import ellevex.android.R

/**
 * Each dependency is injected through the constructor, and the class keeps the mutable startup
 * state (host, pending link, built URL, started flag) that its startup and URL methods read and
 * change.
 */
class MainViewModel(
    private val firebaseWrapper: GoogleServicesIntegration,
    private val amazonWrapper: RemoteConfigIntegration,
    private val aGConnectWrapper: HuaweiIntegration,
    private val splashScreenManager: SplashManager,
    private val appSettings: AppSettings,
    private val preferences: PreferencesStore,
    private val notificationController: PushNotificationHandler,
    private val crashlyticsManager: Logger,
    private val analyticsEvents: TrackingManager,
    private val reThinkJSEmitter: JsLoginBridge,
    private val emarsysManager: EmarsysManager,
    private val retrofitHelper: LocationApi,
    private val appContext: Context,
    private val handle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Set only by initialize, and read by the logging calls in initUrls, handleIntent,
     * requestCountryData and others, so any of those called before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tag: String
    /**
     * The last URL built by initUrls; it is null when the host does not start with "http", and in
     * that case openUrl posts nothing.
     */
    var urlWithArgs: String? = null
    /**
     * A deep link waiting to be merged into the next start URL; initUrls and
     * buildUrlWithPendingLink clear it once they use it.
     */
    private var pendingLink: String? = null
    /**
     * Gate for openUrl; it becomes true only after country handling in checkCountryAndStart or
     * continueStartup, so earlier openUrl calls are ignored.
     */
    private var started = false

    /**
     * Kept from initialize and required by the Google and Huawei branches of
     * handlePushIntegration.
     */
    private var integrationCallback: EventCallback? = null

    var isJsReady = false

    /**
     * Posted true whenever handleIntent stores a new pending link, telling the observer that a
     * link is waiting.
     */
    val actionLiveData = MutableLiveData<Boolean>()
    val urlLiveData = MutableLiveData<String?>()
    /**
     * Carries strings prefixed with "javascript:" that the observer is expected to run against the
     * loaded page.
     */
    val javascriptLiveData = MutableLiveData<String?>()
    val errorLiveData = MutableLiveData<String>()

    /**
     * Current host; it starts at base_url and is replaced by applyCountryDomain and by any
     * initUrls call.
     */
    private var host: String? = base_url

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun applyCountryDomain(countryCodeValue: String) {
        // Stores the parsed country with the splash manager before the host is chosen, so the
        // splash data and the domain use the same country.
        val country = SplashCountry.fromLabel(countryCodeValue)
        splashScreenManager.setDeviceCountryCode(country)

        val isGermany = country == SplashCountry.DE

        when {
            // Germany, or any code that appSettings does not mark as redirected, keeps the current
            // domain unless the games-specific host switch applies.
            isGermany || !appSettings.isCountryCodeRedirected(countryCodeValue) -> {
                val suffix = if (isGermany) "IP in Germany " else ""
                if (AppFlavor.isGamesEnabled && deShUrl.isNotEmpty() && appSettings.isDeShEnabled()) {
                    // Only country SH gets deShUrl; every other country in this branch falls back
                    // to base_url.
                    host = if (country == SplashCountry.SH) deShUrl else base_url
                } else {
                    // host is left as it was; the event text gets an extra prefix only for
                    // Germany.
                    AppUtils.trackEvent("${suffix}Not changing domain")
                }
            }

            else -> {
                // Redirected, non-German countries get a host derived per platform by replacing
                // the -de domain part of the literal with its -com form; other platforms reset to
                // base_url.
                when (AppFlavor.platform) {
                    ProductType.SPORT -> {
                        val modifiedHost = "https://sports.ellevex-de.example/".replace("ellevex-de.example/", "ellevex-com.example/")
                        AppUtils.trackEvent("Replacing .de with .com")
                        host = modifiedHost
                    }

                    ProductType.CASINO -> {
                        val modifiedHost = "https://sports.ellevex-de.example/".replace("-de.example/de/casino", "-com.example/de/casino")
                        AppUtils.trackEvent("Replacing .de with .com")
                        host = modifiedHost
                    }

                    else -> host = base_url
                }
            }
        }
    }

    /**
     * The positive button tracks the choice and launches the prepared e-mail intent; the negative
     * button tracks the cancel and only closes the dialog.
     */
    private fun showFeedbackDialog(intent: Intent, activity: Activity) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.app_rate_feedback_title)
            .setPositiveButton(activity.getString(R.string.app_rate_feedback_email_positive)) { dlg, _ ->
                analyticsEvents.trackEvent("app_review_feedback_email")
                activity.startActivity(intent)
                dlg.dismiss()
            }
            .setNegativeButton(R.string.app_rate_feedback_negative) { dlg, _ ->
                analyticsEvents.trackEvent("app_review_feedback_cancel")
                dlg.cancel()
            }
            .create()
        dialog.show()
    }

    /**
     * Each call enqueues a new one-time request with plain enqueue, not unique work, so repeated
     * calls queue separate loader runs.
     */
    private fun startSplashScreensLoader(activity: Activity) {
        AppLogger.logDebug(tag, "°°- - - - Starting Splash screens loader worker - - - - ")

        val worker = OneTimeWorkRequest.Builder(SplashScreensLoaderWorker::class.java).build()

        WorkManager.getInstance(activity).enqueue(worker)
    }

    /**
     * Returns true at most once per calendar day and records the current time when it does, so
     * checkPushSettings reports once a day.
     */
    private fun isNewDay(): Boolean {
        val nowCalendar = Calendar.getInstance()
        // Field 6 is Calendar.DAY_OF_YEAR, so only the day within the year is compared and the
        // year is ignored.
        val nowDayOfYear = nowCalendar[6]
        val nowInMills = nowCalendar.timeInMillis

        val prevInMills = appSettings.pushSettingsSendTime
        val prevCalendar = Calendar.getInstance()
        prevCalendar.timeInMillis = prevInMills
        val prevDayOfYear = prevCalendar[6]
        // Example: a stored time on day 100 at 23:00 and now day 101 at 01:00 gives true; a clock
        // set back before the stored time gives false.
        val res = nowInMills > prevInMills && nowDayOfYear != prevDayOfYear

        if (res) {
            appSettings.setPushSettingsSendTime(nowInMills)
        }
        return res
    }

    /**
     * Merges the pending link, or failing that an emarsysManager deep link, into the path of
     * baseUrl. It keeps baseUrl's query string and clears the pending link.
     */
    private fun buildUrlWithPendingLink(baseUrl: String): String {
        val emarsysPendingLink = emarsysManager.emarsysEventHandler.deepLinkUrl.value as String?

        if (pendingLink.isNullOrEmpty() && !emarsysPendingLink.isNullOrEmpty()) {
            // The handler's value is reset to null so the same deep link is not merged twice.
            setPendingLink(emarsysPendingLink)
            emarsysManager.emarsysEventHandler.deepLinkUrl.setValue(null)
        }

        var url = baseUrl
        pendingLink?.let { pl ->
            val slashRemoved: String = if (pl.last().toString() == "/") {
                pl.removeSuffix("/")
            } else {
                pl
            }

            val argument = baseUrl.substringAfter("?", "")
            var cutPendingUrl = baseUrl.substringBefore("?")
            if (cutPendingUrl.endsWith("/")) {
                val idx = cutPendingUrl.lastIndexOf("/")
                cutPendingUrl = cutPendingUrl.substring(0, idx)
            }

            val firstPart = "${cutPendingUrl}/$slashRemoved"
            url = if (argument.isNotEmpty()) {
                // If the link already brought its own query, the base arguments are added with "&"
                // instead of a second "?".
                firstPart + if (firstPart.contains("?")) "&$argument" else "?$argument"
            } else {
                firstPart
            }
            pendingLink = null
        }

        return url
    }

    /**
     * A null token is only logged and is not sent to the bridge.
     */
    private fun sendPushToken(token: String?) {
        token?.let {
            reThinkJSEmitter.jsRethinkRegisterDeviceToken(it)
        }
        AppLogger.logDebug(tag, "callJSMethodToProvidePushToken: $token")
    }

    /**
     * Keeps a single unread-messages notification in step with the count; below Android O it does
     * nothing.
     */
    private fun showUnreadMessagesNotification(unreadMessagesCount: Int, activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager = NotificationManagerCompat.from(appContext)
        val notificationId = (-136588760).toShort()

        // A count of zero removes the notification that an earlier call posted under the same id.
        if (unreadMessagesCount == 0) {
            notificationManager.cancel(notificationId.toInt())
        } else {
            // Tapping the notification opens the calling activity's own class with data "/"; the
            // immutable PendingIntent uses request code 0.
            val messageActivityIntent = Intent(activity, activity::class.java).apply {
                data = Uri.parse("/")
            }
            val pendingIntent = PendingIntent.getActivity(
                appContext,
                0,
                messageActivityIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val largeIcon = BitmapFactory.decodeResource(appContext.resources, R.drawable.ic_exclamation_mark)
            // This channel is created by createNotificationChannels and is expected to exist
            // before a notification is posted to it.
            val builder = NotificationCompat.Builder(appContext, "tipico_channel_my_messages")
            builder.setContentTitle("Ellevex")
                .setContentText(appContext.getString(R.string.notification_unread_messages, unreadMessagesCount))
                .setSmallIcon(R.drawable.ic_tipico_t)
                .setLargeIcon(largeIcon)
                .setChannelId("tipico_channel_my_messages")
                .setColor(0xC8102E)
                .setColorized(true)
                .setNumber(unreadMessagesCount)
                .setSound(null)
                .setBadgeIconType(0)
                .setPriority(0)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

            // The fixed id means each new count replaces the previous notification instead of
            // adding another one.
            notificationManager.notify(notificationId.toInt(), builder.build())
        }
    }

    /**
     * Used when a country code is already stored: the stored country sets the host first, so the
     * URL opened next matches it.
     */
    private fun continueStartup(activity: Activity, countryCodeValue: String, isStartSplashScreensLoader: Boolean) {
        applyCountryDomain(countryCodeValue)
        if (isStartSplashScreensLoader) {
            startSplashScreensLoader(activity)
        }
        // started must be true before openUrl, otherwise openUrl returns without posting.
        started = true
        openUrl()
        // Refreshes the stored country in the background with empty callbacks; a changed result
        // updates host and preferences but does not reopen the page.
        requestCountryData({}, {})
    }

    // ── Startup ───────────────────────────────────────────────────────────────

    fun initialize(activityTag: String, callback: EventCallback?) {
        tag = activityTag
        integrationCallback = callback
    }

    /**
     * Expects JSON with "tr", "de" or "en" objects, each holding title, body and last. Any other
     * language, for example "fr", reads "en".
     */
    private fun parseInfoMessage(oasisInfo: String, language: String): String {
        return try {
            val infoJsonObject = JsonParser.parseString(oasisInfo).asJsonObject
            val lang = when (language) {
                "tr" -> "tr"
                "de" -> "de"
                else -> "en"
            }
            val info = infoJsonObject.getAsJsonObject(lang)
            val title = info["title"].asString.orEmpty()
            val body = info["body"].asString.orEmpty()
            val footer = info["last"].asString.orEmpty()

            // All three parts must be non-empty; the joined text separates them with blank lines,
            // otherwise the result is an empty string.
            if (title.isNotEmpty() && body.isNotEmpty() && footer.isNotEmpty()) {
                "$title\n\n$body\n\n$footer"
            } else {
                ""
            }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * The Amazon store initializes without a callback; Google and Huawei also need a callback from
     * initialize and a passing service check, and otherwise nothing is started.
     */
    fun handlePushIntegration(activity: Activity) {
        when {
            AppFlavor.store == StoreType.AMAZON -> amazonWrapper.initialize()
            AppFlavor.store == StoreType.GOOGLE && integrationCallback != null && GoogleServicesIntegration.checkPlayServices(activity) -> {
                firebaseWrapper.initialize(integrationCallback!!)
            }

            AppFlavor.store == StoreType.HUAWEI && integrationCallback != null && HuaweiIntegration.checkHuaweiServices(activity) -> {
                aGConnectWrapper.initialize(integrationCallback!!)
            }
        }
    }

    /**
     * The default argument reads host at call time, so a bare call rebuilds the URL for the
     * current host.
     */
    fun initUrls(hostParam: String? = host) {
        AppLogger.logDebug(tag, "initURLS host: $hostParam")

        host = hostParam

        // Also true when the host is null, which leaves urlWithArgs null.
        if (host?.startsWith("http") != true) {
            urlWithArgs = null
        } else {
            try {
                val pl = pendingLink?.let { URI(it) }
                // An absolute, whitelisted link is used as the whole URL and ends the method
                // early; relative links stay pending for the SPORT branch below.
                if (pl?.isAbsolute == true) {
                    if (appSettings.isDeepLinkWhitelisted(pl)) {
                        urlWithArgs = pendingLink
                        pendingLink = null
                        return
                    }
                    // A link off the whitelist opens the start page instead.
                    pendingLink = null
                }
            } catch (_: Exception) {
                // invalid uri pending link
            }

            // Only the SPORT branch merges a relative pending link; CASINO and GAMES build their
            // URL from the host alone.
            when (AppFlavor.platform) {
                ProductType.SPORT -> {
                    val baseUrl = buildUrlWithPendingLink(host!!)
                    val localeStr = "language=" + appSettings.getFrontEndLanguage()
                    val urlWithLanguage = baseUrl + (if (baseUrl.contains("?")) '&' else '?') + localeStr
                    urlWithArgs = (if (campaignId.isNotEmpty()) "$urlWithLanguage&campaignId=$campaignId" else urlWithLanguage) + "#home/"
                }

                ProductType.CASINO -> {
                    urlWithArgs = host + "?client=androidcas"
                }

                ProductType.GAMES -> {
                    urlWithArgs = host
                    if (campaignId.isNotEmpty()) {
                        urlWithArgs = "$urlWithArgs?campaignId=$campaignId"
                    }
                }

                else -> {}
            }
            AppLogger.logDebug(tag, "initURLS urlWithArgs: $urlWithArgs")
        }
    }

    /**
     * Enqueues a new one-time request on each call, the same way as the splash loader.
     */
    fun startInitiationWorker(context: Context) {
        val initiationWorker = OneTimeWorkRequest.Builder(InitiationWorker::class.java)
            .build()
        WorkManager.getInstance(context).enqueue(initiationWorker)
    }

    /**
     * Rebuilds the URL and posts it on urlLiveData; postValue lets this run off the main thread.
     */
    fun openUrl(hostParam: String? = host) {
        if (started) {
            initUrls(hostParam)
            urlWithArgs?.let {
                urlLiveData.postValue(it)
            }
        }
    }

    /**
     * Resume the session of MainActivity. Some of the resume logic is called only for the Sport
     * flavor.
     */
    fun onResume() {
        setWrapperVersion()
        // The stored token is resent once: the flag is cleared after sending, so later resumes
        // skip this.
        if (preferences.getBoolean("FirebaseInstanceIdTokenInvalidatedHack", false)) {
            val token = preferences.getString("FirebaseInstanceIdToken", null)
            sendPushToken(token)
            preferences.putBoolean("FirebaseInstanceIdTokenInvalidatedHack", false)
        }
    }

    fun logLocalStorage() {
        // setValue requires the main thread; this dumps the page's localStorage through
        // console.error.
        javascriptLiveData.setValue("javascript: console.error && console.error(JSON.stringify(window.localStorage))")
    }

    /**
     * A data URI on the intent takes priority over extras; only when there is none are the extras
     * passed to the notification handler.
     */
    fun handleIntent(intent: Intent) {
        try {
            intent.data?.let { uri ->
                val link = uri.toString()
                AppLogger.logDebug(tag, "\"action\" link \"$link\" in data for Rethink")
                setPendingLink(link)
                actionLiveData.postValue(true)
                // Clearing the data keeps the same link from being stored again if this intent is
                // handled a second time.
                intent.data = null
                // This return leaves handleIntent itself, not just the let block, so the extras
                // below are skipped.
                return
            }
        } catch (e: Exception) {
            crashlyticsManager.logException(e)
        }

        intent.extras?.let {
            try {
                // The handler may deliver a link through the callback, which stores it and raises
                // actionLiveData the same way a data URI does.
                notificationController.handleNotificationIntent(intent, object : StringCallback {
                    override fun onResult(link: String) {
                        AppLogger.logDebug(tag, "\"action\" link \"$link\" for Rethink")
                        setPendingLink(link)
                        actionLiveData.postValue(true)
                    }
                })
            } catch (e: Exception) {
                crashlyticsManager.logException(e)
                AppLogger.logDebug(tag, "PushNotificationController error: ${e.message}")
            }
        }
    }

    fun requestUnreadMessagesCount(activity: Activity, messageData: String?) {
        viewModelScope.launch {
            // A null count leaves the current notification unchanged.
            val unreadMessages = retrofitHelper.getUnreadMessagesCount(messageData, host)
            unreadMessages?.let {
                showUnreadMessagesNotification(it, activity)
            }
        }
    }

    fun checkPushSettings() {
        // isNewDay records the time as a side effect, so its order after the sport check keeps
        // non-sport flavors from touching the stored time.
        if (AppFlavor.isSportEnabled && isNewDay()) {
            val notificationCompatManager = NotificationManagerCompat.from(appContext)
            var isNotificationsEnabled = notificationCompatManager.areNotificationsEnabled()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val defaultChannel = notificationCompatManager.getNotificationChannel("default")
                // From Android O, a missing channel or one with importance 0 (IMPORTANCE_NONE)
                // makes the whole status report as off.
                isNotificationsEnabled = isNotificationsEnabled && defaultChannel != null && defaultChannel.importance != 0

                val myMessagesChannel = notificationCompatManager.getNotificationChannel("tipico_channel_my_messages")
                isNotificationsEnabled = isNotificationsEnabled && myMessagesChannel != null && myMessagesChannel.importance != 0

                val myBetsChannel = notificationCompatManager.getNotificationChannel("tipico_channel_my_bets")
                isNotificationsEnabled = isNotificationsEnabled && myBetsChannel != null && myBetsChannel.importance != 0
            }
            val status = if (isNotificationsEnabled) "push_settings_on" else "push_settings_off"
            analyticsEvents.trackEvent(status)
        }
    }

    fun setPendingLink(link: String?) {
        this.pendingLink = link
    }

    fun setWrapperVersion() {
        if (AppFlavor.isSportEnabled) {
            // Written into the page's localStorage so scripts there can read the wrapper version;
            // sport flavors only.
            val wrapperVersion = "7.0.5"
            AppLogger.logDebug("---------------- SET WRAPPER-VERSION ----------------", wrapperVersion)
            javascriptLiveData.postValue("javascript: localStorage.setItem && localStorage.setItem('wrapperVersion','$wrapperVersion');")
        }
    }

    /**
     * Offer to send a feedback e-mail. If no app can handle the e-mail, a failure event is
     * tracked instead.
     * @param address the recipient addresses.
     * @param subject the subject of the email.
     * @param content the message content.
     * @param activity the Activity for calling [Activity.startActivity]
     */
    fun sendFeedbackEmail(address: Array<String>?, subject: String?, content: String?, activity: Activity) {
        // ACTION_SENDTO with a "mailto:" URI limits the resolving apps to e-mail handlers.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, address)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, content)
        }

        if (AppUtils.canResolveIntent(emailIntent, activity)) {
            showFeedbackDialog(emailIntent, activity)
        } else {
            analyticsEvents.trackEvent("app_review_feedback_email_failed")
        }
    }

    fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Notification channels are available only from Android Oreo.
            val notificationManager = appContext.getSystemService(NotificationManager::class.java)
            // Both channels are created only when the my-bets channel is missing, so its presence
            // decides whether either one is created.
            if (null != notificationManager && notificationManager.getNotificationChannel("tipico_channel_my_bets") == null) {
                val channel = NotificationChannel(
                    "tipico_channel_my_bets", "Ellevex 'my bets' channel", // The user will see this name in the channel list.
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "Ellevex 'my bets' channel"
                // Both channels are silent because their sound is set to null.
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)

                val myMessagesChannel = NotificationChannel(
                    "tipico_channel_my_messages", "Ellevex 'my messages' channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                myMessagesChannel.description = "Ellevex 'my messages' channel"
                myMessagesChannel.setSound(null, null)
                myMessagesChannel.lightColor = ContextCompat.getColor(appContext, R.color.notification_my_messages_channel)
                notificationManager.createNotificationChannel(myMessagesChannel)
            }
        }
    }

    fun clearDismissTouchAuth() {
        if (AppFlavor.isSportEnabled) {
            AppLogger.logDebug("---------------- SET dismissTouchAuth count ----------------", "")
            // Decrement the dismissTouchAuth counter in the local storage.
            javascriptLiveData.postValue("javascript: localStorage.setItem && localStorage.setItem('dismissTouchAuth',localStorage.getItem('dismissTouchAuth')-1);")
        }
    }

    /**
     * Check if the country code is already set. If not, start detecting the country. Start the
     * app after detection.
     * @param activity the Activity for [startSplashScreensLoader]
     * @param isResuming whether the splash screens loader worker should be started.
     */
    fun checkCountryAndStart(activity: Activity, isResuming: Boolean = true) {
        val countryCode = preferences.getString("key_country", null)

        // A missing or blank stored code counts as a first launch and triggers a network lookup
        // before the page opens.
        if (countryCode.isNullOrBlank()) {
            // First launch
            requestCountryData(
                success = {
                    if (isResuming) {
                        startSplashScreensLoader(activity)
                    }
                    started = true
                    openUrl()
                },
                fail = {
                    if (isResuming) {
                        startSplashScreensLoader(activity)
                    }
                    started = true

                    val url = urlWithArgs
                    if (url == null) {
                        // When no URL was built earlier, the page opens on base_url; otherwise the
                        // previously built URL is reused as it stands.
                        openUrl(base_url)
                    } else {
                        urlLiveData.postValue(url)
                    }
                }
            )
        } else {
            // Here isResuming is passed on as the splash loader switch.
            continueStartup(activity, countryCode, isResuming)
        }
    }

    fun loadErrorMessage() {
        val oasisInfo = appSettings.getOasisInfo() ?: ""
        val parsedInfo = if (oasisInfo.isNotEmpty()) {
            val language: String = Locale.getDefault().language
            // An empty parse result falls back to the generic server error string.
            parseInfoMessage(oasisInfo, language).ifEmpty {
                appContext.getString(R.string.oasis_internal_server_error_text)
            }
        } else {
            appContext.getString(R.string.oasis_internal_server_error_text)
        }

        // setValue requires the main thread.
        errorLiveData.setValue(parsedInfo)
    }

    /**
     * Runs in viewModelScope, so the coroutine is cancelled when the ViewModel is cleared and the
     * callbacks run on the main dispatcher.
     */
    private fun requestCountryData(success: () -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            val location = retrofitHelper.fetchLocation()
            val countryCode = location.country
            val region = location.region
            // Both the country and the region must be present; otherwise nothing is stored and
            // only fail runs.
            if (countryCode != null && region != null) {
                Log.e("MainViewModel", "requestCountry: countryCodeString: $countryCode")
                preferences.putString("key_country", countryCode)
                AppLogger.logDebug(tag, "Country code: $countryCode, Region code: $region")
                // The host is set before success runs, so a following openUrl uses the new domain.
                applyCountryDomain(countryCode)
                success()
            } else {
                fail()
            }
        }
    }

    /**
     * base_url is the default and fallback host; deShUrl and campaignId are only appended or used
     * when non-empty.
     */
    companion object {
        private const val base_url = "https://sports.ellevex-de.example/"
        const val deShUrl = ""
        private const val campaignId = ""
    }
}
