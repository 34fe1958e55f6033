/*
 * Declares the method a component uses to fill the messaging service's injected fields.
 */
package ellevex.android.systemservices.firebase;

public interface FirebaseServiceInjector {
    void injectService(TipicoFirebaseMessagingService service);
}
