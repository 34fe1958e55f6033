/*
 * Fragment-level Hilt component type. Besides Hilt's view-model and view-builder entry points it
 * implements four app interfaces, so fragment code can cast the generated component to
 * FingerprintComponent, FingerprintEntryPoint, FragmentInjector or SettingsInjector and call their
 * methods.
 */
package ellevex.android.app;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import ellevex.android.fingerprint.FingerprintComponent;
import ellevex.android.fingerprint.FingerprintEntryPoint;
import ellevex.android.views.FragmentInjector;
import ellevex.android.views.SettingsInjector;

public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
        GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        FingerprintComponent, FingerprintEntryPoint, FragmentInjector, SettingsInjector {
}
