/*
 * Adds a Fragment extension that builds a FragmentViewBindingDelegate from a view-to-binding
 * factory.
 */
package ellevex.android.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
