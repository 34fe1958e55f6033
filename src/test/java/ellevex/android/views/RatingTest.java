/*
 * Follows the app-rating flow on a MainActivity set up with a stored count of placed bets, an
 * installed mail app and the Play review gate switched on. start prepares the preferences and the
 * package manager before the activity is built, waits for the remote config fetch, and only then
 * sets the gate. Each test then calls triggerAppReview through the page interface and finds the
 * dialog fragments by tag. Looper time is advanced by a second after each step, so posted dialog
 * and intent work has run.
 */
package ellevex.android.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ellevex.android.HostTestRunner;
import ellevex.android.R;
import ellevex.android.activities.MainActivity;
import ellevex.android.integrations.RemoteConfigTest;
import ellevex.android.utils.JavaScriptInterface;

@RunWith(HostTestRunner.class)
public class RatingTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next second of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An e-mail app is installed; bets placed so far; the Play in-app review gate as MainActivity reads it. */
    private JavaScriptInterface start(int bets) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so it starts with this country and this bet count.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_country", "DE").commit();
        // A mail app that answers SENDTO with mailto: is registered, so the feedback mail has a
        // target and its intent can be read.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        app.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE).edit().putInt("count_placed_bets", bets).commit();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        // The remote config's fetch answers on its own thread and then sets the Play review gate
        // from its defaults, so the gate is set only after that answer.
        RemoteConfigTest.await(() -> FirebaseRemoteConfig.getInstance().getInfo().getLastFetchStatus() != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET);
        idle();
        // The idle on each side lets the fetch's posted work finish first and lets the change
        // settle before the page interface is read.
        activity.state.setAppReviewInGooglePlay(true);
        idle();
        return (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("JSInterface");
    }

    private AlertDialog shown(String tag) {
        // Null when no fragment has that tag, for example before the prompt or after it is
        // dismissed.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private String[] mailedTo() {
        idle();
        // Reads the recipients of the next started intent, which is the feedback mail.
        return shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL);
    }

    @Test
    public void fifthBetOnPlayBuildAsksInTwoStepsAndNoLeadsToFeedbackMail() throws InterruptedException {
        // With three stored bets, the first trigger shows nothing and the second, the fifth bet,
        // shows the first step.
        JavaScriptInterface page = start(3);
        page.triggerAppReview();
        idle();
        assertNull(shown("beginning_step_tag"));
        page.triggerAppReview();
        idle();
        AlertDialog first = shown("beginning_step_tag");
        assertEquals(activity.getString(R.string.google_rating_beginning_message),
                ((TextView) first.findViewById(android.R.id.message)).getText().toString());
        // No on the first step leads to the second step, whose yes sends mail to the Play feedback
        // address.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        shown("second_step_tag").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertArrayEquals(new String[] {activity.getString(R.string.google_rating_feedback_email_address_production)}, mailedTo());
    }

    @Test
    public void ratingQuestionShownAgainAfterRotationClosesOnItsButton() throws InterruptedException {
        start(4).triggerAppReview();
        idle();
        // Recreating the activity, as a rotation would, must bring back the first-step dialog from
        // its fragment, and its button must still close it.
        activity = controller.recreate().get();
        idle();
        shown("beginning_step_tag").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shown("beginning_step_tag"));
    }

    @Test
    public void rateDialogLowRatingOffersFeedbackMailAndRatedAppAsksNoMore() throws InterruptedException {
        JavaScriptInterface page = start(4);
        // What showRatingDialog shows where the Play flow doesn't apply (non-Play or casino builds).
        RateDialogFragment.Companion.newInstance().show(activity.getSupportFragmentManager(), "tag_rate_dialog");
        idle();
        AlertDialog stars = shown("tag_rate_dialog");
        // Yes stays disabled until stars are set; after a two-star rating it marks the app rated,
        // and a follow-up dialog offers the feedback mail.
        assertFalse(stars.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RatingBar) stars.findViewById(R.id.rating_bar)).setRating(2f);
        stars.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.appSettings.isAppRated());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertArrayEquals(new String[] {activity.getString(R.string.feedback_email_address_production)}, mailedTo());

        // With four stored bets this trigger would be the fifth, yet the rated app shows no first
        // step.
        page.triggerAppReview();
        idle();
        assertNull(shown("beginning_step_tag"));
    }
}
