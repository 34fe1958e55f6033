/*
 * Writes each event name and then one debug line per parameter pair, and ignores whitelists.
 */
package ellevex.android.tracking

import ellevex.android.core.utils.AppLogger
import ellevex.android.systemservices.tracking.TrackingClient

@Suppress("unused")
class ConsoleTracker : TrackingClient {

    override fun getType() = "tracker_console"

    override fun trackEvent(eventName: String, params: Map<String, String>?) {
        AppLogger.logDebug(TAG, "\n\n>>>>>  $eventName  >>>>>")
        // Unlike AppCenterTracker, a null params map still logs the event name.
        params?.forEach { (k, v) ->
            AppLogger.logDebug(
                TAG,
                "$k : $v"
            )
        }
    }

    override fun trackBatch(eventsWhitelistEquals: List<String>, eventsWhitelistContains: List<String>) {
    }

    override fun toString() = ConsoleTracker::class.java.simpleName

    companion object {
        private val TAG = ConsoleTracker::class.java.simpleName
    }
}
