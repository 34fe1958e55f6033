package ellevex.android.views.tutorialWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.utils.JavaScriptInterface;

@RunWith(HostTestRunner.class)
public class TutorialWizardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static TutorialWizardFragment tutorial(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TutorialWizardFragment) return (TutorialWizardFragment) fragment;
        }
        return null;
    }

    @Test
    public void loginShowsTutorialThroughNextToDoneThenViewedAndFingerprintOffered() {
        prefs.edit().putString("key_country", "DE").commit();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        // Remote config with the feature flags on (the tutorial and fingerprint gates read some of them).
        Map<String, Object> config = new HashMap<>();
        for (String flag : new String[]{"show_notifications_tutorial", "enable_finger_print", "enable_push_notifications",
                "casino_native_app_check", "show_application_review_dialog", "app_review_in_google_play"}) {
            config.put(flag, true);
        }
        activity.onEvent(config);
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");

        js.setCurrentUser("{\"customerId\":42}");
        idle();
        TutorialWizardFragment tutorial = tutorial(activity);
        View view = tutorial.requireView();
        ViewPager pager = view.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.push_notifications_first_page_title), ((TextView) view.findViewById(R.id.tutorial_title)).getText().toString());

        view.findViewById(R.id.next_arrow).performClick();
        view.findViewById(R.id.next_arrow).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, view.findViewById(R.id.next_arrow).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.text_done).getVisibility());

        view.findViewById(R.id.text_done).performClick();
        idle();
        assertEquals(null, tutorial(activity));
        assertTrue(prefs.getBoolean("PUSH_TUTORIAL_VIEWED", false));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag-fingerprint-enable-fragment"));

        js.setCurrentUser("{\"customerId\":42}");
        idle();
        assertEquals(null, tutorial(activity));
    }
}
