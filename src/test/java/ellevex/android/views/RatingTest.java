package ellevex.android.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.utils.JavaScriptInterface;

@RunWith(HostTestRunner.class)
public class RatingTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_country", "DE").commit();
        // An e-mail app is installed.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        return activity;
    }

    private static AlertDialog shown(MainActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void fifthBetOnPlayBuildAsksInTwoStepsAndNoLeadsToFeedbackMail() {
        MainActivity activity = start();
        activity.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE).edit().putInt("count_placed_bets", 3).commit();
        activity.state.setBiometricEnabled(true); // the Play in-app review gate as MainActivity reads it
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
        page.triggerAppReview();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("beginning_step_tag"));

        page.triggerAppReview();
        idle();
        AlertDialog first = shown(activity, "beginning_step_tag");
        assertEquals(activity.getString(R.string.google_rating_beginning_message),
                ((TextView) first.findViewById(android.R.id.message)).getText().toString());
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        shown(activity, "second_step_tag").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[] {activity.getString(R.string.google_rating_feedback_email_address_production)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.google_rating_feedback_email_title, "7.0.5"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateDialogLowRatingOffersFeedbackMailAndMarksRated() {
        MainActivity activity = start();
        // What showRatingDialog shows where the Play flow doesn't apply (non-Play or casino builds).
        RateDialogFragment.Companion.newInstance().show(activity.getSupportFragmentManager(), "tag_rate_dialog");
        idle();
        AlertDialog stars = shown(activity, "tag_rate_dialog");
        assertTrue(!stars.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RatingBar) stars.findViewById(R.id.rating_bar)).setRating(2f);
        stars.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.appSettings.isAppRated());

        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[] {activity.getString(R.string.feedback_email_address_production)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Rated: a further bet match asks no more.
        activity.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE).edit().putInt("count_placed_bets", 4).commit();
        activity.state.setBiometricEnabled(true);
        ((JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface")).triggerAppReview();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("beginning_step_tag"));
    }
}
