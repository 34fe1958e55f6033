/*
 * Service-level Hilt component; implementing FirebaseServiceInjector lets its instance be cast to
 * that.
 */
package ellevex.android.app;

import dagger.hilt.internal.GeneratedComponent;

import ellevex.android.systemservices.firebase.FirebaseServiceInjector;

public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
        GeneratedComponent, FirebaseServiceInjector {
}
