// Stands in for com.instana.android.Instana (Instana Android agent, not served by any registry):
// keeps a session id and records reported events and finished HTTP markers in memory.
package com.instana.android

import android.app.Application
import com.instana.android.core.InstanaConfig
import com.instana.android.instrumentation.HTTPMarker
import java.util.UUID

object Instana {
    internal var config: InstanaConfig? = null
    internal val reported = mutableListOf<Any>()

    /** Null until setup has run. */
    @JvmStatic
    var sessionId: String? = null
        private set

    @JvmStatic
    fun setup(app: Application, config: InstanaConfig) {
        this.config = config
        sessionId = UUID.randomUUID().toString()
    }

    @JvmStatic
    fun reportEvent(event: CustomEvent) {
        if (sessionId != null) synchronized(reported) { reported.add(event) }
    }

    /** Null while no session exists, as the agent does before setup. */
    @JvmStatic
    @JvmOverloads
    fun startCapture(url: String, viewName: String? = null, requestHeaders: Map<String, String>? = null): HTTPMarker? =
        if (sessionId == null) null else HTTPMarker(url, viewName, requestHeaders)
}
