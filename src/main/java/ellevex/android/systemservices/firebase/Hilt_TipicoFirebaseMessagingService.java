/*
 * A base Firebase messaging service that injects its fields on creation. onCreate gets the
 * component from a lazily built service component manager and has it inject this instance before
 * the superclass starts. The manager is created once and then reused.
 */
package ellevex.android.systemservices.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TipicoFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager {
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_TipicoFirebaseMessagingService() {
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so that fields are already set before any
        // superclass startup code reaches overridden methods.
        this.inject();
        super.onCreate();
    }

    public final ServiceComponentManager getComponentManager() {
        // Double-checked creation: the volatile field avoids locking once it is set, and the check
        // inside the lock stops two threads from building separate managers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FirebaseServiceInjector) this.generatedComponent()).injectService((TipicoFirebaseMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }
}
