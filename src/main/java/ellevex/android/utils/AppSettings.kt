/*
 * Wraps four preference stores behind typed getters and setters for user settings, remote-config
 * values, counters and the app-rating flag, and keeps an in-memory AppPreferences state alongside
 * them. Constructing an instance registers it and the state in the companion's sInstance and
 * sState, so construction must come before any companion method runs. Login status and push send
 * time are cached in fields on first read and updated by their setters, while every other getter
 * reads its store on each call. The companion's match checks report whether a stored counter
 * equals one of the counts in a CSV held by the state.
 */
package ellevex.android.utils

import java.net.URI
import java.util.Locale
import ellevex.android.app.AbstractApplication
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.RemoteConfigDefaults.Flags

/**
 * A wrapper to get and set app settings
 */
class AppSettings(
        private val sharedPreferences: PreferencesStore,
        private val firebasePreferences: PreferencesStore,
        private val fingerprintPreferences: PreferencesStore,
        private val appRatingPreferences: PreferencesStore,
        state: AppPreferences) {

    /**
     * Kotlin runs this block before the field initializers below, which is harmless because it
     * touches only companion fields; each new instance replaces the previously registered one.
     */
    init {

        // Save state
        AppSettings.sInstance = this
        AppSettings.sState = state
    }

    /**
     * Null means not yet read; the getter loads storage once and keeps the value until
     * setUserLoggedIn changes it.
     */
    private var cachedUserLoggedIn: Boolean? = null
    /**
     * Zero doubles as "not yet read", so a stored zero is reloaded from storage on every access.
     */
    private var cachedPushSendTime: Long = 0

    // region Getters

    val casinoAppLaunchCount: Int
        get() = firebasePreferences.getInt(COUNT_CASINO_APP_LAUNCH, 0)

    fun getPlacedBetsCount(): Int {
        return firebasePreferences.getInt(COUNT_PLACED_BETS, 0)
    }

    fun getFrontEndLanguage(): String? {
        // Falls back to the device locale's language code, e.g. "en" on an English device, until a
        // language has been saved.
        val front_end_language = sharedPreferences.getString(FRONT_END_LANGUAGE, Locale.getDefault().language)
        AppLogger.logDebug(TAG, "get value for $FRONT_END_LANGUAGE: $front_end_language")
        return front_end_language
    }

    fun getOasisInfo(): String? {
        // A missing value comes back as an empty string, never null.
        val oasisInfo = firebasePreferences.getString(OASIS_INFO) ?: ""
        AppLogger.logDebug(TAG, "Get value for $OASIS_INFO: $oasisInfo")
        return oasisInfo
    }

    private fun getIpRedirectCsv(): String? {
        // When no CSV was stored, the default country code from the remote-config defaults is
        // used.
        val ipRedirectCsv = firebasePreferences.getString(IP_REDIRECT_COUNTRY_CODES, Flags.defaultCountryCode)
        AppUtils.logMessage("Get IP CSV:$ipRedirectCsv")
        return ipRedirectCsv
    }

    /**
     * An absolute deep link opens only if its host is, or lies below, a host in the remote
     * comma-separated whitelist; an empty whitelist lets every link through.
     */
    fun isDeepLinkWhitelisted(link: URI): Boolean {
        val whitelist = AppUtils.parseCsvStrings(firebasePreferences.getString(WHITELIST_DEEP_LINKS))
        // A URI with no host, such as a relative one, is compared as an empty host.
        val host = link.host ?: ""
        // With the whitelist "example.com", hosts "example.com" and "m.example.com" pass, while
        // "badexample.com" fails because a dot must come before the entry.
        return whitelist.isEmpty() || whitelist.any { host == it || host.endsWith(".$it") }
    }

    fun isAppRated(): Boolean {
        return appRatingPreferences.getBoolean(APP_RATED_KEY, false)
    }

    val isPushNotificationsEnabled: Boolean
        get() {
            val push_notifications_enabled = firebasePreferences.getBoolean(PUSH_NOTIFICATIONS_ENABLED, false)
            AppLogger.logDebug(TAG, "Get value for $PUSH_NOTIFICATIONS_ENABLED: $push_notifications_enabled")
            return push_notifications_enabled
        }

    fun isDeShEnabled(): Boolean {
        // When never set, this takes its default from the games flag in the remote-config
        // defaults.
        return firebasePreferences.getBoolean(DE_SH_ENABLED, Flags.isGamesEnabled)
    }

    fun isIdnowAutoSupport(): Boolean {
        val idnow_auto_support = sharedPreferences.getBoolean(IDNOW_AUTO_SUPPORT, false)
        AppLogger.logDebug(TAG, "Get value for $IDNOW_AUTO_SUPPORT: $idnow_auto_support")
        return idnow_auto_support
    }

    val isUserLoggedIn: Boolean?
        get() {
            if (null == cachedUserLoggedIn) {
                cachedUserLoggedIn = sharedPreferences.getBoolean(USER_LOGGED_IN, false)
            }
            return cachedUserLoggedIn
        }

    val pushSettingsSendTime: Long
        get() {
            if (0L == cachedPushSendTime) {
                cachedPushSendTime = sharedPreferences.getLong(PUSH_SETTINGS_SEND_TIME, 0L)
            }
            return cachedPushSendTime
        }

    // endregion

    // region Setters

    fun setDeShEnabled(de_sh_enabled: Boolean) {
        firebasePreferences.putBoolean(DE_SH_ENABLED, de_sh_enabled)
    }

    fun setFrontEndLanguage(value: String) {
        AppLogger.logDebug(TAG, "Set value for $FRONT_END_LANGUAGE: $value")
        // The value is saved first and then applied app-wide through the application instance.
        sharedPreferences.putString(FRONT_END_LANGUAGE, value)
        AbstractApplication.instance.setLanguage(value)
    }

    fun setOasisInfo(value: String) {
        AppLogger.logDebug(TAG, "Set value for $OASIS_INFO: $value")
        firebasePreferences.putString(OASIS_INFO, value)
    }

    fun setIpRedirectCsv(ipRedirectCsv: String) {
        AppUtils.logMessage("Set IP CSV:$ipRedirectCsv")
        firebasePreferences.putString(IP_REDIRECT_COUNTRY_CODES, ipRedirectCsv)
    }

    fun setIdnowAutoSupport(idnow_auto_support: Boolean) {
        AppLogger.logDebug(TAG, "Set value for $IDNOW_AUTO_SUPPORT: $idnow_auto_support")
        sharedPreferences.putBoolean(IDNOW_AUTO_SUPPORT, idnow_auto_support)
    }

    fun setPushNotificationsEnabled(pushNotificationsEnabled: Boolean) {
        AppLogger.logDebug(TAG, "Set value for $PUSH_NOTIFICATIONS_ENABLED: $pushNotificationsEnabled")
        firebasePreferences.putBoolean(PUSH_NOTIFICATIONS_ENABLED, pushNotificationsEnabled)
    }

    fun setWhitelistDeepLinks(whitelist: String) {
        AppLogger.logDebug(TAG, "Set value for $WHITELIST_DEEP_LINKS: $whitelist")
        firebasePreferences.putString(WHITELIST_DEEP_LINKS, whitelist)
    }

    fun setUserLoggedIn(userLoggedIn: Boolean?) {
        // Null is cached too, which clears the cache so the next read reloads storage; the stored
        // value is left as it was.
        cachedUserLoggedIn = userLoggedIn
        if (userLoggedIn != null) {
            sharedPreferences.putBoolean(USER_LOGGED_IN, userLoggedIn)
        }
    }

    fun setPushSettingsSendTime(pushSettingsSendTime: Long) {
        cachedPushSendTime = pushSettingsSendTime
        // A zero is cached but not written, and because zero also means "not cached", the next
        // read reloads the last stored nonzero time.
        if (0L != pushSettingsSendTime) {
            sharedPreferences.putLong(PUSH_SETTINGS_SEND_TIME, pushSettingsSendTime)
        }
    }

    fun incrementCasinoAppLaunchCount() {
        AppLogger.logDebug(TAG, "Incrementing value for: $COUNT_CASINO_APP_LAUNCH")
        // Reads the current count and writes one more, e.g. a stored 4 becomes 5.
        firebasePreferences.putInt(COUNT_CASINO_APP_LAUNCH, casinoAppLaunchCount + 1)
    }

    fun incrementPlacedBetsCount() {
        AppLogger.logDebug(TAG, "Incrementing value for: $COUNT_PLACED_BETS")
        firebasePreferences.putInt(COUNT_PLACED_BETS, getPlacedBetsCount() + 1)
    }

    fun setAppRated(rated: Boolean) {
        AppLogger.logDebug(TAG, "Set value for $APP_RATED_KEY: $rated")
        appRatingPreferences.putBoolean(APP_RATED_KEY, rated)
    }

    // endregion

    fun isCountryCodeRedirected(countryCode: String): Boolean {
        val ipRedirectCsv = getIpRedirectCsv()
        if (!ipRedirectCsv.isNullOrEmpty()) {
            // A case-insensitive substring search over the raw CSV, e.g. "de" is found in
            // "AT,DE,CH"; a null or empty CSV returns false without logging.
            val isInRedirectCsv = ipRedirectCsv.contains(countryCode, true)
            AppUtils.logMessage("Country code '$countryCode' is " + (if (isInRedirectCsv) "" else "NOT ")
                + "in redirect CSV " + ipRedirectCsv)
            return isInRedirectCsv
        }

        return false
    }

    companion object {

        private val TAG = AppSettings::class.java.simpleName

        /**
         * These strings are the storage keys; renaming one leaves values saved under the old name
         * unread, so reads fall back to their defaults.
         */
        private const val FRONT_END_LANGUAGE = "front_end_language"
        private const val OASIS_INFO = "oasis_info"
        private const val IP_REDIRECT_COUNTRY_CODES = "ip_redirect_country_codes"
        private const val APP_RATED_KEY = "key_app_rated"
        private const val PUSH_NOTIFICATIONS_ENABLED = "push_notifications_enabled"
        private const val DE_SH_ENABLED = "de_sh_enabled"
        private const val IDNOW_AUTO_SUPPORT = "idnow_auto_support"
        private const val USER_LOGGED_IN = "user_logged_in"
        private const val PUSH_SETTINGS_SEND_TIME = "push_settings_send_time"
        private const val COUNT_CASINO_APP_LAUNCH = "count_casino_app_launch"
        private const val COUNT_PLACED_BETS = "count_placed_bets"
        private const val WHITELIST_DEEP_LINKS = "whitelist_deep_links"

        /**
         * Both are lateinit, so reading either before any AppSettings is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sInstance: AppSettings
            private set
        lateinit var sState: AppPreferences
            private set

        fun isCasinoLaunchCountMatch(): Boolean {
            // This only applies to the casino flavor while the rate dialog is enabled.
            if (AppFlavor.isCasinoEnabled && sState.isRateDialogEnabled) {
                val count = AppSettings.sInstance.casinoAppLaunchCount
                // casinoAppReviewCsv holds the comma-separated launch counts. With "5,10,20", the 5th,
                // 10th and 20th launches match.
                val countList = AppUtils.parseCsvIntegers(AppSettings.sState.casinoAppReviewCsv)
                // Returns on the first equal entry; an empty list gives false.
                for (mCount in countList) {
                    if (count == mCount) {
                        return true
                    }
                }
            }

            return false
        }

        fun isBetCountMatch(): Boolean {
            // Unlike the casino check, this one is not gated by flavor or the rate-dialog flag.
            val count = AppSettings.sInstance.getPlacedBetsCount()
            // appReviewCsv holds the comma-separated bet counts to match against, e.g. "5,10,20".
            val countList = AppUtils.parseCsvIntegers(AppSettings.sState.appReviewCsv)
            for (mCount in countList) {
                if (count == mCount) {
                    return true
                }
            }

            return false
        }
    }
}
