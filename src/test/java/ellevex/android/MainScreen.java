/*
 * Builds MainActivity with country DE and language de preset and runs its start for 3 s of looper
 * time. It then registers a browser-like activity so that https VIEW intents resolve. Tests read
 * the activity, its WebView and the intents it starts through the fields and methods here.
 * awaitScript polls the script list PageScripts keeps, so it needs that shadow configured.
 */
package ellevex.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ellevex.android.activities.MainActivity;

/**
 * The main screen as a device user gets it (country DE, language de, a browser installed), and
 * what the page sees: the scripts the app runs in it (with @Config(shadows = PageScripts.class)).
 */
public final class MainScreen {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final WebView webView;

    private MainScreen(Intent intent) {
        // commit() writes synchronously, so both values are in place before the activity reads
        // them during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_country", "DE").putString("front_end_language", "de").commit();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.webView;
        // The browser is registered only after this idle, so during the first 3 s no https handler
        // is installed.
        idle(3000);
        install(new ComponentName("com.example.browser", "com.example.browser.Main"), Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https");
    }

    public static MainScreen start(Intent intent) {
        return new MainScreen(intent);
    }

    public static MainScreen start() {
        return new MainScreen(new Intent(Intent.ACTION_MAIN));
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void install(ComponentName component, String action, String category, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // A null scheme leaves the filter with no data scheme at all.
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public Intent started() {
        // Removes and returns the next recorded startActivity intent, so each call returns a
        // different one, or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits (the work may pass a background thread) for a script with the fragment run in the page. */
    public String awaitScript(String fragment) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep and 100 ms of looper time: about 2 s of real time and
        // 10 s of simulated time before it fails.
        for (int i = 0; i < 100; i++) {
            for (String script : PageScripts.of(webView)) {
                if (script.contains(fragment)) return script;
            }
            Thread.sleep(20);
            idle(100);
        }
        fail("no script with " + fragment + " in " + PageScripts.of(webView));
        return null;
    }
}
