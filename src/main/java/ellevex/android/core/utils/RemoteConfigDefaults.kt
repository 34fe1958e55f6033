/*
 * Builds the map of remote-config default values when constructed, then logs every entry. The
 * constructor saves the context in a companion field, and the two message getters use it to
 * resolve flavor-specific strings. Before any instance exists, those getters return empty strings.
 * The Flags object derives feature booleans from AppFlavor, and those booleans feed several of the
 * defaults.
 */
package ellevex.android.core.utils

import android.content.Context
import ellevex.android.core.ResourceIds

class RemoteConfigDefaults(appContext: Context) : HashMap<String?, Any?>() {

    companion object {

        private val TAG = RemoteConfigDefaults::class.java.simpleName
        /**
         * Set by the constructor and shared across all instances; the most recent construction
         * wins.
         */
        private var sAppContext: Context? = null

        fun getContext(): Context? {
            return sAppContext
        }

        fun getApkDownloadSuccessMessage(): String {
            val context = getContext()

            return if (context != null) {
                // Games builds use the games-specific resource and every other flavor uses the
                // general one.
                val resId = if (AppFlavor.isGamesEnabled) ResourceIds.MSG_APK_DOWNLOAD_SUCCESS_GAMES else ResourceIds.MSG_APK_DOWNLOAD_SUCCESS
                context.getString(resId)
            } else {
                ""
            }
        }

        fun getUpgradeDialogMessage(): String {
            val context = getContext()

            return if (context != null) {
                val resId = if (AppFlavor.isGamesEnabled) ResourceIds.MSG_UPGRADE_DIALOG_GAMES else ResourceIds.MSG_UPGRADE_DIALOG
                context.getString(resId)
            } else ""
        }
    }

    object Flags {

        val isGamesEnabled = AppFlavor.isGamesEnabled

        /**
         * This and the next three flags are true only when neither casino nor games is enabled. A
         * casino build, for example, turns off the review dialog, push notifications, the
         * notifications tutorial and fingerprint.
         */
        val isReviewDialogEnabled = !AppFlavor.isCasinoEnabled && !isGamesEnabled

        val isPushNotificationsEnabled = !AppFlavor.isCasinoEnabled && !isGamesEnabled

        val isNotificationsTutorialEnabled = !AppFlavor.isCasinoEnabled && !isGamesEnabled

        val isFingerPrintEnabled = !AppFlavor.isCasinoEnabled && !isGamesEnabled

        @JvmField
        val defaultCountryCode: String

        init {
            defaultCountryCode = if (AppFlavor.isCasinoEnabled || isGamesEnabled) {
                "AT"
            } else {
                "AT"
            }
        }
    }

    private val appContext = appContext

    init {
        // Must be set before the getUpgradeDialogMessage and getApkDownloadSuccessMessage calls
        // below, otherwise they would return empty strings.
        sAppContext = appContext
        this["version_number"] = 1000
        this["show_application_review_dialog"] = Flags.isReviewDialogEnabled
        this["enable_push_notifications"] = Flags.isPushNotificationsEnabled
        this["force_upgrade"] = false
        this["show_notifications_tutorial"] = Flags.isNotificationsTutorialEnabled
        this["enable_finger_print"] = Flags.isFingerPrintEnabled
        this["browser_url_regex"] = ""
        this["app_review_csv"] = "5,10,20"
        this["app_review_in_google_play"] = false
        this["casino_app_review_csv"] = "5,10,20"
        this["msg_upgrade_dialog"] = getUpgradeDialogMessage()
        this["oasis_info"] = ""
        this["msg_apk_download_success"] = getApkDownloadSuccessMessage()
        this["ip_redirect_country_codes"] = Flags.defaultCountryCode
        this["de_sh_enabled"] = Flags.isGamesEnabled
        this["url_pk_pass_generation"] = ""
        this["casino_native_app_check"] = false
        this["sports_whitelist_deep_links"] = ""
        this["casino_whitelist_deep_links"] = ""
        this["games_whitelist_deep_links"] = ""
        // Stored as a JSON string holding two empty whitelist fields, not as a nested map.
        this["analytics_events_android"] = "{\"analytics_whitelist_eq\" : \"\", \"analytics_whitelist_cont\" : \"\"}"
        logDefaults()
    }

    private fun logDefaults() {
        AppLogger.logDebug(TAG, "\n----------- REMOTE CONFIG DEFAULTS -----------")
        // HashMap iteration order is unspecified, so logged entries do not follow insertion order.
        for (entry in entries) {
            val key = entry.key
            val value = entry.value
            AppLogger.logDebug(TAG, "$key -> $value")
        }

        AppLogger.logDebug(TAG, "-------------------------------------------------------\n")
    }
}
