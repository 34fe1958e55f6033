/*
 * Receives Firebase messaging events: new tokens, incoming RemoteMessage objects and
 * deleted-message notices.
 */
package ellevex.android.core.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface FirebaseMessageListener {

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage message);

    void onDeletedMessages();
}
