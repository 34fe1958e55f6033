/*
 * Hilt component for views bound to a fragment; it adds no members.
 */
package ellevex.android.app;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent,
        GeneratedComponent {
}
