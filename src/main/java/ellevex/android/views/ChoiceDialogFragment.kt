/*
 * Shows an AlertDialog whose title, message and two buttons each come from an optional string
 * resource id. newInstance writes only the ids it is given into the arguments bundle and keeps the
 * listener in a field; onCreate reads back the keys that are present, and onCreateDialog adds only
 * the parts whose id is set. The positive button calls the listener's onShow and the negative
 * button calls its onHide.
 */
package ellevex.android.views

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Used to display choice messages.
 */
class ChoiceDialogFragment : InjectableFragment() {

    private var titleRes: Int? = null
    private var messageRes: Int? = null
    private var positiveRes: Int? = null
    private var negativeRes: Int? = null
    /**
     * This is only set by newInstance and is not stored in the arguments. When it is unset, as
     * after the system recreates the dialog, a button click only closes the dialog.
     */
    private lateinit var choiceInterface: ViewLifecycleListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // containsKey matters because getInt returns 0 for a missing key; leaving the field
            // null lets onCreateDialog omit that part instead of passing 0 as a resource id.
            if (bundle.containsKey(TITLE_INT)) {
                titleRes = bundle.getInt(TITLE_INT)
            }
            if (bundle.containsKey(MESSAGE_INT)) {
                messageRes = bundle.getInt(MESSAGE_INT)
            }
            if (bundle.containsKey(POSITIVE_INT)) {
                positiveRes = bundle.getInt(POSITIVE_INT)
            }
            if (bundle.containsKey(NEGATIVE_INT)) {
                negativeRes = bundle.getInt(NEGATIVE_INT)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException with this message when the fragment is not attached to an
        // activity.
        val activity = checkNotNull(activity) { "Activity cannot be null" }
        val builder = AlertDialog.Builder(activity)

        if (titleRes != null) {
            builder.setTitle(titleRes!!)
        }
        if (messageRes != null) {
            builder.setMessage(messageRes!!)
        }
        if (positiveRes != null) {
            // Set up the buttons
            builder.setPositiveButton(positiveRes!!) { _, _ ->
                if (::choiceInterface.isInitialized) choiceInterface.onShow()
            }
        }
        if (negativeRes != null) {
            builder.setNegativeButton(negativeRes!!) { _, _ ->
                if (::choiceInterface.isInitialized) choiceInterface.onHide()
            }
        }

        // AlertDialog closes itself after either button's handler runs.
        return builder.create()
    }

    companion object {

        /**
         * Keys shared by newInstance and onCreate, which must both use the same names.
         */
        private val TITLE_INT = "title_int"
        private val MESSAGE_INT = "message_int"
        private val POSITIVE_INT = "positive_int"
        private val NEGATIVE_INT = "negative_int"

        fun newInstance(choiceInterface: ViewLifecycleListener, @StringRes titleRes: Int? = null,
                        @StringRes messageRes: Int? = null, @StringRes positiveRes: Int? = null,
                        @StringRes negativeRes: Int? = null): ChoiceDialogFragment {
            val fragment = ChoiceDialogFragment()
            val args = Bundle()
            titleRes?.let { args.putInt(TITLE_INT, it) }
            messageRes?.let { args.putInt(MESSAGE_INT, it) }
            positiveRes?.let { args.putInt(POSITIVE_INT, it) }
            negativeRes?.let { args.putInt(NEGATIVE_INT, it) }
            fragment.arguments = args
            fragment.choiceInterface = choiceInterface
            return fragment
        }
    }
}
