package ellevex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ellevex.android.HostTestRunner;

/** Links and push extras arriving at the main screen, when it starts and while it runs. */
@RunWith(HostTestRunner.class)
public class DeepLinkTest {

    @Before
    public void country() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_country", "DE").putString("front_end_language", "de").commit();
    }

    private static String loadedAfterIdle(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void viewIntentStartingTheAppLoadsItsLinkAsGiven() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sports.ellevex-de.example/event/77?x=1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals("https://sports.ellevex-de.example/event/77?x=1", loadedAfterIdle(activity));
    }

    @Test
    public void pushExtrasAndLinksReachingTheRunningAppLoadTheirPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        loadedAfterIdle(controller.get());

        controller.newIntent(new Intent().putExtra("ellevex.android.notificationId", "m-1").putExtra("action", "sportsbook/football/"));
        assertEquals("https://sports.ellevex-de.example/sportsbook/football?language=de#home/", loadedAfterIdle(controller.get()));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sports.ellevex-de.example/event/78")));
        assertEquals("https://sports.ellevex-de.example/event/78", loadedAfterIdle(controller.get()));
    }
}
