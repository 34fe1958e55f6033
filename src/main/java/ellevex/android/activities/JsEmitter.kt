package ellevex.android.activities

/**
 * Runs JavaScript in the host's WebView.
 */
interface JsEmitter {
    fun emit(jsString: String)
}
