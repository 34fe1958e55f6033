/*
 * Stateless singleton that asks androidx BiometricManager, through canAuthenticate status codes,
 * whether weak biometric authentication can be used, and turns the answers into two yes/no checks.
 */
package ellevex.android.fingerprint;

import android.content.Context;

import androidx.biometric.BiometricManager;

public final class BiometricAvailability {
    public static final BiometricAvailability INSTANCE = new BiometricAvailability();

    private BiometricAvailability() {
    }

    // 255 = weak biometric authenticators; 11 = no biometrics enrolled
    public final boolean canUseFingerprint(Context context) {
        BiometricManager biometricManager = null;
        if (context != null) {
            biometricManager = BiometricManager.from(context);
        }
        // True unless a manager exists and reports no enrolled biometrics; a null context, missing
        // hardware or any other status also gives true.
        return !(biometricManager != null && biometricManager.canAuthenticate(255) == 11);
    }

    // 12 = no biometric hardware; 1 = hardware unavailable
    public final boolean isHardwareSupported(Context context) {
        BiometricManager biometricManager = null;
        if (context != null) {
            biometricManager = BiometricManager.from(context);
        }
        // Calls canAuthenticate twice and returns false only for the no-hardware or
        // hardware-unavailable codes; a null context gives true.
        return !(biometricManager != null && biometricManager.canAuthenticate(255) == 12) && !(biometricManager != null && biometricManager.canAuthenticate(255) == 1);
    }
}
