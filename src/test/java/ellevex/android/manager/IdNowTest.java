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
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainActivity start() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_country", "DE").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        return activity;
    }

    private static String evaluated(MainActivity activity) {
        idle();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void videoIdentResultReachesThePage() {
        MainActivity activity = start();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
        page.triggerIdNowProcess("{\"identId\":\"TST-EDDPP\"}");
        // The SDK's screen runs and its result goes back to the activity that started it.
        ShadowActivity.IntentForResult sdk = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, sdk.requestCode);
        IDnowActivity screen = Robolectric.buildActivity(IDnowActivity.class, sdk.intent).create().get();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(sdk.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("javascript: nativeBridge.android.idNow.idNowAuthorization.error && "
                + "nativeBridge.android.idNow.idNowAuthorization.error(\"no identification service here\");", evaluated(activity));

        // What onActivityResult hands on from the SDK's screen: request 2, result 2 success, 3 cancelled.
        Intent data = new Intent().putExtra("resultDataTransactionToken", "TST-EDDPP");
        activity.idNowVideoManager.proceedIdNowVideoResult(2, 3, data);
        assertEquals("javascript: nativeBridge.android.idNow.idNowAuthorization.cancelledByUser && "
                + "nativeBridge.android.idNow.idNowAuthorization.cancelledByUser();", evaluated(activity));
        activity.idNowVideoManager.proceedIdNowVideoResult(2, 2, data);
        assertEquals("javascript: nativeBridge.android.idNow.idNowAuthorization.success && "
                + "nativeBridge.android.idNow.idNowAuthorization.success();", evaluated(activity));
    }

    @Test
    public void autoIdentResultReachesThePage() {
        MainActivity activity = start();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
        page.triggerIdNowAutoIdentProcess("\"TST-WRCBM\"");
        assertEquals("javascript: nativeBridge.android.idNow.idNowAutoIdentAuthorization.error && "
                + "nativeBridge.android.idNow.idNowAutoIdentAuthorization.error(\"no identification service here\");", evaluated(activity));

        // The SDK's listener with the other outcomes.
        IdNowAutoManagerImpl auto = (IdNowAutoManagerImpl) activity.idNowAutoManager;
        auto.onIdentResult(new IDnowResult(IDnowResult.ResultType.FINISHED, "0"));
        assertEquals("javascript: nativeBridge.android.idNow.idNowAutoIdentAuthorization.success && "
                + "nativeBridge.android.idNow.idNowAutoIdentAuthorization.success();", evaluated(activity));
        auto.onIdentResult(null);
        assertEquals("javascript: nativeBridge.android.idNow.idNowAutoIdentAuthorization.error && "
                + "nativeBridge.android.idNow.idNowAutoIdentAuthorization.error(\"null IDnowResult\");", evaluated(activity));
    }
}
