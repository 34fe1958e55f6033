/*
 * Shows a star-rating dialog, reports the chosen rating to tracking and passes low ratings to the
 * host activity. onCreateDialog builds an AlertDialog around the inflated binding, restores a
 * saved rating and keeps the positive button disabled while the rating is zero. Confirming runs
 * submitRating, which marks the app as rated, tracks the stars and, for 1 to 3 stars, calls the
 * listener captured in onAttach. The negative button goes through onCancel, which tracks the
 * rating as a cancel. The binding is assigned in onCreateDialog and read by the later callbacks,
 * so they depend on it having run first.
 */
package ellevex.android.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import javax.inject.Inject
import ellevex.android.core.utils.AppLogger
import ellevex.android.databinding.RateDialogBinding
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppSettings
import ellevex.android.R

class RateDialogFragment : InjectableSecondaryFragment() {
    private lateinit var binding: RateDialogBinding
    private var listener: LowRatingListener? = null

    interface LowRatingListener {
        fun onLowRating(rate: Float)
    }

    @Inject
    lateinit var appSettings: AppSettings
    @Inject
    lateinit var analyticsEvents: TrackingManager

    private fun submitRating() {
        val rate: Float = binding.ratingBar.rating
        AppLogger.logDebug(TAG, "Selected rate value is: $rate")
        // The app is marked as rated only while the fragment is attached to an activity.
        activity?.let { appSettings.setAppRated(true) }
        val params = ArrayMap<String, String>()
        params["star"] = rate.toString()

        analyticsEvents.trackEventWithParams("app_review_rating", params)

        // Only the exact values 1, 2 and 3 count as low, so 4, 5 or an in-between value such as
        // 3.5 send no low-rating callback.
        if (isLowRating(rate)) {
            if (null != listener)
                listener!!.onLowRating(rate)
            else
                analyticsEvents.trackEventWithParams("app_review_feedback_email_failed", params)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host activity that does not implement the interface fails here, and the error is
            // rethrown with a message naming that activity.
            listener = getActivity() as LowRatingListener
        } catch (e: ClassCastException) {
            throw ClassCastException(getActivity().toString() + " must implement LowRatingListener")
        }
    }

    private fun isLowRating(rate: Float): Boolean {
        return rate == 1f || rate == 2f || rate == 3f
    }

    override fun onCancel(dialog: DialogInterface) {
        // The rating is read before super.onCancel so that the tracked value is the one selected
        // when the dialog was cancelled.
        val rate = binding.ratingBar.rating
        super.onCancel(dialog)
        AppLogger.logDebug(TAG, "Rate dialog was canceled.")
        AppLogger.logDebug(TAG, "Selected rate value is: $rate")

        val params = ArrayMap<String, String>()
        params["star"] = rate.toString()

        analyticsEvents.trackEventWithParams("app_review_cancel", params)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        binding = RateDialogBinding.inflate(inflater)
        // Restores the value that onSaveInstanceState wrote.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RATE_VALUE))
            binding.ratingBar.rating = savedInstanceState.getFloat(KEY_RATE_VALUE)
        // Enables the positive button for any non-zero rating. This reads the fragment's dialog,
        // so it relies on the dialog existing when the rating changes.
        binding.ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
            (dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).isEnabled = rating != RATING_0
        }
        val builder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }

        val titleView : TextView = inflater.inflate(R.layout.view_rate_dialog_title, null) as TextView
        // Build the dialog
        builder?.apply {
            setView(binding.root)
            setCustomTitle(titleView)
            setPositiveButton(getString(R.string.app_rate_star_positive)) { _, _ ->
                submitRating()

            }
            // Routing the negative button through onCancel means that it is tracked as a cancel.
            setNegativeButton(getString(R.string.app_rate_star_negative)) { dialog, _ ->
                onCancel(dialog)

            }
            // Back presses and touches outside the dialog do not dismiss it, so the user has to
            // pick one of the two buttons.
            setCancelable(false)
        }
        val alertDialog: AlertDialog? = builder?.create()
        // Disable positive button on initial state
        alertDialog?.setOnShowListener {
            val positiveBtn: Button? = alertDialog.getButton(Dialog.BUTTON_POSITIVE)
            if (positiveBtn != null && binding.ratingBar.rating == RATING_0) positiveBtn.isEnabled = false
        }
        return alertDialog as Dialog
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener stops the fragment from holding the detached activity.
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putFloat(KEY_RATE_VALUE, binding.ratingBar.rating)
        super.onSaveInstanceState(outState)
    }

    companion object {

        private val TAG = RateDialogFragment::class.java.simpleName
        private const val KEY_RATE_VALUE = "key_rate_value"
        private const val RATING_0 = 0f

        fun newInstance(): RateDialogFragment {
            val fragment = RateDialogFragment()
            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }

}
