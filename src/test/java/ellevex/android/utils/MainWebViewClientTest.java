/*
 * Exercises the WebViewClient and WebChromeClient installed on the main screen's WebView by
 * calling their callbacks directly. shouldOverrideUrlLoading returning true means the app took the
 * link and may have started an intent, which screen.started reads back; false leaves the WebView
 * to load the link. DomainCookies is installed before the screen starts. onPageFinished reads the
 * page's cookies into activity state and settings and writes a cookie back on the parent domain.
 */
package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ellevex.android.DomainCookies;
import ellevex.android.HostTestRunner;
import ellevex.android.MainScreen;

/** Links followed in the main screen's WebView, pop-up windows, and a finished page's cookies. */
@RunWith(HostTestRunner.class)
public class MainWebViewClientTest {
    private DomainCookies cookies;
    private MainScreen screen;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void start() {
        cookies = DomainCookies.install();
        screen = MainScreen.start();
        webView = screen.webView;
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void intentUrlGoesToTheSystem() {
        // An intent: URL is handed to the system unchanged, with exactly NEW_TASK and SINGLE_TOP
        // set and no other flags.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;end"));
        Intent intent = screen.started();
        assertEquals("intent://scan/#Intent;scheme=zxing;end", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
    }

    @Test
    public void specialUrlsOpenInTheBrowserWithoutBrowserFlagsAndOtherLinksStay() {
        // The nativeBrowser=true parameter sends the link to the browser and is removed, with its
        // &, before the URL is opened.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://sports.ellevex-de.example/promo?a=1&nativeBrowser=true"));
        assertEquals("https://sports.ellevex-de.example/promo?a=1", screen.started().getDataString());

        // A plain link on the site loads in place, so nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://sports.ellevex-de.example/bet/1"));
        assertNull(screen.started());
    }

    @Test
    public void casinoLinkOpensTheCasinoAppOrElseItsLandingPage() {
        // With no casino app installed, the custom scheme falls back to the landing page in the
        // browser.
        assertTrue(client.shouldOverrideUrlLoading(webView, "sample-gaming-app://lobby"));
        assertEquals("https://www.sportsbook.example/en/s/landing/MobileApp#_ga=GA_LINKER_PLACEHOLDER", screen.started().getDataString());

        ComponentName casino = new ComponentName("ellevex.android.casino", "ellevex.android.casino.Main");
        // Once a launcher activity exists for the casino package, the same link starts that
        // activity instead.
        screen.install(casino, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        assertTrue(client.shouldOverrideUrlLoading(webView, "sample-gaming-app://lobby"));
        assertEquals(casino, screen.started().getComponent());
    }

    @Test
    public void popUpWindowOpensItsFirstUrlInTheBrowser() {
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // onCreateWindow hands the new WebView back through the message's WebViewTransport.
        message.obj = webView.new WebViewTransport();
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        WebView popUp = ((WebView.WebViewTransport) message.obj).getWebView();
        // The first page start in the pop-up opens that URL in the browser, and the pop-up is
        // destroyed.
        shadowOf(popUp).getWebViewClient().onPageStarted(popUp, "https://pay.examplebet.example/android/", null);
        assertEquals("https://pay.examplebet.example/android/", screen.started().getDataString());
        assertTrue(shadowOf(popUp).wasDestroyCalled());
    }

    @Test
    public void finishedPageGetsAdjustCookiesOnItsDomainAndFillsSessionState() {
        String page = "https://sports.ellevex-de.example/";
        // From these cookies the state is filled: JSESSIONID's value gives the country code,
        // SLAVE_ID the session id and login=1 the logged-in flag; an adjustToken cookie is also
        // set on the leading-dot domain.
        cookies.setCookie(page, "JSESSIONID=AT");
        cookies.setCookie(page, "SLAVE_ID=slave-7");
        cookies.setCookie(page, "login=1");
        client.onPageFinished(webView, page);

        assertTrue(cookies.getCookie("https://.ellevex-de.example/").contains("adjustToken=YOUR_ADJUST_APP_TOKEN"));
        assertEquals("AT", screen.activity.state.getCountryCode());
        assertEquals("slave-7", screen.activity.state.getSessionId());
        assertEquals(Boolean.TRUE, screen.activity.appSettings.isUserLoggedIn());
    }

    @Test
    public void finishedPageOnAHostWithAnUnderscoreStillFillsSessionState() {
        // The host contains an underscore; the SLAVE_ID cookie must still reach the session id.
        String page = "https://live_sports.ellevex-de.example/";
        cookies.setCookie(page, "SLAVE_ID=slave-8");
        client.onPageFinished(webView, page);
        assertEquals("slave-8", screen.activity.state.getSessionId());
    }
}
