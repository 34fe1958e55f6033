// Stands in for com.instana.android.CustomEvent (Instana Android agent, not served by any registry).
package com.instana.android

class CustomEvent(val eventName: String) {
    var duration: Long? = null
    var meta: Map<String, String>? = null
}
