/*
 * Fans analytics events out to the attached TrackingClient instances, adding a fixed set of common
 * parameters to each. Trackers are registered with attachTracker and receive their whitelists from
 * a JSON string through applyWhitelists. An event can go to all trackers, to all trackers with
 * caller parameters merged in, or only to the console tracker plus one chosen type. For timed
 * events, startTimedEvent begins an EventTimeLogger timer. endTimedEvent ends and stops that timer
 * and sends the same event name with an interval parameter.
 */
package ellevex.android.tracking

import android.content.Context
import androidx.collection.ArrayMap
import com.google.gson.JsonParser
import ellevex.android.core.utils.AppLogger
import ellevex.android.systemservices.tracking.TrackingClient
import ellevex.android.utils.AppPreferences
import ellevex.android.utils.AppSettings
import ellevex.android.utils.AppUtils

class TrackingManager(
    private val state: AppPreferences,
    private val appSettings: AppSettings,
    private val timeLogger: EventTimeLogger,
    consoleTracker: ConsoleTracker,
    private val appContext: Context
) {

    companion object {
        private val TAG = TrackingManager::class.java.simpleName
    }

    private val trackers = mutableListOf<TrackingClient>()

    fun attachTracker(tracker: TrackingClient) {
        // Duplicates are found with equals, so attaching the same instance twice leaves a single
        // entry.
        if (!trackers.contains(tracker)) {
            AppLogger.logDebug(
                TAG,
                "|Attaching tracker| => ${tracker::class.java.simpleName}"
            )
            trackers += tracker
        } else
            AppLogger.logDebug(
                TAG,
                "$tracker is already attached. -- skip --"
            )
        AppLogger.logDebug(
            TAG,
            "|Active trackers| => $trackers"
        )
    }

    fun startTimedEvent(event: String) = timeLogger.startTimer(event)

    fun endTimedEvent(event: String) {
        timeLogger.endTimer(event)
        // endTimer has to run first, because stopTimer computes the interval from the end time and
        // then removes the timer.
        trackElapsed(event)
    }

    /**
     * Parse or lookup failures are logged, and trackers keep the whitelists they already had.
     */
    fun applyWhitelists(whitelistJson: String) {
        try {
            // Expects an object with analytics_whitelist_eq and analytics_whitelist_cont string
            // values, which AppUtils.parseCsvStrings splits. Non-object input or a missing key
            // throws, landing in the catch below before any tracker is fed.
            JsonParser.parseString(whitelistJson).asJsonObject.let { map ->
                val eqList =
                    AppUtils.parseCsvStrings(map.get("analytics_whitelist_eq").asString)
                val contList =
                    AppUtils.parseCsvStrings(map.get("analytics_whitelist_cont").asString)

                trackers.forEach { client ->
                    client.trackBatch(eqList, contList)
                    AppLogger.logDebug(
                        TAG,
                        "$client fed by whitelists.")
                }
            }
        } catch (e: Exception) {
            AppLogger.logFatal(TAG, "Whitelists could not be applied: $e")
        }
    }

    fun trackEvent(event: String) {
        when {
            trackers.isEmpty() -> AppLogger.logFatal(
                TAG,
                "No attached trackers. -- skip --"
            )
            else -> ArrayMap<String, String>().apply {
                addCommonParams(this)
                trackers.forEach { client -> client.trackEvent(event, this) }
            }
        }
    }

    fun trackEventWithParams(event: String, params: Map<String, String>?) {
        when {
            trackers.isEmpty() -> AppLogger.logFatal(
                TAG,
                "No attached trackers. -- skip --"
            )
            else -> ArrayMap<String, String>().apply {
                addCommonParams(this)
                params?.run {
                    // Caller params are put after the common ones, so a caller key such as
                    // logged_in overrides the common value.
                    putAll(this)
                    trackers.forEach { client -> client.trackEvent(event, this@apply) }
                }
            }
        }
    }

    fun trackEventForType(event: String, type: String) {
        when {
            trackers.isEmpty() -> AppLogger.logFatal(
                TAG,
                "No attached trackers -- skip."
            )
            else -> ArrayMap<String, String>().apply {
                addCommonParams(this)
                // The console tracker receives every typed event in addition to any tracker whose
                // type matches.
                trackers.forEach { tracker ->
                    if ("tracker_console" == tracker.type
                        || type == tracker.type) tracker.trackEvent(event, this)
                }
            }
        }
    }

    private fun addCommonParams(params: MutableMap<String, String>) {
        params.run {
            // flavor and version_code are fixed strings. play_services_version and logged_in are
            // read on each call, so they reflect the state at send time.
            put("flavor", "sportgpStoreUploadSignature")
            put("version_code", "705333")
            put(
                "play_services_version",
                AppUtils.getGooglePlayServicesVersion(appContext, state).toString()
            )
            put(
                "logged_in",
                appSettings.isUserLoggedIn.toString()
            )
        }
    }

    private fun trackElapsed(eventName: String) {
        ArrayMap<String, String>().run {
            val elapsed = timeLogger.stopTimer(eventName)
            // A name with no running timer yields TIMER_FAILED, and no event is sent.
            if (elapsed != EventTimeLogger.TIMER_FAILED) {
                put("interval", elapsed.toString())
                addCommonParams(this)
                dispatchEvent(eventName, this)
            }
        }
    }

    private fun dispatchEvent(event: String, params: Map<String, String>) {
        if (trackers.isEmpty()) AppLogger.logFatal(TAG, "No attached trackers -- skip.")
        else trackers.forEach { client -> client.trackEvent(event, params) }
    }
}
