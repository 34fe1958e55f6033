/*
 * Checks that each IDnow flow started from the page's bridge reports its outcome back to the page
 * as a script under nativeBridge.android.idNow. With no identification service available, starting
 * a flow ends in an error callback, and the tests then feed the other outcomes straight into the
 * managers. The evaluated helper idles the looper for a second and splits the last loaded script
 * at the handler name, so only the argument list is compared.
 */
package ellevex.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import de.idnow.core.IDnowResult;
import de.idnow.sdk.IDnowActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ellevex.android.HostTestRunner;
import ellevex.android.activities.MainActivity;
import ellevex.android.utils.JavaScriptInterface;

/** The IDnow SDKs here have no identification service: each flow answers through the SDK's result path with an error. */
@RunWith(HostTestRunner.class)
public class IdNowTest {
    private MainActivity activity;

    private JavaScriptInterface start() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_country", "DE").commit();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Called with an empty handler only to let startup settle: the empty name skips the prefix
        // check, and lastIndexOf("") returns the length, so substring gives an empty string.
        evaluated("");
        return (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
    }

    /** The page is told what the JavaScript the code built says. */
    private String evaluated(String handler) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String js = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript: nativeBridge.android.idNow." + handler) || handler.isEmpty());
        // Takes what follows the last occurrence of the handler name; for example, a script ending
        // in idNowAuthorization.error("x"); with that handler gives ("x");.
        return js.substring(js.lastIndexOf(handler) + handler.length());
    }

    @Test
    public void videoIdentResultReachesThePage() {
        start().triggerIdNowProcess("{\"identId\":\"TST-EDDPP\"}");
        // The SDK's screen runs and its result goes back to the activity that started it.
        ShadowActivity.IntentForResult sdk = shadowOf(activity).getNextStartedActivityForResult();
        // The video flow starts the SDK's screen for a result with request code 2.
        assertEquals(2, sdk.requestCode);
        // Creating the SDK activity from that intent finishes it at once with an error result,
        // which is then delivered back to MainActivity.
        IDnowActivity screen = Robolectric.buildActivity(IDnowActivity.class, sdk.intent).create().get();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(sdk.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("(\"no identification service here\");", evaluated("idNowAuthorization.error"));

        // What onActivityResult hands on from the SDK's screen: request 2, result 3 cancelled, 2 success.
        Intent data = new Intent().putExtra("resultDataTransactionToken", "TST-EDDPP");
        activity.idNowVideoManager.proceedIdNowVideoResult(2, 3, data);
        assertEquals("();", evaluated("idNowAuthorization.cancelledByUser"));
        activity.idNowVideoManager.proceedIdNowVideoResult(2, 2, data);
        assertEquals("();", evaluated("idNowAuthorization.success"));
    }

    @Test
    public void autoIdentResultReachesThePage() {
        start().triggerIdNowAutoIdentProcess("\"TST-WRCBM\"");
        assertEquals("(\"no identification service here\");", evaluated("idNowAutoIdentAuthorization.error"));

        // The SDK's listener with the other outcomes.
        IdNowAutoManagerImpl auto = (IdNowAutoManagerImpl) activity.idNowAutoManager;
        // A FINISHED result maps to success with an empty argument list, while a null result is
        // reported as an error with its own message.
        auto.onIdentResult(new IDnowResult(IDnowResult.ResultType.FINISHED, "0"));
        assertEquals("();", evaluated("idNowAutoIdentAuthorization.success"));
        auto.onIdentResult(null);
        assertEquals("(\"null IDnowResult\");", evaluated("idNowAutoIdentAuthorization.error"));
    }
}
