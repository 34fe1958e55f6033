/*
 * Routes custom events and HTTP markers to Instana, holding them in queues until an Instana
 * session id appears. A coroutine started at construction polls for that session. Once the session
 * exists, the coroutine drains the HTTP marker queue and then the custom event queue, with a delay
 * before each item. The public report methods read the volatile ready flag under the same lock as
 * their queue, so each item is either sent at once or queued for the drain.
 */
package ellevex.android.manager

import com.instana.android.CustomEvent
import com.instana.android.Instana
import com.instana.android.instrumentation.HTTPMarker
import com.instana.android.instrumentation.HTTPMarkerData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InstanaManagerImpl : CustomEventReporter {

    private var sessionId: String? = null
    private val httpMarkers = arrayListOf<FinishHttpMarkerElement>()
    private val customEvents = arrayListOf<CustomEventElement>()
    @Volatile
    private var sessionReady = sessionId != null

    init {
        // Nothing in this class cancels this scope; the poll ends only once a session id is seen.
        CoroutineScope(Dispatchers.Default).launch { checkInstanaSession() }
    }

    // Polls every second until an Instana session exists, then flushes the queued markers and events.
    private suspend fun checkInstanaSession() {
        sessionId = Instana.sessionId
        sessionReady = sessionId != null
        if (!sessionReady) {
            delay(1000)
            checkInstanaSession()
        } else {
            // The HTTP marker queue is fully drained before any custom event is sent.
            executeFinishHttpMarkerList()
            executeCustomEventList()
        }
    }

    private fun sendCustomEvent(eventName: String, eventDuration: Long, metaMap: Map<String, String>?) {
        val customEvent: CustomEvent = CustomEvent(eventName)
        customEvent.duration = eventDuration
        customEvent.meta = metaMap
        Instana.reportEvent(customEvent)
    }

    private suspend fun executeCustomEventList() {
        if (synchronized(customEvents) { customEvents.isNotEmpty() }) {
            // Each step takes the head of the list, so events leave in the order they were queued;
            // three queued events take about three seconds.
            val customEvent = synchronized(customEvents) { customEvents.removeAt(0) }
            delay(1000)
            sendCustomEvent(customEvent.eventName, customEvent.eventDuration, customEvent.metaMap)
            executeCustomEventList()
        }
    }

    private suspend fun executeFinishHttpMarkerList() {
        if (synchronized(httpMarkers) { httpMarkers.isNotEmpty() }) {
            val instanaFinishHttpMarker = synchronized(httpMarkers) { httpMarkers.removeAt(0) }
            val marker = Instana.startCapture(instanaFinishHttpMarker.markerUrl, instanaFinishHttpMarker.markerView)
            // When startCapture returns null, the queued marker is dropped and not re-queued.
            if (marker != null) {
                val requestBuilder2 = HTTPMarkerData(
                    instanaFinishHttpMarker.requestMethod, instanaFinishHttpMarker.responseStatusCode
                )
                delay(500)
                marker.finish(requestBuilder2)
            }
            executeFinishHttpMarkerList()
        }
    }

    override fun reportCustomEvent(eventName: String, duration: Long, metaMap: Map<String, String>?) {
        synchronized(customEvents) {
            // The flag check and the add both run under one lock, so they cannot interleave with
            // the drain's removals.
            if (sessionReady) {
                sendCustomEvent(eventName, duration, metaMap)
            } else {
                customEvents.add(CustomEventElement(eventName, duration, metaMap))
            }
        }
    }

    override fun reportInstanaEvent(marker: HTTPMarker, requestMethod: String, responseStatusCode: Int) {
        val requestBuilder2 = HTTPMarkerData(requestMethod, responseStatusCode)
        marker.finish(requestBuilder2)
    }

    override fun reportEventWithValue(
        markerUrl: String, markerView: String?,
        requestMethod: String, responseStatusCode: Int
    ) {
        synchronized(httpMarkers) {
            if (sessionReady) {
                Instana.startCapture(markerUrl, markerView)?.let {
                    reportInstanaEvent(it, requestMethod, responseStatusCode)
                }
            } else {
                httpMarkers.add(
                    FinishHttpMarkerElement(markerUrl, markerView, requestMethod, responseStatusCode)
                )
            }
        }
    }
}
