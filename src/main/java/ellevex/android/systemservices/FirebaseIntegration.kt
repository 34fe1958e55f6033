/*
 * Adapts five Firebase services to the ThirdPartyService interface, mostly by forwarding each call
 * to one SDK method. setListener starts an asynchronous remote config fetch; when it completes,
 * buildConfigMap reads a fixed set of keys, falls back to built-in messages where the localized
 * text is missing, logs everything, and passes the map to the listener. downloadFileWithHash
 * builds the shared storageRef and checks the file's metadata, and fetchConfig later downloads
 * from that same reference, so downloadFileWithHash must run first or the lateinit read throws.
 * Storage failures are logged and sent to Crashlytics through recordException.
 */
package ellevex.android.systemservices

import android.content.Context
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import ellevex.android.core.integrations.EventCallback
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.RemoteConfigDefaults
import ellevex.android.core.utils.RemoteMessageLocalizer

class FirebaseIntegration(
    private val analytics: FirebaseAnalytics,
    private val messaging: FirebaseMessaging,
    private val remoteConfig: FirebaseRemoteConfig,
    private val crashlytics: FirebaseCrashlytics,
    private val storage: FirebaseStorage
) : ThirdPartyService {

    /**
     * Overwritten by every downloadFileWithHash call, so fetchConfig always reads the most
     * recently built reference, whatever fileName it is given.
     */
    private lateinit var storageRef: StorageReference

    override fun initialize(appContext: Context) {
        FirebaseApp.initializeApp(appContext)
    }

    override fun setListener(listener: EventCallback) {
        // The listener runs once the fetch task completes, on success or failure alike.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { onConfigFetchComplete(listener, this, it) }
    }

    override fun applyDefaults(remoteConfigDefaults: Map<String, *>): Boolean {
        return remoteConfig.info.let {
            // Defaults are applied only when lastFetchStatus equals 0; otherwise nothing changes
            // and false is returned. setDefaultsAsync is not awaited, so true means the request
            // was issued, not that it finished.
            if (it.lastFetchStatus == 0) {
                remoteConfig.setDefaultsAsync(remoteConfigDefaults)
                true
            } else {
                false
            }
        }
    }

    override fun setUserProperty(name: String, value: String) {
        analytics.setUserProperty(name, value)
    }

    override fun log(logMessage: String) {
        crashlytics.log(logMessage)
    }

    override fun setUserId(userId: String) {
        crashlytics.setUserId(userId)
    }

    override fun setMinimumFetchInterval(fetchInterval: Long) {
        // remoteConfigSettings runs the FetchIntervalSettings block on a fresh builder; the
        // resulting settings task is not awaited.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings(FetchIntervalSettings(fetchInterval)))
    }

    override fun subscribeToTopic(topic: String) {
        messaging.subscribeToTopic(topic)
    }

    override fun setAnalyticsUserId(id: String) {
        analytics.setUserId(id)
    }

    override fun recordException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    override fun downloadFileWithHash(
        fileName: String,
        displayDensity: String,
        countryPrefix: String,
        referencePrefix: String,
        bitmapMd5Hash: String,
        getHash: (String) -> Unit
    ) {
        // The prefixes are joined with no separator, so referencePrefix must supply any trailing
        // slash; for example a prefix ending in "/" plus "de", then "xhdpi" and "logo.png", yields
        // a path ending in de/xhdpi/logo.png.
        storageRef = storage
            .getReferenceFromUrl(referencePrefix + countryPrefix)
            .child(displayDensity)
            .child(fileName)
        // Only metadata is requested here; MetadataListener compares hashes and calls getHash just
        // when the remote hash differs, while a failed request is logged and recorded.
        storageRef.metadata
            .addOnSuccessListener(MetadataListener(
                bitmapMd5Hash,
                getHash,
                fileName
            ))
            .addOnFailureListener { onMetadataFailure(fileName, this, it) }
    }

    override fun fetchConfig(fileName: String, onSuccessListener: OnSuccessListener<ByteArray>) {
        // Long.MAX_VALUE sets no practical size limit, so the whole file is read into memory;
        // fileName is used only in the failure log.
        storageRef.getBytes(Long.MAX_VALUE)
            .addOnSuccessListener(onSuccessListener)
            .addOnFailureListener { onDownloadFailure(fileName, this, it) }
    }

    /**
     * Values come from the activated config, or from defaults when nothing was activated; a key
     * with no value yields the SDK's static default (0, false or an empty string).
     */
    private fun buildConfigMap(): Map<String, Any> {
        val configMap: MutableMap<String, Any> = HashMap()
        configMap.put("version_number", remoteConfig.getLong("version_number"))
        configMap.put("min_sdk_version", remoteConfig.getLong("min_sdk_version"))
        configMap.put("show_application_review_dialog", getBoolean("show_application_review_dialog"))
        configMap.put("enable_push_notifications", getBoolean("enable_push_notifications"))
        configMap.put("force_upgrade", getBoolean("force_upgrade"))
        configMap.put("show_notifications_tutorial", getBoolean("show_notifications_tutorial"))
        configMap.put("enable_finger_print", getBoolean("enable_finger_print"))
        configMap.put("oasis_info", getString("oasis_info"))
        configMap.put("url_pk_pass_generation", getString("url_pk_pass_generation"))
        configMap.put("casino_native_app_check", getBoolean("casino_native_app_check"))
        configMap.put("browser_url_regex", getString("browser_url_regex"))
        configMap.put("app_review_csv", getString("app_review_csv"))
        configMap.put("app_review_in_google_play", getBoolean("app_review_in_google_play"))
        configMap.put("casino_app_review_csv", getString("casino_app_review_csv"))
        configMap.put("ip_redirect_country_codes", getString("ip_redirect_country_codes"))
        configMap.put("sports_whitelist_deep_links", getString("sports_whitelist_deep_links"))
        configMap.put("casino_whitelist_deep_links", getString("casino_whitelist_deep_links"))
        configMap.put("games_whitelist_deep_links", getString("games_whitelist_deep_links"))
        configMap.put("analytics_events_android", getString("analytics_events_android"))

        // The localizer receives the remote value itself, not a key; a null or empty result falls
        // back to the built-in upgrade message.
        val messageViewUpgrade = getLocalizedMessage(getString("msg_upgrade_dialog"))
        if (messageViewUpgrade.isNullOrEmpty()) {
            configMap["msg_upgrade_dialog"] = RemoteConfigDefaults.getUpgradeDialogMessage()
        } else {
            AppLogger.logDebug(
                TAG,
                "Updating firebase remote config -> apk upgrade msg -> $messageViewUpgrade"
            )
            configMap["msg_upgrade_dialog"] = messageViewUpgrade
        }

        // Same fallback rule as the upgrade message, using the built-in download-success text.
        val msgApkDownloadSuccess =
            getLocalizedMessage(getString("msg_apk_download_success"))
        if (msgApkDownloadSuccess.isNullOrEmpty()) {
            configMap["msg_apk_download_success"] = RemoteConfigDefaults.getApkDownloadSuccessMessage()
        } else {
            AppLogger.logDebug(
                TAG,
                "Updating firebase remote config -> apk download success msg -> $msgApkDownloadSuccess"
            )
            configMap["msg_apk_download_success"] = msgApkDownloadSuccess
        }

        for ((key, value) in configMap) {
            AppLogger.logDebug("LocalConfig", "$key : $value")
        }

        // Logs every key the remote config returns for this prefix, together with its value, which
        // may include keys the map above does not read.
        val localConfigKeys = remoteConfig.getKeysByPrefix("")
        for (key in localConfigKeys) {
            AppLogger.logDebug(
                "RemoteConfig",
                "$key: ${remoteConfig.getValue(key)}"
            )
        }

        return configMap
    }

    private fun getBoolean(remoteConfigBoolKey: String): Boolean {
        return remoteConfig.getBoolean(remoteConfigBoolKey)
    }

    private fun getString(remoteConfigStringKey: String): String {
        return remoteConfig.getString(remoteConfigStringKey)
    }

    private fun getLocalizedMessage(key: String): String? {
        return RemoteMessageLocalizer.getLocalizedMessage(key)
    }

    /**
     * Callers pass this as integration, so the exception is forwarded to Crashlytics through the
     * same instance.
     */
    private fun onDownloadFailure(fileName: String, integration: FirebaseIntegration, it: Exception) {
        AppLogger.logWarning(TAG, "°°Can't download file $fileName from firebase file storage.")
        integration.recordException(it)
    }

    private fun onMetadataFailure(fileName: String, integration: FirebaseIntegration, it: Exception) {
        AppLogger.logWarning(TAG, "°°Can't receive metadata of file $fileName from firebase file storage.")
        integration.recordException(it)
    }

    // The config map is delivered whether or not the fetch succeeded.
    private fun onConfigFetchComplete(listener: EventCallback, integration: FirebaseIntegration, it: Task<*>) {
        // On failure, the map reflects whatever values were previously activated or set as
        // defaults.
        if (it.isSuccessful) { listener.onEvent(integration.buildConfigMap()) } else { listener.onEvent(integration.buildConfigMap()) }
    }

    companion object {
        /**
         * Uses the interface's simple name rather than this class's; MetadataListener logs under
         * the same tag.
         */
        val TAG: String = ThirdPartyService::class.java.simpleName
    }
}
