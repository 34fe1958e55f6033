/*
 * Static setters, one per injected MainActivity field, each a single assignment: no null check, no
 * copy, and a second call simply overwrites the field. They write the fields directly, so those
 * fields must stay non-private and visible to this package. Several fields carry a name unrelated
 * to their type, so MainActivity code refers to each dependency by the field name written in its
 * method.
 */
package ellevex.android.activities;

import android.webkit.CookieManager;

import ellevex.android.core.firebase.FirebaseMessageListener;
import ellevex.android.core.integrations.ThirdPartyService;
import ellevex.android.core.manager.UserSettingsManager;
import ellevex.android.core.utils.RemoteMessageLocalizer;
import ellevex.android.customerCard.CustomerCardNavigator;
import ellevex.android.fingerprint.FingerprintAuthPresenter;
import ellevex.android.integrations.AppCenterIntegration;
import ellevex.android.manager.AuthManager;
import ellevex.android.manager.CustomEventReporter;
import ellevex.android.manager.EmarsysManager;
import ellevex.android.manager.IdNowAutoManager;
import ellevex.android.manager.IdNowVideoManager;
import ellevex.android.manager.JsLoginBridge;
import ellevex.android.manager.Logger;
import ellevex.android.manager.RatingManager;
import ellevex.android.manager.SplashManager;
import ellevex.android.manager.UpgradeManager;
import ellevex.android.receiver.PhoneUnlockedReceiver;
import ellevex.android.tracking.TrackingManager;
import ellevex.android.utils.AppPreferences;
import ellevex.android.utils.AppSettings;
import ellevex.android.utils.AppUtils;
import ellevex.android.utils.BitmapHelper;
import ellevex.android.utils.FileChoosingWebChromeClient;
import ellevex.android.utils.MainWebViewClient;
import ellevex.android.utils.PreferencesStore;

/**
 * Writes MainActivity's @Inject fields directly; the method names follow the bound types, not the
 * field names.
 */
public final class MainActivity_MembersInjector {
    /**
     * The setters are independent of each other, each touching its own field, so their call order
     * does not matter to the result.
     */
    public static void injectAppSettings(MainActivity instance, AppSettings appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectWebViewClient(MainActivity instance, MainWebViewClient webViewClient) {
        instance.webViewClient = webViewClient;
    }

    /**
     * The file-choosing client goes into webChromeClient, kept apart from the MainWebViewClient
     * set just above.
     */
    public static void injectChromeClient(MainActivity instance, FileChoosingWebChromeClient webChromeClient) {
        instance.webChromeClient = webChromeClient;
    }

    /**
     * MainActivity refers to this presenter as fingerprintController.
     */
    public static void injectFingerprintPresenter(MainActivity instance, FingerprintAuthPresenter fingerprintController) {
        instance.fingerprintController = fingerprintController;
    }

    public static void injectPhoneUnlockedReceiver(MainActivity instance, PhoneUnlockedReceiver phoneUnlockedReceiver) {
        instance.phoneUnlockedReceiver = phoneUnlockedReceiver;
    }

    public static void injectLogger(MainActivity instance, Logger crashlyticsManager) {
        instance.crashlyticsManager = crashlyticsManager;
    }

    public static void injectCustomEventReporter(MainActivity instance, CustomEventReporter instanaManager) {
        instance.instanaManager = instanaManager;
    }

    /**
     * Analytics calls in MainActivity go through analyticsEvents, which holds this
     * TrackingManager.
     */
    public static void injectTrackingManager(MainActivity instance, TrackingManager analyticsEvents) {
        instance.analyticsEvents = analyticsEvents;
    }

    public static void injectAppCenterIntegration(MainActivity instance, AppCenterIntegration appCenterWrapper) {
        instance.appCenterWrapper = appCenterWrapper;
    }

    /**
     * CustomerCardNavigator is held as customerCardManager.
     */
    public static void injectCustomerCardNavigator(MainActivity instance, CustomerCardNavigator customerCardManager) {
        instance.customerCardManager = customerCardManager;
    }

    /**
     * The android.webkit CookieManager comes in through injection like the other dependencies.
     */
    public static void injectCookieManager(MainActivity instance, CookieManager cookieManager) {
        instance.cookieManager = cookieManager;
    }

    public static void injectUpgradeManager(MainActivity instance, UpgradeManager upgradeManager) {
        instance.upgradeManager = upgradeManager;
    }

    /**
     * SplashManager is held as splashScreenManager.
     */
    public static void injectSplashManager(MainActivity instance, SplashManager splashScreenManager) {
        instance.splashScreenManager = splashScreenManager;
    }

    public static void injectIdNowVideoManager(MainActivity instance, IdNowVideoManager idNowVideoManager) {
        instance.idNowVideoManager = idNowVideoManager;
    }

    public static void injectIdNowAutoManager(MainActivity instance, IdNowAutoManager idNowAutoManager) {
        instance.idNowAutoManager = idNowAutoManager;
    }

    public static void injectRatingManager(MainActivity instance, RatingManager googlePlayRatingManager) {
        instance.googlePlayRatingManager = googlePlayRatingManager;
    }

    /**
     * Same parameter type as injectFirebasePreferences; swapping the two arguments still compiles,
     * so only the binding passed in decides which store each field gets.
     */
    public static void injectPreferencesStore(MainActivity instance, PreferencesStore preferences) {
        instance.preferences = preferences;
    }

    /**
     * This store lands in firebasePreferences, kept apart from the general preferences field.
     */
    public static void injectFirebasePreferences(MainActivity instance, PreferencesStore firebasePreferences) {
        instance.firebasePreferences = firebasePreferences;
    }

    /**
     * The AppPreferences object is kept in the field named state.
     */
    public static void injectAppPreferences(MainActivity instance, AppPreferences state) {
        instance.state = state;
    }

    /**
     * ThirdPartyService is held as systemServicesWrapper.
     */
    public static void injectThirdPartyService(MainActivity instance, ThirdPartyService systemServicesWrapper) {
        instance.systemServicesWrapper = systemServicesWrapper;
    }

    /**
     * Held as deviceUtils, though its type is BitmapHelper.
     */
    public static void injectBitmapHelper(MainActivity instance, BitmapHelper deviceUtils) {
        instance.deviceUtils = deviceUtils;
    }

    /**
     * AppUtils is stored under its own name, unlike the helpers around it.
     */
    public static void injectAppUtils(MainActivity instance, AppUtils appUtils) {
        instance.appUtils = appUtils;
    }

    /**
     * RemoteMessageLocalizer is held as coreUtils.
     */
    public static void injectRemoteMessageLocalizer(MainActivity instance, RemoteMessageLocalizer coreUtils) {
        instance.coreUtils = coreUtils;
    }

    /**
     * DebugPanelHandler has no import, so it comes from this same package.
     */
    public static void injectDebugPanelHandler(MainActivity instance, DebugPanelHandler debugPanelHandler) {
        instance.debugPanelHandler = debugPanelHandler;
    }

    public static void injectEmarsysManager(MainActivity instance, EmarsysManager emarsysManager) {
        instance.emarsysManager = emarsysManager;
    }

    /**
     * AuthManager, UserSettingsManager and JsLoginBridge go into three fields whose names share a
     * reThink stem; match them by type, not by name.
     */
    public static void injectAuthManager(MainActivity instance, AuthManager biometricReThinkPreferencesManager) {
        instance.biometricReThinkPreferencesManager = biometricReThinkPreferencesManager;
    }

    public static void injectUserSettingsManager(MainActivity instance, UserSettingsManager reThinkPreferencesManager) {
        instance.reThinkPreferencesManager = reThinkPreferencesManager;
    }

    public static void injectJsLoginBridge(MainActivity instance, JsLoginBridge reThinkJSEmitter) {
        instance.reThinkJSEmitter = reThinkJSEmitter;
    }

    /**
     * FirebaseMessageListener is held as serviceInterface.
     */
    public static void injectFirebaseMessageListener(MainActivity instance, FirebaseMessageListener serviceInterface) {
        instance.serviceInterface = serviceInterface;
    }
}
