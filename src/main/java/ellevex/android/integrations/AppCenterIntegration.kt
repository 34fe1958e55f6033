/*
 * Starts App Center with its Analytics and Crashes modules, then adds the App Center tracker to
 * the shared TrackingManager. Once both steps have run, events sent through that manager also
 * reach App Center.
 */
package ellevex.android.integrations

import android.app.Application
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import ellevex.android.tracking.AppCenterTracker
import ellevex.android.tracking.TrackingManager

class AppCenterIntegration(private val analyticsEvents: TrackingManager,
                           private val appCenterTracker: AppCenterTracker) {
    fun start(application: Application) {
        AppCenter.start(application, "YOUR_APP_CENTER_SECRET",
                Analytics::class.java, Crashes::class.java)
        analyticsEvents.attachTracker(appCenterTracker)
    }
}
