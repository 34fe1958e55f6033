/*
 * Exercises the customer-card dialog the page opens through the JavaScript interface. Its add
 * button starts ZxingCaptureActivity for a result, and the test hands a scan result back through
 * the shadow activity. It checks the barcode stored under a language-suffixed preference key, the
 * QR image, the customer id, the pkpass link and removal. It also checks that an invalid code or a
 * cancelled scan stores nothing. Dialogs are dismissed after each test because the card dialog
 * outlives its activity.
 */
package ellevex.android.customerCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.zxing.client.android.Intents;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.utils.JavaScriptInterface;
import ellevex.android.zxing.activity.ZxingCaptureActivity;

@RunWith(HostTestRunner.class)
public class CustomerCardViewTest {
    /**
     * The same default preferences in which the app stores the card barcode.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static void idle() {
        // One second of simulated main-looper time per call, with no real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainActivity start() {
        // With language de, the barcode is expected under the key CUSTOMER_CARD_BACODE_KEYde.
        prefs.edit().putString("key_country", "DE").putString("front_end_language", "de").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        return activity;
    }

    /** The page asks for the cards and "add" starts the scanner with the code's options. */
    private ShadowActivity.IntentForResult openScanner(MainActivity activity) {
        ((JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface")).showCustomerCards();
        // The latest dialog is the card dialog just opened, and without a stored card it shows the
        // add button.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_card_button).performClick();
        // Takes the pending startActivityForResult off the shadow's queue, so it is not left over
        // for a later check.
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZxingCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals("", scanner.intent.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        return scanner;
    }

    /** The scanner's result comes back through the launcher MainActivity registered. */
    private Dialog scan(MainActivity activity, String contents) {
        ShadowActivity.IntentForResult scanner = openScanner(activity);
        // receiveResult delivers the result to whatever was registered for that request intent;
        // the scanned text travels under Intents.Scan.RESULT.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents));
        idle();
        // The latest dialog after the result: the card view for a valid code, or the view with the
        // add button otherwise.
        return ShadowDialog.getLatestDialog();
    }

    /** The card dialog is kept across activities (a companion field): close it before the next test's activity. */
    @After
    public void closeDialogs() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void scannedCardIsStoredAndShownWithCustomerIdPkpassLinkAndRemoval() throws Exception {
        MainActivity activity = start();
        // Sets the pkpass base URL through the activity's event handler and a username that later
        // shows as the customer id.
        activity.onEvent(Collections.singletonMap("url_pk_pass_generation", "https://pass.example/gen"));
        activity.reThinkPreferencesManager.setUsername("C42");
        Thread.sleep(300);

        Dialog card = scan(activity, "A123456789 B12C3");
        // "A123456789 B12C3" is accepted and stored exactly as scanned, space included.
        assertEquals("A123456789 B12C3", prefs.getString("CUSTOMER_CARD_BACODE_KEYde", null));
        assertTrue(((ImageView) card.findViewById(R.id.qr_img)).getDrawable() instanceof BitmapDrawable);
        // The customer id appears only after later work, so the loop runs up to 30 rounds of a 100
        // ms sleep plus 1 s of looper time.
        for (int i = 0; i < 30 && card.findViewById(R.id.customer_id_container).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("C42", ((TextView) card.findViewById(R.id.customer_id)).getText().toString());

        card.findViewById(R.id.pkpass_button).performClick();
        // The link is the base URL with uuid set to the username and the barcode URL-encoded, so
        // its space becomes %20.
        assertEquals("https://pass.example/gen?uuid=C42&barcode=A123456789%20B12C3",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        card.findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete removes the stored barcode, and the dialog falls back to the add
        // view.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(prefs.getString("CUSTOMER_CARD_BACODE_KEYde", null));
        assertNotNull(card.findViewById(R.id.add_card_button));
    }

    @Test
    public void codeNotMatchingThePatternOrCancelledScanStoresNothing() {
        MainActivity activity = start();
        // "12345" is rejected, so a toast is shown, nothing is stored and the dialog keeps its add
        // button.
        Dialog dialog = scan(activity, "12345");
        assertEquals(activity.getString(R.string.customer_card_invalid_barcode), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.findViewById(R.id.add_card_button));

        ShadowActivity.IntentForResult request = openScanner(activity);
        // Runs the real scanner activity with the request intent, so its cancel button sets the
        // result code and intent that are then delivered back.
        ZxingCaptureActivity scanner = Robolectric.buildActivity(ZxingCaptureActivity.class, request.intent).setup().get();
        scanner.findViewById(R.id.scan_cancel_button).performClick();
        assertTrue(scanner.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        // contains() is false, so neither path wrote the key, not even with an empty value.
        assertFalse(prefs.contains("CUSTOMER_CARD_BACODE_KEYde"));
    }
}
