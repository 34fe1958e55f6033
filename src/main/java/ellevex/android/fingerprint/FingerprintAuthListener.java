package ellevex.android.fingerprint;

/**
 * Outcomes of the biometric prompt shown by FingerprintAuthDialog.
 */
public interface FingerprintAuthListener {
    void onFingerprintSuccess();

    void onFingerprintFailedAttempt();

    void onFingerprintError(int errorCode);

    void onFingerprintUnavailable();

    void onFingerprintCancelled();
}
