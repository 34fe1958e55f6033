package ellevex.android.manager

/**
 * Kotlin callers' form of reportCustomEvent: the value is 0 and params may be left out.
 */
fun CustomEventReporter.reportCustomEvent(action: String, params: Map<String, String>? = null) =
    reportCustomEvent(action, 0L, params)
