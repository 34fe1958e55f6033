package ellevex.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.emarsys.Emarsys;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPendingIntent;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.receiver.NotificationDismissReceiver;
import ellevex.android.systemservices.firebase.TipicoFirebaseMessagingService;
import ellevex.android.systemservices.tracking.TrackingClient;
import ellevex.android.utils.AppUtils;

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
        idle(3);
        main.get().analyticsEvents.attachTracker(new TrackingClient() {
            public void trackEvent(String name, Map<String, String> attributes) {
                if (name.startsWith("notification_")) tracked.add(name + ":" + attributes.get("notification_id"));
            }
            public void trackBatch(List<String> events, List<String> endpoints) {}
            public String getType() { return "test"; }
        });
    }

    private void setPushEnabled(boolean enabled) {
        app.getSharedPreferences("firebase_preferences", 0).edit().putBoolean("push_notifications_enabled", enabled).commit();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void awaitLoaded(String url) throws InterruptedException {
        for (int i = 0; i < 500 && !url.equals(shadowOf(main.get().webView).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertEquals(url, shadowOf(main.get().webView).getLastLoadedUrl());
    }

    private static TipicoFirebaseMessagingService service() {
        return Robolectric.buildService(TipicoFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String id, String... data) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(id);
        for (int i = 0; i < data.length; i += 2) builder.addData(data[i], data[i + 1]);
        return builder.build();
    }

    private static boolean immutable(ShadowPendingIntent intent) {
        return (intent.getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0;
    }

    @Test
    public void messagePostsNotificationWhoseTapOpensThePageAndDismissIsTracked() {
        service().onMessageReceived(message("m1", "gcm.n.e", "1", "gcm.n.body", "Your bet won",
                "gcm.n.sound2", "notification_sound", "action", "sport/event/1"));

        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals("default", shown.getChannelId());
        assertEquals("Ellevex", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your bet won", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_tipico_t, shown.getSmallIcon().getResId());
        // From API 26 the channel owns the sound; the payload's sound name is looked up as the code does.
        assertEquals(R.raw.notification_sound, AppUtils.Companion.getSoundResourceId("notification_sound"));
        ShadowPendingIntent tap = shadowOf(shown.contentIntent);
        ShadowPendingIntent dismiss = shadowOf(shown.deleteIntent);
        assertTrue(tap.isActivityIntent() && immutable(tap));
        assertTrue(dismiss.isBroadcastIntent() && immutable(dismiss));
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());

        main.newIntent(new Intent(tap.getSavedIntent()));
        idle(1);
        assertEquals("https://sports.ellevex-de.example/sport/event/1?language=de#home/", shadowOf(main.get().webView).getLastLoadedUrl());

        new NotificationDismissReceiver().onReceive(app, dismiss.getSavedIntent());
        assertEquals(Arrays.asList("notification_receive_tp:m1", "notification_open_tp:m1", "notification_dismiss_tp:m1"), tracked);
    }

    @Test
    public void httpClickActionOpensBrowserAndNothingIsShownWhilePushIsOff() {
        service().onMessageReceived(message("m2", "gcm.n.e", "1", "gcm.n.body", "News", "gcm.n.click_action", "https://news.example/a"));
        Intent browser = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://news.example/a"), browser.getData());
        assertEquals("m2", browser.getStringExtra("ellevex.android.notificationId"));

        notifications.cancelAll();
        setPushEnabled(false);
        service().onMessageReceived(message("m3", "gcm.n.e", "1", "gcm.n.body", "Ignored"));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(Arrays.asList("notification_receive_tp:m2"), tracked);
    }

    @Test
    public void emarsysMessageGoesToEmarsysAndItsDeepLinkOpensThePage() throws Exception {
        service().onMessageReceived(message("m4", "gcm.n.e", "1", "gcm.n.body", "Promo", "ems_msg", "true",
                "ems", "{\"actions\":[{\"type\":\"MEAppEvent\",\"name\":\"DeepLink\",\"payload\":{\"url\":\"promo/1\"}}]}"));
        awaitLoaded("https://sports.ellevex-de.example/promo/1?language=de#home/");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newTokenGoesToAdjustEmarsysAndPreferencesAndTheMainScreenSendsItToThePage() throws Exception {
        service().onNewToken("token-1");
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(app).getString("FirebaseInstanceIdToken", null));
        assertEquals("token-1", Emarsys.getPush().getPushToken());
        assertEquals("token-1", app.getSharedPreferences("adjust_preferences", 0).getString("push_token", null));

        shadowOf(main.get().webView).getWebChromeClient().onProgressChanged(main.get().webView, 100);
        awaitLoaded(app.getString(R.string.rethink_register_device_token, "token-1"));
    }
}
