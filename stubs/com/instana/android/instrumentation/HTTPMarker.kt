// Stands in for com.instana.android.instrumentation.HTTPMarker (Instana Android agent, not served by any
// registry): a finished marker is recorded once with its request data.
package com.instana.android.instrumentation

import com.instana.android.Instana

class HTTPMarker internal constructor(val url: String, val viewName: String?, val requestHeaders: Map<String, String>?) {
    var data: HTTPMarkerData? = null
        private set

    fun finish(data: HTTPMarkerData) {
        if (this.data != null) return
        this.data = data
        synchronized(Instana.reported) { Instana.reported.add(this) }
    }
}
