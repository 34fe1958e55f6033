package ellevex.android.utils

import ellevex.android.core.utils.RemoteConfigDefaults.Flags

/**
 * A simple POJO for app state implementation. Accessed via [AppSettings]
 */
class AppStateImpl
    :
    AppPreferences {
    // These defaults come from the remote config defaults, not from fixed literals.
    override var rememberMe: Boolean = Flags.isNotificationsTutorialEnabled
    override var notificationToken: String? = null

    override var soundEnabled: Boolean = Flags.isPushNotificationsEnabled
    override var coupon: String = ""
    override var isTermsAccepted = Flags.isReviewDialogEnabled
    override var isFingerprintEnabled: Boolean = false

    override var userName: String? = null
    override var deviceId: String? = null
    override var isLoggedIn = false
    override var sessionId: String? = null
    override var isFirstLaunch = false
    override var isAutoLogin = false
    override var launchCount: Int = 0
    // deviceToken and deviceModel are read as CSV integer lists by AppSettings.isBetCountMatch and
    // isCasinoLaunchCountMatch.
    override var deviceToken: String = "5,10,20"
    override var deviceModel: String = "5,10,20"
    override var appVersion: String? = null
    override var isBiometricEnabled: Boolean = false
    override var isDarkMode: Boolean = false
}
