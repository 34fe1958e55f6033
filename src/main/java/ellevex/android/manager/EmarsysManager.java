/*
 * Declares push setup: SDK and event-handler initialisation, registering the device push token and
 * contact id, deep-link tracking from an activity intent, and access to the deep-link listener.
 */
package ellevex.android.manager;

import android.app.Activity;
import android.content.Intent;

public interface EmarsysManager {

    void emarsysInit();

    void emarsysEventHandlerInit();

    void emarsysPushSetPushToken(String deviceToken);

    void emarsysSetContact(String contactId);

    void emarsysTrackDeepLink(Activity activity, Intent intent);

    DeepLinkEventListener getEmarsysEventHandler();
}
