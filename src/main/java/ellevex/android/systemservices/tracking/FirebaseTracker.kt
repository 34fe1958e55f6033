/*
 * Sends events to Firebase Analytics, filtered by two whitelists that arrive later through
 * trackBatch. While both whitelists are empty, every event is queued in memory instead of logged.
 * Once trackBatch supplies lists, queued events are replayed in arrival order through the same
 * filter. An event passes if its name equals an exact-list entry or contains a substring-list
 * entry.
 */
package ellevex.android.systemservices.tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(private val firebaseAnalytics: FirebaseAnalytics) : TrackingClient {
    private val pendingEvents = mutableListOf<Pair<String, Map<String, String>?>>()
    private var equalsWhitelist = listOf<String>()
    private var containsWhitelist = listOf<String>()

    override fun getType() = "tracker_firebase"

    override fun trackEvent(eventName: String, params: Map<String, String>?) {
        if (shouldTrackEvent(eventName, params)) {
            firebaseAnalytics.logEvent(eventName, Bundle().apply {
                params?.let {
                    if (it.isNotEmpty()) {
                        it.forEach { (k, v) -> putString(k, v) }
                    }
                }
            })
        }
    }

    private fun shouldTrackEvent(eventName: String, params: Map<String, String>?): Boolean {
        if (isWhitelistEmpty) {
            // Before any whitelist exists, events are held rather than dropped; afterwards,
            // unmatched events are discarded and never queued.
            pendingEvents.add(Pair(eventName, params))
            return false
        }
        if (equalsWhitelist.contains(eventName)) return true

        // For example, an entry "purchase" lets both "purchase" and "purchase_done" through.
        containsWhitelist.forEach { whitelistEvent ->
            if (eventName.contains(whitelistEvent)) return true
        }
        return false
    }

    private val isWhitelistEmpty get() = equalsWhitelist.isEmpty() && containsWhitelist.isEmpty()

    override fun trackBatch(
        eventsWhitelistEquals: List<String>,
        eventsWhitelistContains: List<String>
    ) {
        equalsWhitelist = eventsWhitelistEquals
        containsWhitelist = eventsWhitelistContains
        if (!isWhitelistEmpty) {
            // The replay cannot refill the queue, because the whitelist is non-empty by now and
            // trackEvent never takes the queuing branch, so the loop ends.
            while (pendingEvents.isNotEmpty()) {
                pendingEvents.removeAt(0).let { (name, params) ->
                    trackEvent(
                        name,
                        params
                    )
                }
            }
        }
    }

    override fun toString() = FirebaseTracker::class.java.simpleName
}
