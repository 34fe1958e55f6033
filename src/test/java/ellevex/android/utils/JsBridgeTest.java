package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import de.idnow.sdk.IDnowSDK;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ellevex.android.HostTestRunner;
import ellevex.android.PageScripts;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.app.ElleVexApplication;
import ellevex.android.systemservices.tracking.TrackingClient;

/** The page's calls to "JSInterface", grouped by purpose, and what the app answers the page. */
@RunWith(HostTestRunner.class)
@Config(shadows = PageScripts.class)
public class JsBridgeTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private MainActivity activity;
    private JavaScriptInterface js;

    @Before
    public void start() {
        prefs.edit().putString("key_country", "DE").putString("front_end_language", "de").commit();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(3000);
        js = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the app to run a script containing the fragment in the page (the work may pass a background thread). */
    private String awaitScript(String fragment) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String script : PageScripts.of(activity.webView)) {
                if (script.contains(fragment)) return script;
            }
            Thread.sleep(20);
            idle(100);
        }
        fail("no script with " + fragment + " in " + PageScripts.of(activity.webView));
        return null;
    }

    /** Waits for the stored credentials to read "username" or "username:password". */
    private void awaitStored(String credentials) throws InterruptedException {
        String[] stored = new String[1];
        for (int i = 0; i < 100 && !credentials.equals(stored[0]); i++) {
            activity.biometricReThinkPreferencesManager.observeAuthEvents(c -> {
                stored[0] = c.getPassword().isEmpty() ? c.getUsername() : c.getUsername() + ":" + c.getPassword();
                return kotlin.Unit.INSTANCE;
            }, null);
            Thread.sleep(20);
            idle(100);
        }
        assertEquals(credentials, stored[0]);
    }

    private void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void userCallsLogInAndSetTheFrontEndLanguage() throws Exception {
        prefs.edit().putString("FirebaseInstanceIdToken", "fcm-1").commit();
        js.setCurrentUser("{\"customerId\":12,\"customerUuid\":\"u-1\",\"username\":\"max\"}");
        assertEquals("javascript: window.rethink && rethink.registerDeviceToken && rethink.registerDeviceToken('fcm-1');",
                awaitScript("registerDeviceToken"));
        assertEquals("12", activity.state.getDeviceToken());

        js.setLanguage("\"{\\\"language\\\":\\\"en\\\"}\"");
        idle(500);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("https://sports.ellevex-de.example/?language=en#home/", PageScripts.lastPage(activity.webView));

        js.setSetting("[\"language\",\"tr\",\"userId\",\"42\"]");
        idle(500);
        assertEquals("https://sports.ellevex-de.example/?language=tr#home/", PageScripts.lastPage(activity.webView));
        assertEquals("42", activity.state.getDeviceToken());
    }

    @Test
    public void configsAndPermissionsAreAnsweredToThePage() throws Exception {
        String configs = activity.getString(R.string.rethink_set_native_app_config, false,
                AppUtils.Companion.isFingerprintAvailable(activity), false, true, activity.appSettings.isIdnowAutoSupport());
        js.getNativeAppConfigs();
        assertEquals(configs, awaitScript("setNativeAppConfig"));
        PageScripts.of(activity.webView).clear();
        js.getBiometricStatus();
        assertEquals(configs, awaitScript("setNativeAppConfig"));

        activity.getSystemService(NotificationManager.class).deleteNotificationChannel("tipico_channel_my_bets");
        js.getNativePermissions();
        assertEquals("javascript: window.rethink && rethink.notifications && rethink.notifications.nativePermissions(true, true, true, false);",
                awaitScript("nativePermissions"));

        js.openNotificationSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void biometricCallsStoreTheCredentialsTheAutoLoginSends() throws Exception {
        js.setBiometricUsername("{\"username\":\"max\"}");
        awaitStored("max");
        js.setBiometricPassword("{\"password\":\"it's\"}");
        awaitStored("max:it's");
        activity.fingerprintController.onFingerprintSuccess();
        assertEquals("javascript: window.rethink && rethink.login && rethink.login.autoLogin('max', 'it\\'s');",
                awaitScript("autoLogin"));
    }

    @Test
    public void returnToForegroundIsToldToThePage() throws Exception {
        // What the process lifecycle calls when the app's first activity starts again (the
        // process lifecycle is shared by every test in the JVM, so it is called here directly).
        ((ElleVexApplication) activity.getApplication()).appLifecycleObserver.onStart(ProcessLifecycleOwner.get());
        assertEquals("javascript: window.rethink && rethink.returnedFromBackground && rethink.returnedFromBackground();",
                awaitScript("returnedFromBackground"));
    }

    @Test
    public void navigationCallsOpenTheBrowserStoreTheUrlAndDismissTheSplash() throws Exception {
        installBrowser();
        js.openInBrowser("{\"url\":\"https://pay.examplebet.example/android/\"}");
        assertEquals(Uri.parse("https://pay.examplebet.example/android/"), shadowOf(activity).getNextStartedActivity().getData());
        js.openInBrowser("{\"url\":\"https://sports.ellevex-de.example/bet/1\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        js.setExternalUrl("\"https://ext.example/page\"");
        assertEquals("https://ext.example/page", activity.state.getDeviceModel());

        assertTrue(activity.findViewById(R.id.version_textView).isShown());
        js.setLoaded();
        awaitScript("putIsIdNowSdkSupported(true)");
        View version = activity.findViewById(R.id.version_textView);
        assertTrue(version == null || !version.isShown());
    }

    @Test
    public void shareUrlOffersTheChooserAndReportsTheChosenTarget() throws Exception {
        Tracked tracked = new Tracked();
        activity.analyticsEvents.attachTracker(tracked);
        js.shareUrl("{\"url\":\"https://sports.ellevex-de.example/bet/1\",\"text\":\"My bet\"}");
        idle(500);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My bet https://sports.ellevex-de.example/bet/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_betslip), send.getStringExtra(Intent.EXTRA_SUBJECT));

        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        chosen.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Share")), null, null);
        idle(500);
        assertEquals("ComponentInfo{com.example.chat/com.example.chat.Share}", tracked.events.get("share_service").get("share_service"));
    }

    @Test
    public void shareScreenshotSharesTheSavedImageThroughTheFileProvider() {
        js.shareScreenshot("{\"url\":\"https://sports.ellevex-de.example/bet/1\"}");
        idle(500);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider_authority), image.getAuthority());
        assertTrue(image.getLastPathSegment().matches("betapp_img\\d+\\.png"));
        assertTrue(new File(activity.getExternalFilesDir(null), "Screenshots/" + image.getLastPathSegment()).length() > 0);
        assertEquals("https://sports.ellevex-de.example/bet/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
    }

    @Test
    public void featureCallsReachTheirHandlers() {
        js.showCustomerCards();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        int bets = activity.appSettings.getPlacedBetsCount();
        js.triggerAppReview();
        assertEquals(bets + 1, activity.appSettings.getPlacedBetsCount());

        js.triggerIdNowProcess("{\"identId\":\"ID-1\"}");
        assertEquals("ID-1", IDnowSDK.getTransactionToken());
    }

    private static class Tracked implements TrackingClient {
        final Map<String, Map<String, String>> events = new HashMap<>();

        @Override public void trackEvent(String eventName, Map<String, String> attributes) { events.put(eventName, new HashMap<>(attributes)); }
        @Override public void trackBatch(List<String> events, List<String> endpoints) {}
        @Override public String getType() { return "tracker_test"; }
    }
}
