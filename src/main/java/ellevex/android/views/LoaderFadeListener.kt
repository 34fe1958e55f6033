/*
 * Once the loader's fade-out Animation ends, rewinds the Lottie view to progress 0, restores full
 * opacity and plays it again from the start.
 */
package ellevex.android.views

import android.view.animation.Animation
import com.airbnb.lottie.LottieAnimationView

internal class LoaderFadeListener(private val view: LottieAnimationView) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        view.progress = 0.0f
        view.alpha = 1.0f
        view.playAnimation()
    }
}
