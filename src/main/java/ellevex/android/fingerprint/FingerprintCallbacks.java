/*
 * Callback interface that reports dismissal, an error or success to its implementer.
 */
package ellevex.android.fingerprint;

public interface FingerprintCallbacks {
    void onDismiss();

    void onError();

    void onSuccess();
}
