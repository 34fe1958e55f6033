/*
 * Records which share target the user picked from a system chooser, sending its component as a
 * "share_service" tracking event.
 */
package ellevex.android.receiver

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ellevex.android.tracking.TrackingManager

@AndroidEntryPoint
class ChooserReceiver : Hilt_ChooserReceiver() {
    @Inject
    lateinit var analyticsEvents: TrackingManager

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base's onReceive performs the injection, so it must run before analyticsEvents
        // is read.
        super.onReceive(context, intent)
        // Without extras, no event is sent.
        intent.extras?.let {
            val params = hashMapOf<String, String>()
            // The chosen component is a ComponentName, not a String
            params["share_service"] = it.get(Intent.EXTRA_CHOSEN_COMPONENT).toString()
            analyticsEvents.trackEventWithParams(event = "share_service", params = params)
        }
    }
}
