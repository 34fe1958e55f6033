/*
 * Declares native handlers named after JavaScript events: notification permission flags, return
 * from background, app config flags for dark mode, sound and auto-login, device token
 * registration, biometric login errors, and auto-login with credentials.
 */
package ellevex.android.manager;

import ellevex.android.activities.JsEmitter;

public interface JsLoginBridge {

    void jsNotificationPermissions(
            boolean pushChecked,
            boolean emailChecked,
            boolean smsChecked,
            boolean soundSetting);

    void jsReturnedFromBackground();

    void jsRethinkSetNativeAppConfigs(
            boolean darkModeEnabled, boolean soundEnabled, boolean autoLoginEnabled);

    void jsRethinkRegisterDeviceToken(String token);

    void setJsEmitterCommunication(JsEmitter jsEmitterCommunication);

    void jsLoginBiometricError();

    void jsLoginAutoLogin(Credentials credentials);
}
