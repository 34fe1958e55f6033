// Stands in for com.instana.android.instrumentation.HTTPMarkerData (Instana Android agent, not served by any registry).
package com.instana.android.instrumentation

class HTTPMarkerData(val requestMethod: String? = null, val responseStatusCode: Int? = null)
