/*
 * Exercises the Firebase messaging path on a host-run MainActivity. A received RemoteMessage
 * posts, skips or reroutes a notification; a tap or dismiss feeds analytics; a new token is passed
 * to the SDKs and the page; login shows the tutorial; and stopping the activity fetches an
 * unread-message count. startMainScreen sets country and language, turns push on in its own
 * preferences file, starts the activity and attaches a tracking client that keeps only
 * notification_ events, stored as name:id strings in tracked and compared in order. receive builds
 * a message with gcm.n.e set and hands it to a freshly created messaging service.
 */
package ellevex.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.hardware.biometrics.BiometricManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.emarsys.Emarsys;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowPendingIntent;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.receiver.NotificationDismissReceiver;
import ellevex.android.systemservices.firebase.TipicoFirebaseMessagingService;
import ellevex.android.systemservices.tracking.TrackingClient;
import ellevex.android.utils.AppUtils;
import ellevex.android.utils.JavaScriptInterface;
import ellevex.android.views.tutorialWizard.TutorialWizardFragment;

@RunWith(HostTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final List<String> tracked = new ArrayList<>();
    private ActivityController<MainActivity> main;

    @Before
    public void startMainScreen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_country", "DE").putString("front_end_language", "de").commit();
        setPushEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        main.get().analyticsEvents.attachTracker(new TrackingClient() {
            public void trackEvent(String name, Map<String, String> params) {
                // Keeps only events named notification_ with their notification_id parameter, so
                // order and ids can be asserted as plain strings.
                if (name.startsWith("notification_")) tracked.add(name + ":" + params.get("notification_id"));
            }
            public void trackBatch(List<String> events, List<String> endpoints) {}
            public String getType() { return "test"; }
        });
    }

    private void setPushEnabled(boolean enabled) {
        // Mode 0 is MODE_PRIVATE; the third test shows this switch decides whether a message is
        // shown.
        app.getSharedPreferences("firebase_preferences", 0).edit().putBoolean("push_notifications_enabled", enabled).commit();
    }

    private static void idle() {
        // Two seconds of looper time run queued and delayed main-thread work without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void awaitLoaded(String url) throws InterruptedException {
        // Runs one main-looper task at a time, up to 500 tasks with 5 ms sleeps between them,
        // until the WebView's last loaded URL is the expected one, so intermediate loads are
        // passed over.
        for (int i = 0; i < 500 && !url.equals(shadowOf(main.get().webView).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertEquals(url, shadowOf(main.get().webView).getLastLoadedUrl());
    }

    private static void receive(String id, String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(id).addData("gcm.n.e", "1");
        // The data arguments are read as key, value pairs, so receive("m", "k", "v") adds k=v, and
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // Each call creates a new service instance and invokes onMessageReceived directly on the
        // test thread.
        Robolectric.buildService(TipicoFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private static boolean immutable(ShadowPendingIntent intent) {
        // Tests the FLAG_IMMUTABLE bit of the pending intent.
        return (intent.getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0;
    }

    @Test
    public void messagePostsNotificationWhoseTapOpensThePageAndDismissIsTracked() throws Exception {
        receive("m1", "gcm.n.body", "Your bet won", "gcm.n.sound2", "notification_sound", "action", "sport/event/1");
        // The posted notification is looked up under id 2 and must carry the default channel, the
        // app title, the body and the small icon.
        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals("default", shown.getChannelId());
        assertEquals("Ellevex", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your bet won", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_tipico_t, shown.getSmallIcon().getResId());
        // From API 26 the channel owns the sound; the payload's name is looked up as the code does.
        assertEquals(R.raw.notification_sound, AppUtils.Companion.getSoundResourceId("notification_sound"));
        ShadowPendingIntent tap = shadowOf(shown.contentIntent);
        ShadowPendingIntent dismiss = shadowOf(shown.deleteIntent);
        // The tap must start an activity and the dismiss must send a broadcast, and both must be
        // immutable.
        assertTrue(tap.isActivityIntent() && immutable(tap) && dismiss.isBroadcastIntent() && immutable(dismiss));
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());

        // Delivering the tap's saved intent as a new intent makes the page load the action path
        // with the stored language and a #home/ fragment.
        main.newIntent(new Intent(tap.getSavedIntent()));
        awaitLoaded("https://sports.ellevex-de.example/sport/event/1?language=de#home/");
        // The dismiss receiver is called directly with the saved broadcast; the tracked list must
        // then hold receive, open and dismiss, all under the message id.
        new NotificationDismissReceiver().onReceive(app, dismiss.getSavedIntent());
        assertEquals(Arrays.asList("notification_receive_tp:m1", "notification_open_tp:m1", "notification_dismiss_tp:m1"), tracked);
    }

    @Test
    public void secondMessageBeforeATapGivesTheNotificationItsPageAndId() throws Exception {
        receive("px-501", "gcm.n.body", "First", "action", "sport/event/501");
        receive("px-502", "gcm.n.body", "Second", "action", "sport/event/502");
        // The notification under id 2 after the second message must carry the second page and id
        // in both its tap and dismiss intents.
        Notification shown = shadowOf(notifications).getNotification(2);
        main.newIntent(new Intent(shadowOf(shown.contentIntent).getSavedIntent()));
        awaitLoaded("https://sports.ellevex-de.example/sport/event/502?language=de#home/");
        new NotificationDismissReceiver().onReceive(app, shadowOf(shown.deleteIntent).getSavedIntent());
        assertEquals(Arrays.asList("notification_receive_tp:px-501", "notification_receive_tp:px-502",
                "notification_open_tp:px-502", "notification_dismiss_tp:px-502"), tracked);
    }

    @Test
    public void httpClickActionOpensBrowserAndNothingIsShownWhilePushIsOff() {
        // An http click_action turns the tap into a VIEW intent for that URL that still carries
        // the message id as an extra.
        receive("m2", "gcm.n.body", "News", "gcm.n.click_action", "https://news.example/a");
        Intent browser = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://news.example/a"), browser.getData());
        assertEquals("m2", browser.getStringExtra("ellevex.android.notificationId"));

        // cancelAll clears the first notification, so size() counts only what is posted while push
        // is off; m3 must be neither shown nor tracked.
        notifications.cancelAll();
        setPushEnabled(false);
        receive("m3", "gcm.n.body", "Ignored");
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(Arrays.asList("notification_receive_tp:m2"), tracked);
    }

    @Test
    public void emarsysMessageGoesToEmarsysAndItsDeepLinkOpensThePage() throws Exception {
        // ems_msg set to true hands the message to Emarsys; its DeepLink app event loads the
        // payload url on the page, and the app posts no notification of its own.
        receive("m4", "gcm.n.body", "Promo", "ems_msg", "true",
                "ems", "{\"actions\":[{\"type\":\"MEAppEvent\",\"name\":\"DeepLink\",\"payload\":{\"url\":\"promo/1\"}}]}");
        awaitLoaded("https://sports.ellevex-de.example/promo/1?language=de#home/");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newTokenGoesToAdjustEmarsysAndPreferencesAndThePageGetsItOnLoad() throws Exception {
        // onNewToken is called directly, and the token must reach the default preferences, Emarsys
        // and the adjust_preferences file.
        Robolectric.buildService(TipicoFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(app).getString("FirebaseInstanceIdToken", null));
        assertEquals("token-1", Emarsys.getPush().getPushToken());
        assertEquals("token-1", app.getSharedPreferences("adjust_preferences", 0).getString("push_token", null));

        // Reporting 100% progress counts as a finished page load, after which the device-token
        // registration script is loaded.
        shadowOf(main.get().webView).getWebChromeClient().onProgressChanged(main.get().webView, 100);
        awaitLoaded(app.getString(R.string.rethink_register_device_token, "token-1"));
    }

    @Test
    public void loginShowsTutorialThroughNextToDoneThenViewedAndFingerprintOffered() {
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        MainActivity activity = main.get();
        // Remote config with the feature flags on (the tutorial and fingerprint gates read some of them).
        Map<String, Object> config = new HashMap<>();
        for (String flag : new String[]{"show_notifications_tutorial", "enable_finger_print", "casino_native_app_check",
                "show_application_review_dialog", "app_review_in_google_play"}) config.put(flag, true);
        // onEvent receives the flags as remote config values, turning on the gates that the
        // tutorial and fingerprint flows read.
        activity.onEvent(config);
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
        // Setting a current user acts as the login that opens the tutorial wizard as the content
        // fragment.
        js.setCurrentUser("{\"customerId\":42}");
        idle();
        View view = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).requireView();
        // Three pages: two taps on next_arrow reach the last page, where the arrow is gone and
        // done can be tapped.
        assertEquals(3, ((ViewPager) view.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(app.getString(R.string.push_notifications_first_page_title), ((TextView) view.findViewById(R.id.tutorial_title)).getText().toString());

        view.findViewById(R.id.next_arrow).performClick();
        view.findViewById(R.id.next_arrow).performClick();
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.next_arrow).getVisibility());
        view.findViewById(R.id.text_done).performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PUSH_TUTORIAL_VIEWED", false));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag-fingerprint-enable-fragment") != null);
        // A second login after the tutorial was marked viewed must not open the wizard again.
        js.setCurrentUser("{\"customerId\":42}");
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof TutorialWizardFragment));
    }

    /**
     * Polls for up to 50 rounds, each a 100 ms sleep plus a main-looper idle, until the presence
     * of the my-messages notification equals shown, then returns that notification or null.
     */
    private Notification awaitMyMessages(boolean shown) throws InterruptedException {
        // The cast to short keeps the low 16 bits of the int, sign-extended, and the result is the
        // id that is polled.
        int id = (short) -136588760;
        for (int i = 0; i < 50 && (shadowOf(notifications).getNotification(id) != null) != shown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void stopAsksThePageDomainWithItsCookiesThenPostsAndCancelsMyMessages() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Two queued bodies: 3 answers the first stop and 0 answers the second.
            server.enqueue(new MockResponse().setBody("3"));
            server.enqueue(new MockResponse().setBody("0"));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            // A system property points the unread-count request at the local server; it is cleared
            // in finally so it cannot leak into later tests in the same JVM.
            System.setProperty("ellevex.messages.url", server.url("/ajax/messagecount/unread").toString());
            // The session cookie set for the page's domain must come back in the request's Cookie
            // header.
            CookieManager.getInstance().setCookie("https://sports.ellevex-de.example", "SESSION=s1");
            main.pause().stop();
            Notification shown = awaitMyMessages(true);
            RecordedRequest request = server.takeRequest();
            assertEquals("/ajax/messagecount/unread", request.getPath());
            assertTrue(request.getHeader("Cookie").contains("SESSION=s1"));
            assertEquals("tipico_channel_my_messages", shown.getChannelId());
            // The text is the unread-messages string formatted with the count 3 from the server.
            assertEquals(app.getString(R.string.notification_unread_messages, 3), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // Going through restart, resume and stop again fetches the count 0, after which the
            // poll must find the notification gone.
            main.restart().resume().pause().stop();
            assertEquals(null, awaitMyMessages(false));
        } finally {
            System.clearProperty("ellevex.messages.url");
        }
    }
}
