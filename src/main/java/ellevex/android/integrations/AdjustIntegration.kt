/*
 * Sets up the Adjust attribution SDK: it builds a production config, attaches an app secret chosen
 * by product flavor, logs attribution changes and starts the SDK. It then registers activity
 * lifecycle callbacks that forward each resume and pause to Adjust. Because the callbacks only see
 * activities resumed after registration, initialize has to run before the first activity is shown.
 */
package ellevex.android.integrations

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.ProductType

class AdjustIntegration(private val application: Application) {

    /**
     * Shared by every instance; holds the per-flavor secret tuples and the attribution logger used
     * by the config listener.
     */
    companion object AdjustCompanion {
        // Adjust app secrets: secret id followed by the four secret info values
        private val appSecretOne = listOf(1L, 0L, 0L, 0L, 0L)
        private val appSecretTwo = listOf(1L, 0L, 0L, 0L, 0L)
        private val appSecretThree = listOf(1L, 0L, 0L, 0L, 0L)

        private fun logAttribution(attribution: AdjustAttribution) {
            AppLogger.logDebug("Adjust", "Adjust attribution: $attribution")
        }
    }

    fun initialize() {
        val config = AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", "production")
        // GAMES gets no secret. Every other platform goes through applyAppSecret, which sets one
        // only for CASINO.
        when (AppFlavor.platform) {
            ProductType.GAMES -> {}
            else -> applyAppSecret(config)
        }
        // The DEBUG log level applies to every flavor.
        config.setLogLevel(LogLevel.DEBUG)
        config.setOnAttributionChangedListener {
            logAttribution(it)
        }
        Adjust.onCreate(config)
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other callbacks exist because the
     * interface requires them.
     */
    private class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    /**
     * For CASINO the five values of appSecretThree are passed in order, the secret id first and
     * then the four info values. Any other platform leaves the config without a secret.
     */
    private fun applyAppSecret(config: AdjustConfig) {
        when (AppFlavor.platform) {
            ProductType.CASINO ->
                AdjustCompanion.run { config.setAppSecret(appSecretThree[0], appSecretThree[1], appSecretThree[2], appSecretThree[3],
                        appSecretThree[4]) }
            else -> {}
        }
    }
}
