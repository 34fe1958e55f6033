/*
 * UI helpers for the status bar, screen density and view visibility. setViewVisible builds on
 * setVisibility, and the others are independent.
 */
package ellevex.android.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import ellevex.android.core.utils.AppLogger.logDebug

object UiUtils {
    private val TAG: String = UiUtils::class.java.simpleName

    @JvmStatic
    fun setStatusBarColor(activity: AppCompatActivity, colorValue: Int) {
        logDebug(TAG, "Updating statusBar color")

        val window: Window? = activity.window
        if (window != null) {
            // Dark status bar icons are requested whatever colour is passed in.
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
            window.statusBarColor = colorValue
        }
    }

    /**
     * Maps densityDpi to a resource bucket name, for example 420 gives "xxhdpi" and 213 gives
     * "hdpi". Any value not listed, such as 280, falls back to "xhdpi".
     */
    fun getDisplayDensity(ctx: Context): String {
        val densityDpi: Int = ctx.resources.displayMetrics.densityDpi

        val density = when (densityDpi) {
            DisplayMetrics.DENSITY_LOW -> "ldpi" // 120

            DisplayMetrics.DENSITY_MEDIUM -> "mdpi" // 160

            DisplayMetrics.DENSITY_HIGH,
            DisplayMetrics.DENSITY_TV -> "hdpi" // 240, 213

            DisplayMetrics.DENSITY_XHIGH -> "xhdpi" // 320

            DisplayMetrics.DENSITY_XXHIGH,
            DisplayMetrics.DENSITY_400,
            DisplayMetrics.DENSITY_420,
            DisplayMetrics.DENSITY_360 -> "xxhdpi" // 480, 420, 400, 360

            DisplayMetrics.DENSITY_XXXHIGH,
            DisplayMetrics.DENSITY_560 -> "xxxhdpi" // 640, 560

            else -> "xhdpi" // 320
        }

        logDebug(TAG, "°°Device display density is $density")
        return density
    }

    /**
     * Set visibility property for a [View].
     */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        // A null view is ignored, so callers need no null check.
        view?.visibility = visibility
    }

    /**
     * Set visibility property for a [View] to [View.VISIBLE] or [View.GONE] depending on
     * parameter `visible`.
     */
    fun setViewVisible(view: View?, visible: Boolean) {
        // Hidden views use GONE rather than INVISIBLE, so they also take up no layout space.
        setVisibility(view, if (visible) View.VISIBLE else View.GONE)
    }
}
