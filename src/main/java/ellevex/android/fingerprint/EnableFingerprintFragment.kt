/*
 * Shows a bottom sheet that asks whether to turn on biometric login and reports the user's choice
 * to an optional listener and to analytics. The secondary button does double duty. Its
 * contentDescription tag switches from "not_now" to "continue" once the enable button is tapped,
 * and its click handler branches on that tag before dismissing. With no listener set, clicks still
 * update the views and send tracking events.
 */
package ellevex.android.fingerprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ellevex.android.databinding.FingerprintBinding
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.viewBinding
import ellevex.android.R

@AndroidEntryPoint
class EnableFingerprintFragment : HiltFingerprintBottomSheet() {

    private var enableListener: FingerprintCallbacks? = null

    @Inject
    lateinit var analyticsEvents: TrackingManager

    private val binding by viewBinding(FingerprintBinding::bind)

    /**
     * Sends a "touch_id_enable" event with a single "touch_id_status" parameter, for example
     * "not_now" or "enabled".
     */
    private fun trackEnableStatus(value: String) {
        val eventParams: MutableMap<String, String> = ArrayMap()
        eventParams["touch_id_status"] = value
        analyticsEvents.trackEventWithParams("touch_id_enable", eventParams)
    }

    private fun trackNotNow() {
        trackEnableStatus("not_now")
    }

    private fun trackEnabled() {
        trackEnableStatus("enabled")
    }

    private fun bindViews() {
        binding.run {
            enableFingerprintStatus.setText(R.string.want_to_enable_biometric)

            secondaryButton.apply {
                setText(R.string.not_now)
                contentDescription = "not_now"
                // The current tag decides the outcome: "not_now" calls onDismiss and tracks it,
                // "continue" calls onSuccess, and any other value only dismisses.
                setOnClickListener { view: View ->
                    when (view.contentDescription.toString()) {
                        "not_now" -> {
                            enableListener?.onDismiss()
                            trackNotNow()
                        }

                        "continue" -> enableListener?.onSuccess()
                    }
                    dismiss()
                }
            }

            btnEnableFingerprint.apply {
                visibility = View.VISIBLE
                // Tapping enable keeps the sheet open in its enabled state and notifies the
                // listener through onError, which FingerprintAuthPresenter handles by storing
                // biometric login as enabled.
                setOnClickListener {
                    // Hiding the enable button prevents a second tap, so the notification and the
                    // tracking event fire once per sheet.
                    binding.btnEnableFingerprint.visibility = View.GONE
                    binding.secondaryButton.run {
                        setText(R.string.text_continue)
                        contentDescription = "continue"
                    }
                    enableFingerprintStatus.setText(R.string.biometric_is_enabled)
                    fingerprintIcon.visibility = View.INVISIBLE
                    fingerprintSuccess.visibility = View.VISIBLE

                    enableListener?.onError()
                    trackEnabled()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_enable_fingerprint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are bound only here, after the layout from onCreateView exists.
        bindViews()
    }

    /**
     * Passing null detaches the listener, and clicks then only change the views and tracking.
     */
    fun setListener(listener: FingerprintCallbacks?) {
        this.enableListener = listener
    }
}
