/*
 * Connects the IDnow identity video SDK to a web page by emitting JavaScript strings through a
 * JsEmitter, which setJsEmitterCommunication must supply before other calls.
 * confirmIDNowVideoSupport tells the page the feature is available, idNowVideoAuthorize starts the
 * SDK with a transaction token, and proceedIdNowVideoResult maps the returned result code to the
 * page's error, success or cancelled callback. Every emitted call is guarded as fn && fn(...), so
 * the page skips callbacks it has not defined.
 */
package ellevex.android.manager

import android.app.Activity
import android.content.Intent
import de.idnow.sdk.IDnowSDK
import org.json.JSONObject
import ellevex.android.activities.JsEmitter
import ellevex.android.core.utils.AppLogger
import ellevex.android.utils.AppUtils

class IdNowVideoManagerImpl : IdNowVideoManager {

    private val companyId = "tipico"
    /**
     * Fixed to true, so every branch guarded by it runs and the page is always told the SDK is
     * supported.
     */
    private val allowIdNowVideo = true

    /**
     * Set by setJsEmitterCommunication; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jsEmitter: JsEmitter

    override fun setJsEmitterCommunication(jsEmitter: JsEmitter) {
        this.jsEmitter = jsEmitter
    }

    override fun confirmIDNowVideoSupport() {
        val javaScript =
                "nativeBridge.android.idNow.putIsIdNowSdkSupported && nativeBridge.android.idNow.putIsIdNowSdkSupported(${(allowIdNowVideo as Boolean)})"
        jsEmitter.emit(javaScript)
    }

    override fun idNowVideoAuthorize(transactionToken: String, activity: Activity) {
        if (allowIdNowVideo) {
            try {
                // The SDK is initialised with the activity before the display flags and token are
                // set, and start then reads the token back from the SDK rather than using the
                // argument directly.
                IDnowSDK.getInstance().initialize(activity, companyId)
                IDnowSDK.setShowVideoOverviewCheck(true, activity)
                IDnowSDK.setShowErrorSuccessScreen(true, activity)
                IDnowSDK.setTransactionToken(transactionToken)
                IDnowSDK.getInstance().start(IDnowSDK.getTransactionToken())
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Any exception from the SDK calls is reported to the page; a null message becomes
                // the text "null" through toString before quoting.
                jsEmitter.emit("nativeBridge.android.idNow.idNowAuthorization.error && nativeBridge.android.idNow.idNowAuthorization.error(${JSONObject.quote(ex.message.toString())})")
            }
        }
    }

    override fun proceedIdNowVideoResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        var javaScript: String
        var transactionToken: String?
        var error: String? = null

        // 2: idNow request code; result codes 1 = failed, 2 = success, 3 = cancelled
        if (requestCode == 2 && intent != null && allowIdNowVideo) {
            // Only request code 2 with a non-null intent reaches here; any other request code
            // returns without emitting anything.
            transactionToken = intent.getStringExtra("resultDataTransactionToken")
            // A result code outside 1 to 3, for example 0, falls to the else branch and is
            // reported as an error like code 1, while code 3 sends cancelledByUser without the
            // error text.
            when (resultCode) {
                1 -> {
                    // The error extra may be absent; quoting the resulting "null" text still gives
                    // the JavaScript call a valid string literal.
                    error = intent.getStringExtra("resultDataError")
                    AppLogger.logTrace(IdNowVideoManager.Companion.INSTANCE.tag, "idNow Video FAILED, transaction token: $transactionToken, error: $error")
                    AppUtils.logMessage("idNow Video FAILED, transaction token: $transactionToken, error: $error", true)
                    javaScript =
                            "nativeBridge.android.idNow.idNowAuthorization.error && nativeBridge.android.idNow.idNowAuthorization.error(${JSONObject.quote(error.toString())})"
                    jsEmitter.emit(javaScript)
                }
                2 -> {
                    AppLogger.logTrace(IdNowVideoManager.Companion.INSTANCE.tag, "idNow Video SUCCESS, transaction token: $transactionToken")
                    AppUtils.logMessage("idNow Video SUCCESS, transaction token: $transactionToken", true)
                    javaScript =
                            "nativeBridge.android.idNow.idNowAuthorization.success && nativeBridge.android.idNow.idNowAuthorization.success()"
                    jsEmitter.emit(javaScript)
                }
                3 -> {
                    error = intent.getStringExtra("resultDataError")
                    AppLogger.logTrace(IdNowVideoManager.Companion.INSTANCE.tag, "idNow Video CANCELLED, transaction token: $transactionToken, error: $error")
                    AppUtils.logMessage("idNow Video CANCELLED, transaction token: $transactionToken, error: $error", true)
                    javaScript =
                            "nativeBridge.android.idNow.idNowAuthorization.cancelledByUser && nativeBridge.android.idNow.idNowAuthorization.cancelledByUser()"
                    jsEmitter.emit(javaScript)
                }
                else -> {
                    error = intent.getStringExtra("resultDataError")
                    AppLogger.logTrace(IdNowVideoManager.Companion.INSTANCE.tag, "idNow Video OTHER failed, transaction token: $transactionToken, error: $error")
                    AppUtils.logMessage("idNow Video OTHER failed, transaction token: $transactionToken, error: $error", true)
                    javaScript =
                            "nativeBridge.android.idNow.idNowAuthorization.error && nativeBridge.android.idNow.idNowAuthorization.error(${JSONObject.quote(error.toString())})"
                    jsEmitter.emit(javaScript)
                }
            }
        }
    }

}
