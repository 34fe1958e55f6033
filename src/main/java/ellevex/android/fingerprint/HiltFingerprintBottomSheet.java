/*
 * Base bottom sheet that wires a fragment into Hilt injection. A lazily created
 * FragmentComponentManager supplies the component. On attach, the fragment wraps its host context
 * once and then injects itself through FingerprintEntryPoint, with a flag so injection happens a
 * single time. getContext, the layout inflater and the default ViewModel factory all go through
 * the component-aware context or factory.
 */
package ellevex.android.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFingerprintBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Created once by initializeInjection from the host context; getContext returns this wrapper,
     * not the raw context.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile, so the double-checked lock in componentManager publishes a fully built manager to
     * other threads.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Stores whether FragmentGetContextFix is disabled; when true, getContext keeps returning the
     * wrapper after the host context is gone.
     */
    private boolean injected;
    /**
     * Set before the component's inject call, so the second onAttach overload or a repeat attach
     * does not inject again.
     */
    private boolean injectedFlag = false;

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

    @Override
    public Context getContext() {
        // With no host context and the flag false, null is returned, as for a detached fragment;
        // otherwise the wrapper is built if needed and returned.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initializeInjection();
        return this.componentContext;
    }

    protected void inject() {
        // The cast below needs the runtime object to be an EnableFingerprintFragment and the
        // component to implement FingerprintEntryPoint, or a ClassCastException is thrown.
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((FingerprintEntryPoint) generatedComponent()).inject((EnableFingerprintFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first so super.getContext is available to the wrapper built next.
        super.onAttach(context);
        initializeInjection();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parent = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated from here get a context wrapper tied to this fragment, so they can reach
        // its component.
        return parent.cloneInContext(FragmentComponentManager.createContextWrapper(parent, this));
    }

    @Override
    public void onAttach(Activity activity) {
        boolean contextMatches = false;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper from an earlier attach must belong to the same activity; otherwise checkState
        // throws IllegalStateException.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            contextMatches = true;
        }
        Preconditions.checkState(contextMatches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeInjection();
        inject();
    }

    private void initializeInjection() {
        // The body runs only while no wrapper exists, so later calls keep the first host context
        // and flag.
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
        // Wraps the default factory so ViewModels can be created through the Hilt component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
