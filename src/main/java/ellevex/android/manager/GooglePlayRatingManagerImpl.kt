/*
 * Runs a two-step in-app rating prompt. At construction it picks a fake review manager when debug
 * is enabled, or the real Play manager otherwise, and requests ReviewInfo in the background.
 * beginRating stores the activity and email callback, then shows a choice dialog. Its first action
 * launches the Play review flow with the cached ReviewInfo. Its second action opens another
 * dialog, whose first action composes a feedback email. Failures are tracked as events and sent to
 * the Logger.
 */
package ellevex.android.manager

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.google.android.play.core.review.ReviewInfo
import ellevex.android.core.utils.AppFlavor
import ellevex.android.utils.AppUtils
import ellevex.android.views.ChoiceDialogFragment
import ellevex.android.BuildConfig
import ellevex.android.R

class GooglePlayRatingManagerImpl(
    private val crashlyticsManager: Logger,
    private val appContext: Context
) : RatingManager {

    private val manager: com.google.android.play.core.review.ReviewManager
    /**
     * Null until the request started in init completes successfully; it stays null if the request
     * fails.
     */
    private var reviewInfo: ReviewInfo? = null
    /**
     * Both lateinit properties are set only by beginRating, and the dialog actions read them, so
     * those actions must not run before beginRating.
     */
    lateinit var composeEmail: (String, String, String) -> Unit
    lateinit var activity: Activity

    init {
        manager = if (AppFlavor.isDebugEnabled) com.google.android.play.core.review.testing.FakeReviewManager(appContext) else com.google.android.play.core.review.ReviewManagerFactory.create(appContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener {
            if (it.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = it.result
            } else {
                // There was some problem, log or handle the error code.
                AppUtils.trackEvent("ERROR onReceivingReviewInfo")
                crashlyticsManager.logError("GooglePlayRating", "onReceivingReviewInfo")
            }
        }
    }
    private fun negativePath(manager: FragmentManager) {
        val listener = DialogActionListener(
                {
                    val emailTo = appContext.getString(R.string.google_rating_feedback_email_address_production)
                    val subject = appContext.getString(R.string.google_rating_feedback_email_title, BuildConfig.VERSION_NAME)
                    val body = ""
                    // The callback takes recipient, subject and body in that order; the subject
                    // embeds the version name and the body is always empty.
                    composeEmail(emailTo, subject, body)
                },
                {})
        val frag = ChoiceDialogFragment.newInstance(listener, R.string.google_rating_negative_path_title, null, R.string.google_rating_negative_path_positive, R.string.google_rating_negative_path_negative)
        // Uses its own tag, so this dialog can be told apart from the first one in the
        // FragmentManager.
        frag.show(manager, SECOND_STEP_TAG)
    }

    private fun positivePath() {
        // If ReviewInfo has not arrived yet or its request failed, nothing happens and no event is
        // tracked.
        reviewInfo
                ?.run {
                    val flow = manager.launchReviewFlow(activity, this)
                    // A Task's complete listener fires on success and on failure, so COMPLETED is
                    // tracked in both cases, and a failure also tracks FAILURE.
                    flow.addOnCompleteListener {// The review flow has finished.
                        AppUtils.trackEvent("GooglePlayRating - show rating COMPLETED")
                    }.addOnFailureListener {
                        // There was some problem, log or handle the error code.
                        AppUtils.trackEvent("GooglePlayRating - show rating FAILURE")
                        crashlyticsManager.logError("GooglePlayRating", "onShowRating")
                    }
                }
    }

    override fun beginRating(fragmentManager: FragmentManager, activity: Activity, composeEmail: (String, String, String) -> Unit) {
        this.activity = activity
        this.composeEmail = composeEmail
        val listener = DialogActionListener(
                { positivePath() },
                { negativePath(fragmentManager) })
        val frag = ChoiceDialogFragment.newInstance(listener, R.string.google_rating_beginning_title, R.string.google_rating_beginning_message, R.string.google_rating_beginning_positive, R.string.google_rating_beginning_negative)
        // show can throw IllegalStateException, for example after the activity's state is saved;
        // the exception is logged and the prompt is dropped.
        try {
            frag.show(fragmentManager, BEGINNING_STEP_TAG)
        } catch (e: IllegalStateException) {
            crashlyticsManager.logException(e)
        }
    }

    companion object {
        private const val BEGINNING_STEP_TAG = "beginning_step_tag"
        private const val SECOND_STEP_TAG = "second_step_tag"
    }
}
