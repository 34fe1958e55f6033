/*
 * Runs the system biometric prompt for a user email taken from the fragment arguments and reports
 * the outcome to a FingerprintAuthListener and to analytics. onCreate reads the email, builds the
 * prompt and starts authentication straight away. authenticateIfAvailable can later reuse the same
 * prompt. Error and success both cancel the prompt session and dismiss the fragment, while a
 * failed attempt only notifies the listener and leaves the prompt open.
 */
package ellevex.android.fingerprint

import android.os.Bundle
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ellevex.android.manager.Logger
import ellevex.android.tracking.TrackingManager
import ellevex.android.R

@AndroidEntryPoint
class FingerprintAuthDialog : HiltFingerprintFragment() {

    companion object {
        /**
         * Storing the email in the arguments lets it survive fragment recreation, which a
         * constructor parameter would not.
         */
        fun newInstance(email: String): FingerprintAuthDialog {
            val fingerprintAuthDialog = FingerprintAuthDialog()
            val bundle = Bundle()
            bundle.putString("key_user_email", email)
            fingerprintAuthDialog.arguments = bundle
            return fingerprintAuthDialog
        }
    }

    private var fingerprintAuthListener: FingerprintAuthListener? = null

    /**
     * This is public and mutable because FingerprintAuthPresenter overwrites it on an existing
     * dialog before prompting again.
     */
    lateinit var userEmail: String

    @Inject
    lateinit var crashlyticsManager: Logger

    @Inject
    lateinit var analyticsEvents: TrackingManager

    /**
     * It is assigned in onCreate, so calling authenticateIfAvailable before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var biometricPrompt: BiometricPrompt

    private fun createPromptInfo(userName: String): BiometricPrompt.PromptInfo {
        // Confirmation is not required, so passive biometrics finish without an extra tap; a tap
        // on the negative button arrives as ERROR_NEGATIVE_BUTTON.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_login))
            .setConfirmationRequired(false)
            .setSubtitle(getString(R.string.sign_in))
            .setDescription(userName)
            .setNegativeButtonText(getString(R.string.cancel))
            .build()
    }

    private fun createBiometricPrompt(): BiometricPrompt {
        // The main executor runs the callbacks on the UI thread, where touching fragment state and
        // the listener is allowed.
        val executor = ContextCompat.getMainExecutor(requireContext())
        val callback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    // The codes map as follows: ERROR_CANCELED is tracked as "unavailable"; user
                    // cancel and the negative button are tracked as "cancel"; every other code,
                    // ERROR_LOCKOUT for example, goes to onFingerprintError with that code.
                    when (errorCode) {
                        BiometricPrompt.ERROR_CANCELED -> {
                            trackAuthResult("unavailable")
                            fingerprintAuthListener?.onFingerprintUnavailable()
                        }

                        BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                            trackAuthResult("cancel")
                            fingerprintAuthListener?.onFingerprintCancelled()
                        }

                        else -> {
                            trackAuthError()
                            fingerprintAuthListener?.onFingerprintError(errorCode)
                        }
                    }

                    // release biometricPrompt session
                    biometricPrompt.cancelAuthentication()

                    try {
                        // If dismissing still throws IllegalStateException, the exception is
                        // logged instead of crashing the app.
                        dismissAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                        crashlyticsManager.logException(e)
                    }
                }

                // A rejected finger does not end the session, so the prompt stays up for another
                // try and no analytics event is sent.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    fingerprintAuthListener?.onFingerprintFailedAttempt()
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    trackAuthSuccess()
                    fingerprintAuthListener?.onFingerprintSuccess()
                    // release biometricPrompt session
                    biometricPrompt.cancelAuthentication()
                    try {
                        dismissAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                        crashlyticsManager.logException(e)
                    }
                }
            }
        return BiometricPrompt(this, executor, callback)
    }

    private fun trackAuthError() {
        trackAuthResult("error")
    }

    private fun trackAuthSuccess() {
        trackAuthResult("success")
    }

    /**
     * Every outcome uses the same event name, "touch_id_auth", with the outcome as the value of a
     * parameter of that same name.
     */
    private fun trackAuthResult(value: String) {
        val eventParams: MutableMap<String, String> = ArrayMap()
        eventParams["touch_id_auth"] = value
        analyticsEvents.trackEventWithParams("touch_id_auth", eventParams)
    }

    /**
     * Authenticates only if the fingerprint is available.
     * This method silently ignores cases where fingerprint is not available.
     */
    fun authenticateIfAvailable() {
        // Hardware support, the app's fingerprint check and a BIOMETRIC_SUCCESS result for
        // BIOMETRIC_WEAK must all hold; if any fails, no callback follows, so the listener
        // receives nothing.
        val biometricAvailability = BiometricAvailability.INSTANCE
        if (biometricAvailability.isHardwareSupported(context) &&
            biometricAvailability.canUseFingerprint(context)
        ) {
            val promptInfo = createPromptInfo(userEmail)
            // context is null when the fragment is detached, and reading it once makes the null
            // check and the BiometricManager call use the same value.
            val fragmentContext = context
            if (fragmentContext != null &&
                BiometricManager.from(fragmentContext)
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
            ) {
                biometricPrompt.authenticate(promptInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the email empty, and the prompt description is then blank.
        userEmail = arguments?.getString("key_user_email") ?: ""
        biometricPrompt = createBiometricPrompt()
        // Authentication starts as soon as the fragment is created, so a caller should set the
        // listener before showing the fragment.
        authenticateIfAvailable()
    }

    fun setAuthListener(fingerprintAuthListener: FingerprintAuthListener) {
        this.fingerprintAuthListener = fingerprintAuthListener
    }
}
