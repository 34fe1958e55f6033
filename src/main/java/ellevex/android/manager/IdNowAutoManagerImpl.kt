/*
 * Bridges the IDnow auto-ident SDK to JavaScript through a JsEmitter. idNowAutoInit uses the
 * os.arch property to decide whether the SDK is used, stores that flag in AppSettings and
 * initializes the SDK. confirmIDNowAutoSupport reports the stored flag to the page.
 * idNowAutoAuthorize starts an ident with this object as listener, and each result comes back
 * through onIdentResult, where it is logged, tracked and emitted as a guarded JavaScript call.
 * setJsEmitterCommunication must run before anything that emits, since jsEmitter is lateinit.
 */
package ellevex.android.manager

import android.app.Activity
import de.idnow.core.IDnowConfig
import de.idnow.core.IDnowResult
import de.idnow.core.IDnowSDK
import ellevex.android.activities.JsEmitter
import ellevex.android.core.utils.AppLogger
import ellevex.android.utils.AppSettings
import ellevex.android.utils.AppUtils

class IdNowAutoManagerImpl(private val appSettings: AppSettings) : IdNowAutoManager, IDnowSDK.IDnowResultListener {

    private lateinit var jsEmitter: JsEmitter

    private var idNowAutoSdk: IDnowSDK? = null

    private fun proceedIdNowAutoResult(result: IDnowResult?) {
        // A null result and a null result type both lead to the same error callback with the fixed
        // text "null IDnowResult".
        val resultType = result?.getResultType()

        if (result == null || resultType == null) {
            AppLogger.logTrace(IdNowAutoManager.Companion.INSTANCE.tag, "idNow Auto ERROR, null IDnowResult")
            AppUtils.trackEvent("idNow Auto identification ERROR, null IDnowResult", 1)
            // Each emitted script tests that the JS function exists before calling it with &&, so
            // a page without the handler evaluates to false instead of raising a JS error.
            jsEmitter.emit(
                    "nativeBridge.android.idNow.idNowAutoIdentAuthorization.error && " +
                            "nativeBridge.android.idNow.idNowAutoIdentAuthorization.error(\"null IDnowResult\")")
            return
        }

        when (resultType) {
            IDnowResult.ResultType.ERROR -> {
                val statusCode = result.getStatusCode()
                AppLogger.logTrace(IdNowAutoManager.Companion.INSTANCE.tag, "idNow Auto ERROR, message: $statusCode")
                AppUtils.trackEvent("idNow Auto identification ERROR, message: $statusCode", 1)
                // The status code reaches the page as a quoted string argument of the error
                // callback.
                jsEmitter.emit("nativeBridge.android.idNow.idNowAutoIdentAuthorization.error && nativeBridge.android.idNow.idNowAutoIdentAuthorization.error(\"$statusCode\")")
            }
            IDnowResult.ResultType.CANCELLED -> {
                AppLogger.logTrace(IdNowAutoManager.Companion.INSTANCE.tag, "idNow Auto CANCELLED")
                AppUtils.trackEvent("idNow Auto identification CANCELLED", 1)
                jsEmitter.emit("nativeBridge.android.idNow.idNowAutoIdentAuthorization.cancelledByUser && nativeBridge.android.idNow.idNowAutoIdentAuthorization.cancelledByUser()")
            }
            IDnowResult.ResultType.FINISHED -> {
                AppLogger.logTrace(IdNowAutoManager.Companion.INSTANCE.tag, "idNow Auto FINISHED")
                AppUtils.trackEvent("idNow Auto identification FINISHED :)", 1)
                jsEmitter.emit("nativeBridge.android.idNow.idNowAutoIdentAuthorization.success && nativeBridge.android.idNow.idNowAutoIdentAuthorization.success()")
            }
            else -> {}
        }
    }

    override fun confirmIDNowAutoSupport() {
        // Reads the flag written by idNowAutoInit, so before init it reflects whatever AppSettings
        // already holds.
        val isIdNowAutoElementsEnabled = appSettings.isIdnowAutoSupport()

        val jsCode = "nativeBridge.android.idNow." +
                "putIsIdNowAutoIdentSdkSupported && " +
                "nativeBridge.android.idNow.putIsIdNowAutoIdentSdkSupported($isIdNowAutoElementsEnabled)"

        jsEmitter.emit(jsCode)
    }

    override fun idNowAutoAuthorize(identId: String) {
        // Without a non-null SDK only an event is tracked; no JS callback is emitted, so the page
        // receives no result.
        if (idNowAutoSdk != null) {
            idNowAutoSdk!!.startIdent(identId, this)
        } else {
            AppUtils.trackEvent("idNow Auto identification HAS BEEN NOT INITIALIZED")
        }
    }

    override fun idNowAutoInit(activity: Activity) {
        val config = IDnowConfig.Builder.getInstance().build()

        // A missing property defaults to "i", which counts as unsupported. For example, "i686" and
        // "x86_64" disable the SDK, while "aarch64" and plain "x86" match neither test and enable
        // it.
        val architecture = System.getProperty("os.arch") ?: "i"
        idNowAutoSdk = if (architecture.startsWith("i") || architecture.contains("x86_64")) {
            appSettings.setIdnowAutoSupport(false)
            AppUtils.trackEvent("idNow Auto identification NOT INITIALIZED")
            null
        } else {
            appSettings.setIdnowAutoSupport(true)
            AppUtils.trackEvent("idNow Auto identification INITIALIZED")
            IDnowSDK.getInstance()
        }

        // On unsupported architectures idNowAutoSdk is null, so initialize is skipped and later
        // authorize calls only track an event.
        idNowAutoSdk?.initialize(activity, config)
    }

    override fun setJsEmitterCommunication(jsEmitter: JsEmitter) {
        this.jsEmitter = jsEmitter
    }

    override fun onIdentResult(result: IDnowResult?) {
        proceedIdNowAutoResult(result)
    }
}
