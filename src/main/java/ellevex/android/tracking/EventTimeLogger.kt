/*
 * Measures how long named events take, keyed by name in a concurrent map. Each timer goes through
 * startTimer, endTimer and stopTimer in that order. startTimer records the start time, and
 * endTimer fixes the end time once. stopTimer returns the difference and removes the entry, so the
 * name can be started again.
 */
package ellevex.android.tracking

import ellevex.android.core.utils.AppLogger
import java.util.concurrent.ConcurrentHashMap

class EventTimeLogger {

    private val timers = ConcurrentHashMap<String, Timing>()

    fun startTimer(eventName: String) {
        // A name already in the map is not restarted; the earlier start time stays, and the
        // attempt is only logged.
        if (null == timers[eventName]) {
            Timing().apply {
                startTime = System.currentTimeMillis()
                endTime = EVENT_NOT_ENDED
                timers[eventName] = this
                AppLogger.logTrace(
                    TAG,
                    "Started: $eventName, timestamp: $startTime"
                )
            }
        } else AppLogger.logFatal(
            TAG,
            "Start event with the name: $eventName was already registered."
        )
    }

    fun endTimer(eventName: String) {
        timers[eventName]?.apply {
            // Only the first endTimer call sets endTime; later calls keep the original value.
            if (EVENT_NOT_ENDED != endTime)
                AppLogger.logTrace(
                    TAG,
                    "Event already end: $eventName"
                )
            else {
                endTime = System.currentTimeMillis()
                AppLogger.logTrace(
                    TAG,
                    "Finished: $eventName, timestamp: $endTime"
                )
            }
        } ?: AppLogger.logFatal(
            TAG,
            "Missing start time for loggerEvent: $eventName"
        )
    }

    fun stopTimer(eventName: String): Long {
        var elapsed = TIMER_FAILED
        if (timers.containsKey(eventName)) {
            timers[eventName]?.apply {
                // For example, a timer started at 1000 ms and ended at 1250 ms gives 250. A name
                // with no entry skips this block and returns TIMER_FAILED.
                elapsed = endTime - startTime
                AppLogger.logTrace(
                    TAG,
                    "Logger: $eventName, execution time: $elapsed[ms]"
                )
            }
            timers.remove(eventName)
        }
        return elapsed
    }

    companion object {
        private val TAG = EventTimeLogger::class.java.simpleName
        private const val EVENT_NOT_ENDED = -1L
        const val TIMER_FAILED = -1L
    }

    private class Timing {
        var startTime: Long = 0
        var endTime: Long = 0
    }
}
