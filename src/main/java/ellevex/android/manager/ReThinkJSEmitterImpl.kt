/*
 * Turns native events such as auto-login, permission states, returning from background, push
 * deep-link navigation and device configuration into JavaScript by filling string resource
 * templates with arguments and emitting the result through a JsEmitter. setJsEmitterCommunication
 * must be called first, since every method reads the lateinit emitter.
 */
package ellevex.android.manager

import android.content.Context
import org.json.JSONObject
import ellevex.android.activities.JsEmitter
import ellevex.android.utils.AppUtils
import ellevex.android.R

class ReThinkJSEmitterImpl(private val appContext: Context) : JsLoginBridge {

    private lateinit var jsEmitter: JsEmitter

    override fun setJsEmitterCommunication(jsEmitter: JsEmitter) {
        this.jsEmitter = jsEmitter
    }

    override fun jsLoginAutoLogin(credentials: Credentials) {
        val jsLogin = appContext.getString(R.string.rethink_login_autologin,
                escapeJsString(credentials.username), escapeJsString(credentials.password))
        jsEmitter.emit(jsLogin)
    }

    override fun jsLoginBiometricError() {
        val jsBiometricError = appContext.getString(R.string.rethink_login_error_too_many_attempts)
        jsEmitter.emit(jsBiometricError)
    }

    override fun jsNotificationPermissions(fingerprintPermissionStatus: Boolean, cameraPermissionStatus: Boolean,
                                           pushNotificationsPermissionStatus: Boolean, faceIdPermissionStatus: Boolean) {
        val jsPermissions = appContext.getString(R.string.rethink_notifications_native_permissions,
                fingerprintPermissionStatus, cameraPermissionStatus, pushNotificationsPermissionStatus, faceIdPermissionStatus)
        jsEmitter.emit(jsPermissions)
    }

    override fun jsReturnedFromBackground() {
        val jsReturnedFromBackground = appContext.getString(R.string.rethink_returned_from_background)
        jsEmitter.emit(jsReturnedFromBackground)
    }

    fun jsRethinkPushDeepLinkingNavigate(targetApp: String, route: String) {
        val jsRethinkPushDeepLinkingNavigate =
                appContext.getString(R.string.rethink_push_deep_linking_navigate, escapeJsString(targetApp),
                        escapeJsString(route), (route.contains("forceReload=true")))
        jsEmitter.emit(jsRethinkPushDeepLinkingNavigate)
    }

    override fun jsRethinkRegisterDeviceToken(token: String) {
        val jsRegisterDeviceToken = appContext.getString(R.string.rethink_register_device_token, token)
        jsEmitter.emit(jsRegisterDeviceToken)
    }

    override fun jsRethinkSetNativeAppConfigs(fingerprintStatus: Boolean, cameraAccess: Boolean, pushEnabled: Boolean) {
        val jsNativeAppConfig = appContext.getString(R.string.rethink_set_native_app_config, fingerprintStatus,
                (AppUtils.isFingerprintAvailable(appContext)), cameraAccess, true, pushEnabled)
        jsEmitter.emit(jsNativeAppConfig)
    }

    /**
     * JSONObject.quote escapes the text and wraps it in double quotes; the quotes are cut off and
     * single quotes are escaped as well, so a'b"c becomes a\'b\"c and an empty value stays empty.
     */
    private fun escapeJsString(value: String): String {
        val quoted = JSONObject.quote(value)
        return quoted.substring(1, quoted.length - 1).replace("'", "\\'")
    }

}
