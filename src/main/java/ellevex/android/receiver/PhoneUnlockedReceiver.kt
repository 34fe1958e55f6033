/*
 * Toggles fingerprint authentication with the device lock state: unlocking enables it and shows
 * any pending prompt, and screen-off disables it.
 */
package ellevex.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ellevex.android.fingerprint.FingerprintAuthPresenter

class PhoneUnlockedReceiver constructor(
        private val fingerprintController: FingerprintAuthPresenter): BroadcastReceiver() {

    // called when message is broadcast to here.
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.takeIf {
            it.action.equals(Intent.ACTION_USER_PRESENT)
        }?. let {
            // apply returns the non-null presenter, so the elvis fallback below runs only when the
            // action is not ACTION_USER_PRESENT.
            fingerprintController.apply {
                setFingerprintEnabled(true)
                showPendingFingerprint()
            }
        } ?: intent?.takeIf {
            it.action.equals(Intent.ACTION_SCREEN_OFF)
        }?.let { fingerprintController.setFingerprintEnabled(false) }
    }
}
