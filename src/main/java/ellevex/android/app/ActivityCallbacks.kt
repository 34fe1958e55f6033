package ellevex.android.app

/**
 * The registered activity's hooks for process foreground and background.
 */
interface ActivityCallbacks {
    fun onAppForeground()

    fun onAppBackground()
}
