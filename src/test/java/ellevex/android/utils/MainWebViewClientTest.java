package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ellevex.android.DomainCookies;
import ellevex.android.HostTestRunner;
import ellevex.android.activities.MainActivity;

/** Links followed inside the main screen's WebView, pop-up windows, and a finished page's cookies. */
@RunWith(HostTestRunner.class)
public class MainWebViewClientTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private DomainCookies cookies;
    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void start() {
        prefs.edit().putString("key_country", "DE").putString("front_end_language", "de").commit();
        cookies = DomainCookies.install();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        webView = activity.webView;
        client = shadowOf(webView).getWebViewClient();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void intentUrlGoesToTheSystem() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;end"));
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("intent://scan/#Intent;scheme=zxing;end", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
    }

    @Test
    public void specialUrlsOpenInTheBrowserWithoutBrowserFlagsAndOtherLinksStay() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://sports.ellevex-de.example/promo?a=1&nativeBrowser=true"));
        assertEquals("https://sports.ellevex-de.example/promo?a=1", started().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://feedback.examplebet.example/form"));
        assertEquals("https://feedback.examplebet.example/form", started().getDataString());

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://sports.ellevex-de.example/bet/1"));
        assertNull(started());
    }

    @Test
    public void casinoLinkOpensTheCasinoAppOrElseItsLandingPage() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "sample-gaming-app://lobby"));
        assertEquals("https://www.sportsbook.example/en/s/landing/MobileApp?browser=true#_ga=GA_LINKER_PLACEHOLDER", started().getDataString());

        ComponentName casino = new ComponentName("ellevex.android.casino", "ellevex.android.casino.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(casino);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(casino, launcher);
        assertTrue(client.shouldOverrideUrlLoading(webView, "sample-gaming-app://lobby"));
        assertEquals(casino, started().getComponent());
    }

    @Test
    public void popUpWindowOpensItsFirstUrlInTheBrowser() {
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = webView.new WebViewTransport();
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        WebView popUp = ((WebView.WebViewTransport) message.obj).getWebView();
        shadowOf(popUp).getWebViewClient().onPageStarted(popUp, "https://pay.examplebet.example/android/", null);
        assertEquals("https://pay.examplebet.example/android/", started().getDataString());
        assertTrue(shadowOf(popUp).wasDestroyCalled());
    }

    @Test
    public void finishedPageGetsAdjustCookiesOnItsDomainAndFillsSessionState() {
        String page = "https://sports.ellevex-de.example/";
        cookies.setCookie(page, "JSESSIONID=AT");
        cookies.setCookie(page, "SLAVE_ID=slave-7");
        cookies.setCookie(page, "login=1");
        client.onPageFinished(webView, page);

        assertTrue(cookies.getCookie("https://.ellevex-de.example/").contains("adjustToken=YOUR_ADJUST_APP_TOKEN"));
        assertEquals("AT", activity.state.getCountryCode());
        assertEquals("slave-7", activity.state.getSessionId());
        assertEquals(Boolean.TRUE, activity.appSettings.isUserLoggedIn());
    }
}
