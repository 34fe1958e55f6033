/*
 * Tests how a start of MainActivity applies Firebase Remote Config. Offline, the fetch fails, so
 * the first start runs on the app's defaults, and values set as SDK defaults afterwards are read
 * by the next start under their key names. The await and start helpers are public static and are
 * also used by other tests. await polls for up to 100 rounds, each advancing the paused main
 * looper by 100 ms and sleeping 50 ms.
 */
package ellevex.android.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ellevex.android.HostTestRunner;
import ellevex.android.activities.MainActivity;
import ellevex.android.utils.AppSettings;
import ellevex.android.utils.UrlClassifier;

@RunWith(HostTestRunner.class)
public class RemoteConfigTest {

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The last check turns a timeout, after about 5 s of wall time, into a test failure.
        assertTrue(done.getAsBoolean());
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void startAppliesDefaultsAndALaterStartStoresTheSdkValuesUnderTheirNames() throws Exception {
        MainActivity first = start();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A failed fetch status shows that the start has finished its fetch attempt; idle then
        // runs what the failure posted to the main thread.
        await(() -> remoteConfig.getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE);
        shadowOf(Looper.getMainLooper()).idle();
        // The minimum fetch interval and the review list are the values the start configured, and
        // the special-URL check still finds no match.
        assertEquals(5400, remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds());
        assertEquals("5,10,20", remoteConfig.getString("app_review_csv"));
        assertFalse(UrlClassifier.isSpecialUrl("https://promo.example/today", first.state));

        // Offline the fetch fails; a later start runs on the values the SDK holds.
        Map<String, Object> values = new HashMap<>();
        values.put("browser_url_regex", "https://promo\\.example/.*");
        values.put("app_review_csv", "2");
        values.put("ip_redirect_country_codes", "CH");
        values.put("sports_whitelist_deep_links", "promo.example");
        values.put("oasis_info", "{\"en\":{\"title\":\"T\",\"body\":\"B\",\"last\":\"L\"}}");
        // Values set as SDK defaults are what getString returns when nothing was fetched, so the
        // second start reads these under their names.
        Task<Void> set = remoteConfig.setDefaultsAsync(values);
        await(set::isComplete);

        MainActivity second = start();
        // The Oasis info is filled in asynchronously, so the test polls for the JSON before
        // checking the other settings.
        await(() -> second.appSettings.getOasisInfo().startsWith("{\"en\""));
        assertTrue(UrlClassifier.isSpecialUrl("https://promo.example/today", second.state));
        assertTrue(second.appSettings.isCountryCodeRedirected("CH"));
        assertFalse(second.appSettings.isDeepLinkWhitelisted(java.net.URI.create("https://other.example/")));
        // With app_review_csv set to 2, isBetCountMatch is false after one increment and true
        // after the second, consistent with the count reaching the listed 2.
        second.appSettings.incrementPlacedBetsCount();
        assertFalse(AppSettings.Companion.isBetCountMatch());
        second.appSettings.incrementPlacedBetsCount();
        assertTrue(AppSettings.Companion.isBetCountMatch());
    }
}
