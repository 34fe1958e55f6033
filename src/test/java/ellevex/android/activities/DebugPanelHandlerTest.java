/*
 * Drives the debug panel of MainActivity in one test, opening it by hand when the build has no
 * debug flag. It feeds a page's cookies and a console message into the WebView clients and checks
 * the rows the panel shows. It then clicks the panel's controls and checks the loaded URLs, the
 * no-connection screen, a dialog and a toast. Shown dialogs are dismissed after each test so none
 * carries over.
 */
package ellevex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.core.utils.AppFlavor;
import ellevex.android.views.PairedTextLayout;

@RunWith(HostTestRunner.class)
public class DebugPanelHandlerTest {
    /**
     * Three seconds of simulated main-looper time, run without any real sleep.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Each child of a PairedTextLayout is a ViewGroup whose first child holds the key text; index
     * is the child's position in the layout.
     */
    private static String row(PairedTextLayout rows, int index) {
        return ((TextView) ((ViewGroup) rows.getChildAt(index)).getChildAt(0)).getText().toString();
    }

    /**
     * Dismisses every dialog still shown, so the next test's activity starts without them.
     */
    @After
    public void closeDialogs() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void panelInADebugBuildShowsPageDataAndItsControlsRun() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_country", "DE").commit();
        // This device has no fingerprint hardware.
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        if (!AppFlavor.INSTANCE.isDebugEnabled()) {
            // The default build (app.debugPanel=false) has no panel; open it as MainActivity does in a debug build.
            assertNull(activity.findViewById(R.id.debug_list_layout));
            DebugPanelHandler panel = activity.debugPanelHandler;
            panel.attachActivity(activity);
            panel.showPanel();
            activity.webViewClient.setPageListener(panel);
            panel.setupVariantSpinner();
            panel.initFingerprint();
        }
        // Checks that the content root is a DrawerLayout, on both the debug and the default build
        // path.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof DrawerLayout);

        // Cookies of the finished page and the page's storage dump.
        String page = "https://sports.ellevex-de.example/";
        // The cookie is set before onPageFinished so that the panel's lookup for the finished page
        // finds it, and SLAVE_ID is then expected at row 2.
        CookieManager.getInstance().setCookie(page, "SLAVE_ID=s1");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, page);
        PairedTextLayout cookies = activity.findViewById(R.id.cookies_textView);
        assertEquals("SLAVE_ID", row(cookies, 2));
        // The console text is a JSON dump. Its top-level key session lands at row 2, and the
        // nested user.id key at row 4, indented by eight spaces, so nesting shows as indentation.
        shadowOf(activity.webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("{\"session\":\"abc\",\"user\":{\"id\":7}}", "", 0, ConsoleMessage.MessageLevel.ERROR));
        PairedTextLayout storage = activity.findViewById(R.id.storage_textView);
        assertEquals("session", row(storage, 2));
        assertEquals("        id", row(storage, 4));

        // Endpoint override and link tester load their pages.
        ((EditText) activity.findViewById(R.id.endpoint_override)).setText("https://sports.sportstest.example/");
        activity.findViewById(R.id.endpoint_go).performClick();
        // The idle lets the override load run; the URL must start with the entered host followed
        // by a language query.
        idle();
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("https://sports.sportstest.example/?language="));
        activity.findViewById(R.id.debug_button_load_link_tester).performClick();
        // The link tester loads a bundled asset page directly, so its URL is checked without
        // idling.
        assertEquals("file:///android_asset/url_tests.html", shadowOf(activity.webView).getLastLoadedUrl());

        // Splash and dialog triggers, fingerprint triggers.
        activity.findViewById(R.id.debug_button_disconnected_view).performClick();
        // The idle lets the disconnected view come up before its text is read.
        idle();
        assertEquals(activity.getString(R.string.no_connection_text),
                ((TextView) activity.findViewById(R.id.text_no_connection)).getText().toString());
        activity.findViewById(R.id.debug_button_show_qr_code).performClick();
        // The QR-code trigger opens the customer-card dialog, which is recognised here by its
        // add-card button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.add_card_button));
        activity.findViewById(R.id.debug_button_fingerprint_enable).performClick();
        // Because setCanAuthenticate(false) was set earlier, enabling fingerprint shows the
        // no-hardware toast.
        assertEquals("Your device doesn't have a fingerprint hardware", ShadowToast.getTextOfLatestToast());
    }
}
