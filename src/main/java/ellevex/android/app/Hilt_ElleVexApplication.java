package ellevex.android.app;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ElleVexApplication extends AbstractApplication implements GeneratedComponentManagerHolder {
    private boolean injected = false;

    // The component is built once, on first use, and every Hilt manager of the app reads it from here.
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .applicationModule(new ApplicationContextModule(Hilt_ElleVexApplication.this))
                    .build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Fields are injected before super.onCreate(), so ElleVexApplication can use them after it.
        this.inject();
        super.onCreate();
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((AppComponent) this.generatedComponent()).injectApp((ElleVexApplication) UnsafeCasts.unsafeCast(this));
        }
    }
}
