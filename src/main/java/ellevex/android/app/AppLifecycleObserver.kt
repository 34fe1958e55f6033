/*
 * Tracks app foreground and background transitions. It reports each one to an optional callback,
 * records a tracking event, and tells the JS login bridge when the app comes back from the
 * background.
 */
package ellevex.android.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import ellevex.android.manager.JsLoginBridge
import ellevex.android.utils.AppUtils

class AppLifecycleObserver
@Inject constructor(
    private val reThinkJSEmitter: JsLoginBridge
) : DefaultLifecycleObserver {

    var callback: ActivityCallbacks? = null
    // The first onStart is the initial launch, so it only clears this flag; later starts count as
    // returns from the background.
    private var isFirstStart = true

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        if (!isFirstStart) {
            notifyJsReturnedFromBackground()
            callback?.onAppForeground()

            AppUtils.trackEvent("FOREGROUND", 0)
        } else {
            isFirstStart = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // Unlike onStart, every stop is reported, including the first one.
        callback?.onAppBackground()
        AppUtils.trackEvent("BACKGROUND", 0)
    }


    // Holds a single callback; a new registration replaces the old one, and passing null clears
    // it.
    fun registerActivity(activity: ActivityCallbacks?) {
        callback = activity
    }

    private fun notifyJsReturnedFromBackground() {
        reThinkJSEmitter.jsReturnedFromBackground()
    }
}
