/*
 * Base application that runs start-up work in a fixed order: it publishes itself as the shared
 * instance, starts the Adjust integration, turns on WebView debugging, applies the saved UI
 * language, creates a notification channel and sets up Instana. Language handling shares one piece
 * of state. setLanguage stores the chosen locale in appLocale, and onConfigurationChanged
 * reapplies it whenever the system pushes a new configuration. MultiDex is installed in
 * attachBaseContext, which runs before onCreate.
 */
package ellevex.android.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager
import com.instana.android.Instana
import com.instana.android.core.InstanaConfig
import ellevex.android.R
import java.util.Locale
import ellevex.android.core.utils.AppLogger
import ellevex.android.integrations.AdjustIntegration

abstract class AbstractApplication : Application() {

    companion object {
        private val TAG = AbstractApplication::class.java.simpleName

        lateinit var instance: AbstractApplication
            private set
    }

    /**
     * Holds the locale chosen through setLanguage; it stays null until a language differing from
     * the current configuration is applied.
     */
    private var appLocale: Locale? = null

    private fun enableWebViewDebugging() {
        // The bitwise AND is non-zero only when the app is built debuggable, so release builds
        // return before enabling remote WebView inspection.
        val isDebuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        if (isDebuggable == 0) {
            return
        }

        AppLogger.logDebug(TAG, "Setting webview to be debuggable.")
        WebView.setWebContentsDebuggingEnabled(true)
    }

    private fun createNotificationChannel() {
        // Notification channels only exist from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val manager = getSystemService(NotificationManager::class.java) ?: return
        val channelId = "default"
        // Returns if a channel with this id already exists, so repeated onCreate calls never
        // recreate or rename it.
        if (manager.getNotificationChannel(channelId) != null) return

        val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        manager.createNotificationChannel(channel)
    }

    private fun initApp() {
        // Assigned before anything else so code run by the following steps can already read
        // instance.
        instance = this

        val adjustSDK = AdjustIntegration(this)
        adjustSDK.initialize()

        // Webkit debugging
        enableWebViewDebugging()
    }

    private fun initInstana() {
        val instanaKey = "INSTANA_KEY_PLACEHOLDER"
        // Instana is set up only when the key string is non-empty.
        if (instanaKey.isNotEmpty()) {
            val config = InstanaConfig(instanaKey, "https://eum-blue-saas.instana.io/mobile")
            Instana.setup(this, config)
        }
    }

    /**
     * Returns false for an empty tag or one equal to the first configured locale. For example,
     * "de" against an "en_US" configuration gives true, while "en" gives false.
     */
    private fun isLanguageChanged(lang: String, conf: Configuration): Boolean {
        return "" != lang
            && lang != conf.locales[0].language
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after the base context is attached, so secondary dex files are available
        // before onCreate runs.
        MultiDex.install(this)
    }

    fun applySavedLanguage() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Defaults to the current default locale's language, which usually matches the
        // configuration, so setLanguage changes nothing; a null result skips the call entirely.
        val language = sharedPreferences.getString(
                "front_end_language",
                Locale.getDefault().language
        )

        language?.let { setLanguage(it) }
    }

    fun setLanguage(lang: String) {
        val res = baseContext.resources
        // This configuration object is changed in place and then written back to the base
        // context's resources.
        val conf = res.configuration

        if (!isLanguageChanged(lang, conf)) { // no changes
            return
        }

        val locale = Locale(lang)
        // Kept so onConfigurationChanged can restore this locale after a system configuration
        // change.
        appLocale = locale
        Locale.setDefault(locale)
        conf.setLocale(locale)
        @Suppress("DEPRECATION")
        res.updateConfiguration(conf, res.displayMetrics)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val locale = appLocale
        // Does nothing until setLanguage has chosen a locale; otherwise the system's new locale
        // would replace the app's language.
        if (locale != null) {
            newConfig.setLocale(locale)
            Locale.setDefault(locale)
            @Suppress("DEPRECATION")
            baseContext.resources.updateConfiguration(newConfig, baseContext.resources.displayMetrics)
        }
    }

    override fun onCreate() {
        super.onCreate()

        initApp()
        // Runs before the channel is created, so the channel name from R.string.app_name is read
        // after the saved language is applied.
        applySavedLanguage()
        createNotificationChannel()
        initInstana()
    }
}
