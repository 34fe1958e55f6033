/*
 * Static setters that each store one dependency on the messaging service: the user settings
 * manager, the Firebase message listener and the third-party service. Field names differ from the
 * method names, for example the listener goes into serviceInterface, so search by field when
 * tracing usage.
 */
package ellevex.android.systemservices.firebase;

import ellevex.android.core.firebase.FirebaseMessageListener;
import ellevex.android.core.integrations.ThirdPartyService;
import ellevex.android.core.manager.UserSettingsManager;

public final class FirebaseServiceInjections {
    public static void injectCoreManager(TipicoFirebaseMessagingService service, UserSettingsManager userSettingsManager) {
        service.reThinkPreferencesManager = userSettingsManager;
    }

    public static void injectFirebaseCore(TipicoFirebaseMessagingService service, FirebaseMessageListener firebaseMessageListener) {
        service.serviceInterface = firebaseMessageListener;
    }

    public static void injectIntegrations(TipicoFirebaseMessagingService service, ThirdPartyService thirdPartyService) {
        service.systemServicesWrapper = thirdPartyService;
    }
}
