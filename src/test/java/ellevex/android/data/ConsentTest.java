/*
 * Checks that the consent JSON a page passes through the JavaScript bridge decides whether the
 * Emarsys SDK records deep links from VIEW intents. The consent helper pushes the consent and then
 * polls the preferences manager until its asynchronous callback reports the matching Emarsys
 * state, so each intent is sent only after the preference has settled. The test clears the SDK's
 * tracked list first, so entries from earlier runs cannot count.
 */
package ellevex.android.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.emarsys.Emarsys;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ellevex.android.HostTestRunner;
import ellevex.android.activities.MainActivity;
import ellevex.android.integrations.RemoteConfigTest;
import ellevex.android.utils.JavaScriptInterface;

@RunWith(HostTestRunner.class)
public class ConsentTest {

    /**
     * Polls through RemoteConfigTest.await: each round asks isEmarSysActive again, whose callback
     * stores the answer, and the loop ends once the stored value equals the requested flag; a
     * still-null stored value never matches.
     */
    private static void consent(MainActivity activity, JavaScriptInterface page, boolean emarsys) throws InterruptedException {
        page.setEvidonConsent("{\"adjust\":true,\"emarsys\":" + emarsys + "}");
        AtomicReference<Boolean> stored = new AtomicReference<>();
        RemoteConfigTest.await(() -> {
            activity.reThinkPreferencesManager.isEmarSysActive(active -> {
                stored.set(active);
                return Unit.INSTANCE;
            });
            return Boolean.valueOf(emarsys).equals(stored.get());
        });
    }

    @Test
    public void consentFromThePageDecidesWhetherEmarsysTracksDeepLinks() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(controller.get().webView).getJavascriptInterface("JSInterface");
        List<String> tracked = Emarsys.INSTANCE.getTrackedDeepLinks$ellevex_android();
        tracked.clear();
        String link = "https://sports.ellevex-de.example/?ems_dl=7";

        consent(controller.get(), page, false);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // With consent off nothing may arrive, so there is no condition to poll; the fixed sleep
        // and a full idle give any background tracking time to show up before the size is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tracked.size());

        consent(controller.get(), page, true);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // With consent on, exactly one entry, the link itself, must appear.
        RemoteConfigTest.await(() -> tracked.size() == 1);
        assertEquals(List.of(link), tracked);
    }
}
