/*
 * View-level Hilt component that also implements ViewInjector for casts from view code.
 */
package ellevex.android.app;

import dagger.hilt.internal.GeneratedComponent;

import ellevex.android.views.ViewInjector;

public abstract class ViewComponent implements dagger.hilt.android.components.ViewComponent,
        GeneratedComponent, ViewInjector {
}
