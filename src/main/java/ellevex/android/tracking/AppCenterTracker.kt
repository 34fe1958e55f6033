/*
 * Forwards events with their parameters to App Center Analytics, keeping no state and ignoring
 * whitelists.
 */
package ellevex.android.tracking

import com.microsoft.appcenter.analytics.Analytics
import ellevex.android.core.utils.AppLogger
import ellevex.android.systemservices.tracking.TrackingClient

@Suppress("unused")
class AppCenterTracker : TrackingClient {

    companion object {
        private val TAG = AppCenterTracker::class.java.simpleName
    }

    override fun getType() = "tracker_appcenter"

    override fun trackEvent(eventName: String, params: Map<String, String>?) {
        // Events with null params are not sent. A RuntimeException from the SDK is logged instead
        // of thrown, so the caller's loop over trackers continues.
        params?.run {
            try {
                Analytics.trackEvent(eventName, params)
            } catch (e: RuntimeException) {
                AppLogger.logError(
                    TAG,
                    e.message,
                    e
                )
            }
        }
    }

    override fun trackBatch(eventsWhitelistEquals: List<String>, eventsWhitelistContains: List<String>) { }

    override fun toString() = AppCenterTracker::class.java.simpleName
}
