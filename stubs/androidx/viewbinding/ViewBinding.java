// Stands in for androidx.viewbinding.ViewBinding (androidx viewbinding library, served only by Google Maven).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
