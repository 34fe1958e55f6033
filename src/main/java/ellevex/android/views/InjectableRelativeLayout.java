/*
 * A base RelativeLayout that injects itself as a SplashView from its constructor, using a view
 * component manager created on first use.
 */
package ellevex.android.views;

import android.content.Context;
import android.widget.RelativeLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableRelativeLayout extends RelativeLayout implements GeneratedComponentManager {
    private ViewComponentManager componentManager;
    private boolean injected;

    InjectableRelativeLayout(Context context) {
        super(context);
        // Injecting in the constructor means fields are set before any subclass constructor body
        // runs.
        this.inject();
    }

    public final ViewComponentManager getComponentManager() {
        // Created on the first call and cached, without a lock, unlike the fragment bases.
        if (this.componentManager == null) {
            this.componentManager = this.createComponentManager();
        }
        return this.componentManager;
    }


    protected void inject() {
        // The flag turns repeat inject calls into no-ops.
        if (!this.injected) {
            this.injected = true;
            ((ViewInjector) this.generatedComponent()).inject((SplashView) UnsafeCasts.unsafeCast(this));
        }
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }
}
