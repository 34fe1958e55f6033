package ellevex.android.utils

import ellevex.android.core.utils.RemoteConfigDefaults.Flags

/**
 * A simple POJO for app state implementation. Accessed via [AppSettings]
 */
class AppStateImpl
    :
    AppPreferences {
    // These defaults come from the remote config defaults, not from fixed literals.
    private var rememberMe: Boolean = Flags.isNotificationsTutorialEnabled
    var notificationToken: String? = null

    private var soundEnabled: Boolean = Flags.isPushNotificationsEnabled
    var coupon: String = ""
    private var isTermsAccepted = Flags.isReviewDialogEnabled
    var isFingerprintEnabled: Boolean = false

    private var userName: String? = null
    var deviceId: String? = null
    private var isLoggedIn = false
    private var sessionId: String? = null
    private var isFirstLaunch = false
    private var isAutoLogin = false
    private var launchCount: Int = 0
    // deviceToken and deviceModel are read as CSV integer lists by AppSettings.isBetCountMatch and
    // isCasinoLaunchCountMatch.
    private var deviceToken: String = "5,10,20"
    private var deviceModel: String = "5,10,20"
    private var appVersion: String? = null
    private var isBiometricEnabled: Boolean = false
    private var isDarkMode: Boolean = false
    private var phoneNumber: String? = null
    private var countryCode: String? = null
    private var notificationsEnabled = false
    private var language: String? = null
    private var authToken: String? = null
    private var pkPassUrl: String? = null
    private var rateDialogEnabled = Flags.isReviewDialogEnabled
    private var casinoKeyword = false

    override fun isFirstLaunch() = isFirstLaunch
    override fun setFirstLaunch(isFirstLaunch: Boolean) { this.isFirstLaunch = isFirstLaunch }
    override fun isTermsAccepted() = isTermsAccepted
    override fun setTermsAccepted(termsAccepted: Boolean) { isTermsAccepted = termsAccepted }
    override fun getUserName() = userName
    override fun setUserName(userName: String?) { this.userName = userName }
    override fun getPhoneNumber() = phoneNumber
    override fun setPhoneNumber(phoneNumber: String?) { this.phoneNumber = phoneNumber }
    override fun isLoggedIn() = isLoggedIn
    override fun setLoggedIn(loggedIn: Boolean) { isLoggedIn = loggedIn }
    override fun getSessionId() = sessionId
    override fun setSessionId(sessionId: String?) { this.sessionId = sessionId }
    override fun getCountryCode() = countryCode
    override fun setCountryCode(countryCode: String?) { this.countryCode = countryCode }
    override fun setNotificationsEnabled(allow: Boolean) { notificationsEnabled = allow }
    override fun isNotificationsEnabled() = notificationsEnabled
    override fun setBiometricEnabled(biometricEnabled: Boolean) { isBiometricEnabled = biometricEnabled }
    override fun isBiometricEnabled() = isBiometricEnabled
    override fun setLaunchCount(count: Int) { launchCount = count }
    override fun getLaunchCount() = launchCount
    override fun setDarkMode(darkMode: Boolean) { isDarkMode = darkMode }
    override fun isDarkMode() = isDarkMode
    override fun setRememberMe(rememberMe: Boolean) { this.rememberMe = rememberMe }
    override fun isRememberMe() = rememberMe
    override fun setSoundEnabled(soundEnabled: Boolean) { this.soundEnabled = soundEnabled }
    override fun isSoundEnabled() = soundEnabled
    override fun getAuthToken() = authToken
    override fun setDeviceToken(deviceToken: String) { this.deviceToken = deviceToken }
    override fun getDeviceToken() = deviceToken
    override fun setLanguage(language: String?) { this.language = language }
    override fun getLanguage() = language
    override fun setDeviceModel(deviceModel: String) { this.deviceModel = deviceModel }
    override fun getDeviceModel() = deviceModel
    override fun setAppVersion(appVersion: String?) { this.appVersion = appVersion }
    override fun setAutoLogin(autoLogin: Boolean) { isAutoLogin = autoLogin }
    override fun isRateDialogEnabled() = rateDialogEnabled
    override fun setPkPassUrl(pkPassUrl: String?) { this.pkPassUrl = pkPassUrl }
    override fun getPkPassUrl() = pkPassUrl
    override fun useCasinoKeyword() = casinoKeyword
}
