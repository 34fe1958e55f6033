/*
 * Starts MainActivity through Robolectric and checks the start URL and the WebView setup, the
 * splash version text, and a country lookup answered by a local MockWebServer. It also checks the
 * no-connection screen and its retry. Preferences are written before start() because the activity
 * reads them while starting, and start() runs 3 s of looper time after setup.
 */
package ellevex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ellevex.android.HostTestRunner;
import ellevex.android.R;

@RunWith(HostTestRunner.class)
public class MainActivityTest {
    /**
     * The app's default shared preferences, the same store the activity reads the country and
     * language from.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(3);
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String shownText(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null both for a missing view and for a hidden one, so null means the text is not
        // on screen.
        return view != null && view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void startOpensMainScreenWithStartUrlAndPageLoadHidesSplash() {
        prefs.edit().putString("key_country", "DE").putString("front_end_language", "de").commit();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // This is asserted before start(), so the channel exists before any activity runs.
        assertEquals("Ellevex", notifications.getNotificationChannel("default").getName());

        MainActivity activity = start();
        WebView webView = activity.webView;
        // Country DE with language de gives the DE domain, the language query and the #home/
        // fragment.
        assertEquals("https://sports.ellevex-de.example/?language=de#home/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().contains(" CustomContent:android/"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("JSInterface"));
        assertEquals("v7.0.5", shownText(activity, R.id.version_textView));

        // Progress 100 marks the page as loaded, and after 3 s the splash with the version text is
        // no longer shown.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        idle(3);
        assertEquals(null, shownText(activity, R.id.version_textView));
    }

    @Test
    public void countryLookupChangesDomainAndSavesCountry() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("[{\"data\":{\"geoBlocks\":{\"location\":{\"country\":\"AT\",\"region\":\"9\"}}}}]"));
            // Port 0 picks a free port, and the URL reaches the app through the ellevex.geo.url
            // property, which the finally block clears.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("ellevex.geo.url", server.url("/graphql").toString());
            MainActivity activity = start();
            // The lookup answers off the main thread, so each round sleeps real time before
            // idling, for up to 50 rounds or until a first URL loads.
            for (int i = 0; i < 50 && shadowOf(activity.webView).getLastLoadedUrl() == null; i++) {
                Thread.sleep(100);
                idle(1);
            }
            assertTrue(server.takeRequest().getBody().readUtf8().contains("geoBlocks"));
            // The reply's country AT maps to the .com domain with language en, and AT is saved as
            // the country.
            assertEquals("https://sports.ellevex-com.example/?language=en#home/", shadowOf(activity.webView).getLastLoadedUrl());
            assertEquals("AT", prefs.getString("key_country", null));
        } finally {
            System.clearProperty("ellevex.geo.url");
        }
    }

    @Test
    public void unreachableServerShowsMessageAndRetryLoadsAgain() {
        prefs.edit().putString("key_country", "DE").commit();
        MainActivity activity = start();
        WebView webView = activity.webView;
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; the 6 s idle that follows lets the
        // server message appear.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://sports.ellevex-de.example/");
        idle(6);
        assertEquals(activity.getString(R.string.no_connection_to_server), shownText(activity, R.id.text_no_connection));

        activity.findViewById(R.id.button_retry).performClick();
        idle(3);
        // Retry reloads the WebView exactly once, rather than loading a new URL, and the message
        // is hidden again.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(null, shownText(activity, R.id.text_no_connection));
    }
}
