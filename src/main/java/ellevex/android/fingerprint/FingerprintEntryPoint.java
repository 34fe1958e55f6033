/*
 * Component interface whose inject method fills EnableFingerprintFragment's dependencies;
 * HiltFingerprintBottomSheet casts its component to it.
 */
package ellevex.android.fingerprint;

public interface FingerprintEntryPoint {
    void inject(EnableFingerprintFragment enableFingerprintFragment);
}
