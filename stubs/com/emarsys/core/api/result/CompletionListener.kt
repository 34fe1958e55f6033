// Stands in for com.emarsys.core.api.result.CompletionListener (Emarsys Android SDK, not served by any registry).
package com.emarsys.core.api.result

fun interface CompletionListener {
    fun onCompleted(errorCause: Throwable?)
}
