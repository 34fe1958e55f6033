package ellevex.android.fingerprint;

/**
 * Cast target for generatedComponent() in HiltFingerprintFragment.inject.
 */
public interface FingerprintComponent {
    void injectDialog(FingerprintAuthDialog fingerprintAuthDialog);
}
