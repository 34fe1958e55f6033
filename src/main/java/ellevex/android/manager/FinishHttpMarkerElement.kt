package ellevex.android.manager

/**
 * A finished http request element.
 */
data class FinishHttpMarkerElement(
        val markerUrl: String,
        val markerView: String?,
        val requestMethod: String,
        val responseStatusCode: Int
)
