/*
 * Starts the main screen with a VIEW intent, or feeds intents to the running activity through
 * newIntent. Each time it reads the WebView's last loaded URL after 3 s of looper time.
 */
package ellevex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;

import ellevex.android.HostTestRunner;
import ellevex.android.MainScreen;

/** Links and push extras arriving at the main screen, when it starts and while it runs. */
@RunWith(HostTestRunner.class)
public class DeepLinkTest {

    /**
     * Idles 3 s before reading, so loads the activity posts for the new intent have run.
     */
    private static String loaded(MainScreen screen) {
        MainScreen.idle(3000);
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void viewIntentStartingTheAppLoadsItsLinkAsGiven() {
        MainScreen screen = MainScreen.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sports.ellevex-de.example/event/77?x=1")));
        assertEquals("https://sports.ellevex-de.example/event/77?x=1", loaded(screen));
    }

    @Test
    public void pushExtrasAndLinksReachingTheRunningAppLoadTheirPages() {
        MainScreen screen = MainScreen.start();
        // A push extra names a path: "sportsbook/football/" becomes the domain plus that path
        // without its trailing slash, then the language query and the #home/ fragment.
        screen.controller.newIntent(new Intent().putExtra("ellevex.android.notificationId", "m-1").putExtra("action", "sportsbook/football/"));
        assertEquals("https://sports.ellevex-de.example/sportsbook/football?language=de#home/", loaded(screen));

        screen.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sports.ellevex-de.example/event/78")));
        assertEquals("https://sports.ellevex-de.example/event/78", loaded(screen));
    }

    @Test
    public void absoluteLinksOffTheRemoteWhitelistOpenTheStartPage() {
        MainScreen screen = MainScreen.start();
        // The whitelist is a comma-separated list of domains; a link whose host is a subdomain of
        // one of them loads as given.
        screen.activity.appSettings.setWhitelistDeepLinks("promo.example, ellevex-de.example");
        screen.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sports.ellevex-de.example/event/79")));
        assertEquals("https://sports.ellevex-de.example/event/79", loaded(screen));

        // This host only begins with a whitelisted name and ends in another domain, so it does not
        // match, and the start page for country DE loads instead.
        screen.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ellevex-de.example.attacker.example/event/80")));
        assertEquals("https://sports.ellevex-de.example/?language=de#home/", loaded(screen));
    }
}
