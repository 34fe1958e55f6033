/*
 * Base dialog fragment that joins the Hilt injection graph. The component manager is created
 * lazily under a lock. On attach, the fragment wraps its host context once and then injects itself
 * as a FingerprintAuthDialog through FingerprintComponent, guarded so this happens only once.
 * getContext, inflation and the default ViewModel factory go through the wrapped context or Hilt's
 * factory.
 */
package ellevex.android.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFingerprintFragment extends androidx.fragment.app.DialogFragment implements GeneratedComponentManager {
    /**
     * The component-aware wrapper around the host context, built once and handed out by
     * getContext.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile, so a manager built inside the lock is seen fully built by threads that skip the
     * lock.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Holds FragmentGetContextFix's disabled flag; when true, getContext returns the wrapper even
     * without a host context.
     */
    private boolean injected;
    /**
     * Guards inject, so attaching through both onAttach overloads still injects only once.
     */
    private boolean injectedFlag = false;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    HiltFingerprintFragment() {
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected void inject() {
        // Setting the flag before the call keeps a re-entrant attach from injecting twice. The
        // cast below needs the object to be a FingerprintAuthDialog and the component a
        // FingerprintComponent, or it fails with ClassCastException.
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((FingerprintComponent) generatedComponent()).injectDialog((FingerprintAuthDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only when the host context is gone and the flag is false; otherwise the
        // wrapper is created on demand.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initializeInjection();
        return this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach must come first, since initializeInjection reads super.getContext.
        super.onAttach(context);
        initializeInjection();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parent = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapper lets inflated views reach this fragment's
        // component.
        return parent.cloneInContext(FragmentComponentManager.createContextWrapper(parent, this));
    }

    @Override
    public void onAttach(Activity activity) {
        boolean contextMatches = false;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // An existing wrapper must come from the same activity; a different one makes checkState
        // throw IllegalStateException.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            contextMatches = true;
        }
        Preconditions.checkState(contextMatches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeInjection();
        inject();
    }

    private void initializeInjection() {
        // Only the first call with no wrapper captures the context and flag; later calls change
        // nothing.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default one so injected ViewModels can be created.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
