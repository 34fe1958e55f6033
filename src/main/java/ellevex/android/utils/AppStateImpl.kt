/*
 * Holds app state in plain fields behind AppPreferences getters and setters, with no storage of
 * its own, so each new instance starts again from the initializers. AppSettings keeps the instance
 * as sState and reads the rate-dialog flag and both review CSVs from it. Three flags start from
 * the remote-config default Flags; the rest start as null, false, zero, an empty string or the CSV
 * "5,10,20".
 */
package ellevex.android.utils

import ellevex.android.core.utils.RemoteConfigDefaults.Flags

/**
 * A simple POJO for app state implementation. Accessed via [AppSettings]
 */
class AppStateImpl
    :
    AppPreferences {
    private var notificationsTutorialEnabled: Boolean = Flags.isNotificationsTutorialEnabled
    // A plain Kotlin property, not an AppPreferences override, so callers reach it directly rather
    // than through interface accessors.
    var notificationToken: String? = null

    private var splashVisible: Boolean = false
    var coupon: String = ""
    // AppSettings.isCasinoLaunchCountMatch reads this; while it is false that check returns false
    // whatever the launch count.
    private var rateDialogEnabled = Flags.isReviewDialogEnabled
    private var fingerprintEnabled = Flags.isFingerPrintEnabled

    private var userName: String? = null
    var deviceId: String? = null
    private var externalUrl: String? = null
    private var sessionId: String? = null
    private var forceUpgrade = false
    private var isAutoLogin = false
    // Only stored here: setLaunchCount replaces it and nothing in this class increments it.
    private var launchCount: Int = 0
    // appReviewCsv and casinoAppReviewCsv are read as CSV integer lists by AppSettings.isBetCountMatch and
    // isCasinoLaunchCountMatch.
    private var appReviewCsv: String = "5,10,20"
    private var casinoAppReviewCsv: String = "5,10,20"
    private var appVersion: String? = null
    private var appReviewInGooglePlay: Boolean = false
    private var webViewToastsEnabled: Boolean = false
    // Starts as an empty string rather than null, so callers see "" until a regex is set.
    private var browserUrlRegex: String? = ""
    private var countryCode: String? = null
    private var language: String? = null
    private var authToken: String? = null
    private var pkPassUrl: String? = null
    private var casinoKeyword = false

    override fun setForceUpgrade(forceUpgrade: Boolean) { this.forceUpgrade = forceUpgrade }
    override fun isRateDialogEnabled() = rateDialogEnabled
    override fun setRateDialogEnabled(rateDialogEnabled: Boolean) { this.rateDialogEnabled = rateDialogEnabled }
    override fun getUserName() = userName
    override fun setUserName(userName: String?) { this.userName = userName }
    override fun getBrowserUrlRegex() = browserUrlRegex
    override fun setBrowserUrlRegex(browserUrlRegex: String?) { this.browserUrlRegex = browserUrlRegex }
    override fun isFingerprintEnabled() = fingerprintEnabled
    override fun setFingerprintEnabled(fingerprintEnabled: Boolean) { this.fingerprintEnabled = fingerprintEnabled }
    override fun getExternalUrl() = externalUrl
    override fun setExternalUrl(externalUrl: String?) { this.externalUrl = externalUrl }
    override fun getSessionId() = sessionId
    override fun setSessionId(sessionId: String?) { this.sessionId = sessionId }
    override fun getCountryCode() = countryCode
    override fun setCountryCode(countryCode: String?) { this.countryCode = countryCode }
    // The setter and useCasinoKeyword share casinoKeyword, whose accessor names differ from the
    // field name.
    override fun setUseCasinoKeyword(useCasinoKeyword: Boolean) { casinoKeyword = useCasinoKeyword }
    override fun setAppReviewInGooglePlay(appReviewInGooglePlay: Boolean) { this.appReviewInGooglePlay = appReviewInGooglePlay }
    override fun isAppReviewInGooglePlay() = appReviewInGooglePlay
    override fun setLaunchCount(count: Int) { launchCount = count }
    override fun getLaunchCount() = launchCount
    override fun setWebViewToastsEnabled(webViewToastsEnabled: Boolean) { this.webViewToastsEnabled = webViewToastsEnabled }
    override fun isWebViewToastsEnabled() = webViewToastsEnabled
    override fun setNotificationsTutorialEnabled(notificationsTutorialEnabled: Boolean) { this.notificationsTutorialEnabled = notificationsTutorialEnabled }
    override fun isNotificationsTutorialEnabled() = notificationsTutorialEnabled
    override fun setSplashVisible(splashVisible: Boolean) { this.splashVisible = splashVisible }
    override fun isSplashVisible() = splashVisible
    override fun getAuthToken() = authToken
    // Any string is accepted as-is; it is parsed into integers only when AppSettings reads it.
    override fun setAppReviewCsv(appReviewCsv: String) { this.appReviewCsv = appReviewCsv }
    override fun getAppReviewCsv() = appReviewCsv
    override fun setLanguage(language: String?) { this.language = language }
    override fun getLanguage() = language
    override fun setCasinoAppReviewCsv(casinoAppReviewCsv: String) { this.casinoAppReviewCsv = casinoAppReviewCsv }
    override fun getCasinoAppReviewCsv() = casinoAppReviewCsv
    override fun setAppVersion(appVersion: String?) { this.appVersion = appVersion }
    override fun setAutoLogin(autoLogin: Boolean) { isAutoLogin = autoLogin }
    override fun setPkPassUrl(pkPassUrl: String?) { this.pkPassUrl = pkPassUrl }
    override fun getPkPassUrl() = pkPassUrl
    override fun useCasinoKeyword() = casinoKeyword
}
