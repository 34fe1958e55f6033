/*
 * Adapts two callbacks to view lifecycle events: showing runs the positive one, hiding the
 * negative.
 */
package ellevex.android.manager

import ellevex.android.views.ViewLifecycleListener

class DialogActionListener(private val positive:() -> Unit,
                           private val negative:() -> Unit): ViewLifecycleListener {

    override fun onShow() { positive() }

    override fun onHide() { negative() }
}
