/*
 * Coordinates biometric login for MainActivity. It decides when to show the auth dialog or the
 * enable sheet, acts as the listener for both and passes results on to AuthManager and the
 * JavaScript login bridge. attachActivity must run before either show method, because both read
 * the lateinit activity. Flags track an auth in progress, an earlier error and a request deferred
 * while fingerprintEnabled is false. After a successful prompt, credentials from AuthManager are
 * forwarded to the bridge for automatic login.
 */
package ellevex.android.fingerprint

import android.content.Context
import android.util.Log
import androidx.biometric.BiometricPrompt
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import ellevex.android.activities.JsEmitter
import ellevex.android.activities.MainActivity
import ellevex.android.core.utils.AppLogger
import ellevex.android.manager.AuthManager
import ellevex.android.manager.JsLoginBridge
import ellevex.android.manager.Logger
import ellevex.android.utils.AppPreferences
import ellevex.android.utils.AppUtils

class FingerprintAuthPresenter @Inject constructor(
    private val state: AppPreferences,
    private val biometricReThinkPreferencesManager: AuthManager,
    private val crashlyticsManager: Logger,
    private val reThinkJSEmitter: JsLoginBridge,
    private val appContext: Context
) : FingerprintCallbacks, FingerprintAuthListener {

    companion object {
        private val TAG = FingerprintAuthPresenter::class.java.simpleName
    }

    private var hostActivity: JsEmitter? = null
    private lateinit var activity: MainActivity

    /**
     * This flag blocks a second prompt while one is running, and every terminal callback clears
     * it; a failed attempt does not.
     */
    private var authInProgress = false
    /**
     * onFingerprintError always sets this flag, and the only reset is right after the unavailable
     * branch calls it. An error reported by the dialog therefore blocks later prompts for the life
     * of this presenter.
     */
    private var hasAuthError = false
    private var pendingShow: Boolean = false
    /**
     * It is assigned only together with pendingShow = true, so showPendingFingerprint never reads
     * it unassigned.
     */
    private lateinit var showFingerprintEmailArgument: String

    private var fingerprintEnabled: Boolean = true

    fun attachActivity(activity: MainActivity) {
        this.activity = activity
        hostActivity = activity
    }

    fun showPendingFingerprint() {
        if (pendingShow) {
            showFingerprintAuth(showFingerprintEmailArgument)
            pendingShow = false
        }
    }

    fun showFingerprintAuth(email: String) {
        // The gates run in order: the preference flag; the local switch, which defers the request
        // when off; availability, which is reported as a lockout when missing; no earlier error;
        // no saved state; and no prompt already running.
        if (state.isFingerprintEnabled()) {
            if (fingerprintEnabled) {
                pendingShow = false
                if (AppUtils.isFingerprintAvailable(activity)) {
                    if (!hasAuthError) {
                        AppLogger.logDebug(TAG, "Showing fingerprint auth fragment for user: $email")
                        // Showing a dialog after state save throws IllegalStateException, so the
                        // request is dropped rather than deferred.
                        if (activity.isSavedState) return
                        val fragmentManager = activity.supportFragmentManager
                        if (fragmentManager.isStateSaved) return
                        val fragment =
                            fragmentManager.findFragmentByTag(
                                "tag-fingerprint-auth-fragment"
                            )
                        // If a dialog already exists under the tag, it gets the new email and
                        // prompts again, which avoids stacking a second dialog.
                        if (!authInProgress) {
                            if (fragment != null) {
                                val fingerprintAuthFragment = fragment as FingerprintAuthDialog
                                fingerprintAuthFragment.userEmail = email
                                fingerprintAuthFragment.authenticateIfAvailable()
                                authInProgress = true
                            } else {
                                AppLogger.logWarning(
                                    "tag",
                                    "show? no other one. go for it"
                                )
                                val fingerprintAuthDialog =
                                    FingerprintAuthDialog.newInstance(
                                        email
                                    )
                                fingerprintAuthDialog.setAuthListener(this)
                                try {
                                    fingerprintAuthDialog.show(
                                        fragmentManager,
                                        "tag-fingerprint-auth-fragment"
                                    )
                                    // The dialog is made non-cancelable so a back press or an
                                    // outside touch cannot close it without a callback that clears
                                    // authInProgress.
                                    fingerprintAuthDialog.isCancelable = false
                                    // The flag is set only when show did not throw, so a failed
                                    // show leaves the next call free to retry.
                                    authInProgress = true
                                } catch (e: IllegalStateException) {
                                    crashlyticsManager.logException(e)
                                }
                            }
                        }
                    }
                } else {
                    AppLogger.logDebug(
                        TAG,
                        "Too many attempts. Try again later"
                    )
                    Log.e(
                        TAG,
                        "showFingerprintAuthFragment: too many"
                    )
                    // Unavailability reaches the bridge as ERROR_LOCKOUT, and the next line clears
                    // the hasAuthError that this call sets, so a later request can try again.
                    onFingerprintError(BiometricPrompt.ERROR_LOCKOUT)
                    hasAuthError = false
                }
            } else {
                pendingShow = true
                showFingerprintEmailArgument = email
            }
        }
    }

    /**
     * Unlike showFingerprintAuth, this method has no duplicate or state-save guard, so each call
     * adds a new sheet; an IllegalStateException from show is only logged.
     */
    fun showFingerprintEnable() {
        if (state.isFingerprintEnabled()) {
            if (AppUtils.isFingerprintAvailable(activity)) {
                AppLogger.logDebug(TAG, "Show fingerprint enable fragment")
                try {
                    val enableFingerprintFragment = EnableFingerprintFragment()
                    enableFingerprintFragment.isCancelable = false
                    enableFingerprintFragment.setListener(this)
                    enableFingerprintFragment.show(
                        activity.supportFragmentManager,
                        "tag-fingerprint-enable-fragment"
                    )
                } catch (e: IllegalStateException) {
                    crashlyticsManager.logException(e)
                }
            }
        } else {
            AppLogger.logFatal(
                TAG,
                "°° Fingerprint flag is disabled from firebase remote configs. -- skip -- °°"
            )
        }
    }

    override fun onSuccess() {
    }

    /**
     * The enable sheet calls onError when the user taps enable, which stores biometric login as
     * on; onDismiss comes from "not now" and stores it as off; onSuccess from "continue" changes
     * nothing.
     */
    override fun onError() {
        biometricReThinkPreferencesManager.setBiometricEnabled(true)
    }

    override fun onDismiss() {
        biometricReThinkPreferencesManager.setBiometricEnabled(false)
    }

    override fun onFingerprintFailedAttempt() {}

    override fun onFingerprintSuccess() {
        Log.e(TAG, "onAuthenticationSuccess: true")
        // The callback receives credentials from AuthManager on Dispatchers.Main and forwards them
        // to the bridge; authInProgress clears at once, not when the credentials arrive.
        biometricReThinkPreferencesManager.observeAuthEvents({ credentials ->
            reThinkJSEmitter.jsLoginAutoLogin(
                credentials
            )
        }, Dispatchers.Main)
        authInProgress = false
    }

    override fun onFingerprintError(errorCode: Int) {
        // Only lockout codes reach the page, but every error still sets hasAuthError.
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> reThinkJSEmitter.jsLoginBiometricError()
        }
        hasAuthError = true
        authInProgress = false
    }

    override fun onFingerprintUnavailable() {
        authInProgress = false
    }

    override fun onFingerprintCancelled() {
        authInProgress = false
    }

    /**
     * Re-enabling does not replay a deferred request on its own; showPendingFingerprint does that.
     */
    fun setFingerprintEnabled(enabled: Boolean) {
        fingerprintEnabled = enabled
    }
}
