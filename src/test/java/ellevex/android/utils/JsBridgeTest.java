/*
 * Calls the JavaScriptInterface that MainActivity registers on its WebView as "JSInterface", as
 * the page would, and checks what the app does in reply. Replies are JavaScript strings run in the
 * WebView. The PageScripts shadow captures them, so screen.awaitScript can wait for one by a
 * fragment of its text, and PageScripts.lastPage reads page loads. Other effects are checked where
 * they land: started intents through screen.started, the default locale, activity state and
 * settings, dialogs, trackers and the IDnow SDK. Arguments arrive as JSON text, sometimes as a
 * JSON string literal that itself holds JSON.
 */
package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import de.idnow.sdk.IDnowSDK;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ellevex.android.HostTestRunner;
import ellevex.android.MainScreen;
import ellevex.android.PageScripts;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.app.AppLifecycleObserver;
import ellevex.android.app.ElleVexApplication;
import ellevex.android.manager.Credentials;
import ellevex.android.systemservices.tracking.TrackingClient;

/** The page's calls to "JSInterface", by purpose, and the app's answers run in the page. */
@RunWith(HostTestRunner.class)
@Config(shadows = PageScripts.class)
public class JsBridgeTest {
    private MainScreen screen;
    private MainActivity activity;
    private JavaScriptInterface js;

    @Before
    public void start() {
        screen = MainScreen.start();
        activity = screen.activity;
        // The object the page calls, fetched from the WebView's shadow by the name it was
        // registered under.
        js = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
    }

    @Test
    public void userCallsLogInAndSetTheFrontEndLanguage() throws Exception {
        // The stored messaging token must exist before the user is set, because the device-token
        // script carries it, here as 'fcm-1'.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("FirebaseInstanceIdToken", "fcm-1").commit();
        js.setCurrentUser("{\"customerId\":12,\"customerUuid\":\"u-1\",\"username\":\"max\"}");
        assertEquals("javascript: window.rethink && rethink.registerDeviceToken && rethink.registerDeviceToken('fcm-1');",
                screen.awaitScript("registerDeviceToken"));

        // The argument is a JSON string literal holding JSON, so it is decoded twice to reach
        // "en"; the app then switches the default locale and reloads the home page with
        // language=en.
        js.setLanguage("\"{\\\"language\\\":\\\"en\\\"}\"");
        MainScreen.idle(500);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("https://sports.ellevex-de.example/?language=en#home/", PageScripts.lastPage(activity.webView));

        // A flat array of key/value pairs; its language entry "tr" reloads the home page with
        // language=tr.
        js.setSetting("[\"customerUuid\",\"u-1\",\"language\",\"tr\"]");
        MainScreen.idle(500);
        assertEquals("https://sports.ellevex-de.example/?language=tr#home/", PageScripts.lastPage(activity.webView));
    }

    @Test
    public void configsPermissionsAndLoginAreAnsweredToThePage() throws Exception {
        // Built from the same format string and the same device and settings values, so the reply
        // must match it character for character.
        String configs = activity.getString(R.string.rethink_set_native_app_config, false,
                AppUtils.Companion.isFingerprintAvailable(activity), false, true, activity.appSettings.isIdnowAutoSupport());
        js.getNativeAppConfigs();
        assertEquals(configs, screen.awaitScript("setNativeAppConfig"));
        // A quote in the password is escaped for the script: it's becomes it\'s inside the
        // single-quoted argument.
        activity.reThinkJSEmitter.jsLoginAutoLogin(new Credentials("max", "it's"));
        assertEquals("javascript: window.rethink && rethink.login && rethink.login.autoLogin('max', 'it\\'s');", screen.awaitScript("autoLogin"));

        // One notification channel is deleted first, and the reply must then report false as the
        // last of its four flags.
        activity.getSystemService(NotificationManager.class).deleteNotificationChannel("tipico_channel_my_bets");
        js.getNativePermissions();
        assertEquals("javascript: window.rethink && rethink.notifications && rethink.notifications.nativePermissions(true, true, true, false);",
                screen.awaitScript("nativePermissions"));

        // Opens the system page with this app's notification settings, naming the package in
        // EXTRA_APP_PACKAGE.
        js.openNotificationSettings();
        Intent settings = screen.started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void returnToForegroundIsToldToThePage() throws Exception {
        // The process lifecycle (one for all tests in the JVM, so played here) starts, stops, starts.
        AppLifecycleObserver process = ((ElleVexApplication) activity.getApplication()).appLifecycleObserver;
        process.onStart(ProcessLifecycleOwner.get());
        process.onStop(ProcessLifecycleOwner.get());
        process.onStart(ProcessLifecycleOwner.get());
        // The returnedFromBackground script is awaited once a start has followed a stop.
        assertEquals("javascript: window.rethink && rethink.returnedFromBackground && rethink.returnedFromBackground();",
                screen.awaitScript("returnedFromBackground"));
    }

    @Test
    public void navigationCallsOpenTheBrowserStoreTheUrlAndDismissTheSplash() throws Exception {
        // A payment URL opens outside the app with the URL as the intent's data, while a link on
        // the app's own site starts nothing.
        js.openInBrowser("{\"url\":\"https://pay.examplebet.example/android/\"}");
        assertEquals(Uri.parse("https://pay.examplebet.example/android/"), screen.started().getData());
        js.openInBrowser("{\"url\":\"https://sports.ellevex-de.example/bet/1\"}");
        assertNull(screen.started());

        // The argument is a JSON string literal; the state keeps its value without the quotes.
        js.setExternalUrl("\"https://ext.example/page\"");
        assertEquals("https://ext.example/page", activity.state.getExternalUrl());

        // The version text is on screen until setLoaded; the IDnow-support script is awaited so
        // the load has been handled before the check.
        assertTrue(activity.findViewById(R.id.version_textView).isShown());
        js.setLoaded();
        screen.awaitScript("putIsIdNowSdkSupported(true)");
        View version = activity.findViewById(R.id.version_textView);
        // The view may be removed or only hidden, so either passes.
        assertTrue(version == null || !version.isShown());
    }

    @Test
    public void shareUrlOffersTheChooserAndReportsTheChosenTarget() throws Exception {
        Map<String, Map<String, String>> tracked = new HashMap<>();
        // A test tracker keyed by event name that keeps each event's parameters, so the
        // share_service event can be read back.
        activity.analyticsEvents.attachTracker(new TrackingClient() {
            @Override public void trackEvent(String event, Map<String, String> params) { tracked.put(event, params); }
            @Override public void trackBatch(List<String> events, List<String> endpoints) {}
            @Override public String getType() { return "tracker_test"; }
        });
        // The shared text is the page's text, a space, and then the URL.
        js.shareUrl("{\"url\":\"https://sports.ellevex-de.example/bet/1\",\"text\":\"My bet\"}");
        MainScreen.idle(500);
        Intent chooser = screen.started();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My bet https://sports.ellevex-de.example/bet/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The chooser's result IntentSender is fired as the system would fire it, naming the
        // target the user picked; the app tracks this as share_service with the ComponentName's
        // toString as the value.
        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        chosen.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Share")), null, null);
        MainScreen.idle(500);
        assertEquals("ComponentInfo{com.example.chat/com.example.chat.Share}", tracked.get("share_service").get("share_service"));
    }

    @Test
    public void shareUrlBelowAndroid10WithNoShareTargetStartsNothing() {
        // Sets the platform level to 28 through reflection; at that level shareUrl must start no
        // activity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        js.shareUrl("{\"url\":\"https://sports.ellevex-de.example/bet/1\"}");
        MainScreen.idle(500);
        assertNull(screen.started());
    }

    @Test
    public void shareScreenshotSharesTheSavedImageThroughTheFileProvider() {
        // The saved screenshot is shared through a file-provider Uri whose last segment names a
        // non-empty file under Screenshots in the external files directory; the text is the URL
        // alone.
        js.shareScreenshot("{\"url\":\"https://sports.ellevex-de.example/bet/1\"}");
        MainScreen.idle(500);
        Intent send = screen.started().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider_authority), image.getAuthority());
        assertTrue(new File(activity.getExternalFilesDir(null), "Screenshots/" + image.getLastPathSegment()).length() > 0);
        assertEquals("https://sports.ellevex-de.example/bet/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void featureCallsReachTheirHandlers() {
        // A card is opened once and its dialog dismissed before the page asks for the cards.
        activity.customerCardManager.openCustomerCardWithUrl(activity, "12345678901234567890");
        ShadowDialog.getLatestDialog().dismiss();
        js.showCustomerCards();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // The username call updates the customer_id view of the card dialog that is already
        // showing.
        js.AppGlobalUsername("C-77");
        assertEquals("C-77", ((TextView) card.findViewById(R.id.customer_id)).getText().toString());
        card.dismiss(); // the card dialog outlives its activity (a companion field)

        int bets = activity.appSettings.getPlacedBetsCount();
        // The review trigger counts one more placed bet.
        js.triggerAppReview();
        assertEquals(bets + 1, activity.appSettings.getPlacedBetsCount());

        // The identId from the JSON becomes the IDnow SDK's transaction token.
        js.triggerIdNowProcess("{\"identId\":\"ID-1\"}");
        assertEquals("ID-1", IDnowSDK.getTransactionToken());
    }
}
