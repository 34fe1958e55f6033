package ellevex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ellevex.android.HostTestRunner;
import ellevex.android.R;

@RunWith(HostTestRunner.class)
public class UnreadMessagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private static final int MY_MESSAGES_ID = (short) -136588760;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private Notification awaitMessagesNotification(boolean shown) throws InterruptedException {
        for (int i = 0; i < 50 && (shadowOf(notifications).getNotification(MY_MESSAGES_ID) != null) != shown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(notifications).getNotification(MY_MESSAGES_ID);
    }

    @Test
    public void stopAsksThePageDomainWithItsCookiesThenPostsAndCancelsMyMessages() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_country", "DE").commit();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("3"));
            server.enqueue(new MockResponse().setBody("0"));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("ellevex.messages.url", server.url("/ajax/messagecount/unread").toString());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            idle();
            CookieManager.getInstance().setCookie("https://sports.ellevex-de.example", "SESSION=s1");

            main.pause().stop();
            Notification shown = awaitMessagesNotification(true);
            RecordedRequest request = server.takeRequest();
            assertEquals("/ajax/messagecount/unread", request.getPath());
            assertTrue(request.getHeader("Cookie").contains("SESSION=s1"));
            assertEquals("tipico_channel_my_messages", shown.getChannelId());
            assertEquals(app.getString(R.string.notification_unread_messages, 3), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(3, shown.number);

            main.restart().resume().pause().stop();
            assertEquals(null, awaitMessagesNotification(false));
            assertEquals(2, server.getRequestCount());
        } finally {
            System.clearProperty("ellevex.messages.url");
        }
    }
}
