/*
 * Checks the two Kotlin objects behind link handling. UrlClassifier decides which URLs leave the
 * WebView and which count as casino hosts or known games. UrlCleaner removes the browser and
 * nativeBrowser flags before such a URL is opened. isSpecialUrl also takes the app state, whose
 * external URL adds one more match.
 */
package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import ellevex.android.HostTestRunner;

@RunWith(HostTestRunner.class)
public class UrlClassifierTest {

    @Test
    public void browserFlaggedUrlGoesExternalWithoutItsFlags() {
        String url = "https://sports.ellevex-de.example/promo?a=1&nativeBrowser=true&browser=true";

        // Either flag makes the URL special, and both are removed with their separators, leaving
        // only a=1.
        assertTrue(UrlClassifier.isSpecialUrl(url, new AppStateImpl()));
        assertEquals("https://sports.ellevex-de.example/promo?a=1", UrlCleaner.INSTANCE.stripBrowserFlags(url));
    }

    @Test
    public void specialUrlsAreSchemesPaymentFeedbackCasinoAndOwnAndroidRedirects() {
        AppStateImpl state = new AppStateImpl();
        for (String special : new String[] {"examplebet://bets", "https://pay.examplebet.example/android/", "https://c.paypal.com",
                "https://feedback.examplebet.example/form",
                "https://m-casino.examplebet.example/lobby", "https://www.examplebet.example/#android", "https://x.exampledev.example/#android"}) {
            assertTrue(special, UrlClassifier.isSpecialUrl(special, state));
        }
        // The matches are exact: an extra path segment, a fragment on a non-root path, or a host
        // that only ends with the domain's name all make the URL plain.
        for (String plain : new String[] {"https://pay.examplebet.example/android/x", "https://c.paypal.com/x",
                "https://www.examplebet.example/live#android", "https://xexamplebet.example/#android"}) {
            assertFalse(plain, UrlClassifier.isSpecialUrl(plain, state));
        }
        // Once stored in the state, the external URL itself counts as special.
        state.setExternalUrl("https://www.examplebet.example/");
        assertTrue(UrlClassifier.isSpecialUrl("https://www.examplebet.example/", state));
    }

    @Test
    public void casinoUrlsAreOwnHostsWithAGamePrefixAndGamesAreKnownHosts() {
        // Casino hosts are subdomains of the app's own domain with a game prefix; www and other
        // domains don't count.
        assertTrue(UrlClassifier.INSTANCE.isCasinoUrl("https://spin.examplebet.example/slots"));
        assertFalse(UrlClassifier.INSTANCE.isCasinoUrl("https://www.examplebet.example/"));
        assertFalse(UrlClassifier.INSTANCE.isCasinoUrl("https://spin.other.example/"));
        assertTrue(UrlClassifier.INSTANCE.isKnownCasinoGame("https://greentube.com/play?id=1"));
        assertFalse(UrlClassifier.INSTANCE.isKnownCasinoGame("https://sports.ellevex-de.example/"));
    }

    @Test
    public void cleanerDropsEachFlagAndPromotesTheNextParameterOfALeadingFlag() {
        // A flag in the middle goes with its leading &, a leading flag hands its ? to the next
        // parameter, and a lone flag takes the ? with it.
        assertEquals("https://x.example/p?a=1&b=2", UrlCleaner.INSTANCE.stripBrowserFlags("https://x.example/p?a=1&browser=true&b=2"));
        assertEquals("?a=1", UrlCleaner.INSTANCE.stripBrowserFlags("?browser=true&a=1"));
        assertEquals("https://news.example.org/article?id=4", UrlCleaner.INSTANCE.stripBrowserFlags("https://news.example.org/article?browser=true&id=4"));
        assertEquals("https://news.example.org/article", UrlCleaner.INSTANCE.stripBrowserFlags("https://news.example.org/article?nativeBrowser=true"));
    }
}
