/*
 * Draws a full-screen splash layer over a background image and drives its loader and error states
 * with chained view animations. A Lottie loader is shown, faded out after a delay and replayed
 * from the start, and on each of its repeats it checks noNetworkConnection and, if set, switches
 * to the error sequence. The standard error sequence runs exclamation mark, then message, then
 * retry button, with each step started from the previous step's end callback. A retry click fades
 * the error views, restarts the loader and notifies the RetryListener. The stored Animation fields
 * let resetState cancel whichever sequence is running before a new one begins.
 */
package ellevex.android.views

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import ellevex.android.core.utils.AppLogger
import ellevex.android.databinding.SplashScreenBinding
import ellevex.android.manager.Logger
import ellevex.android.manager.SplashManager
import ellevex.android.manager.UpgradeManager
import ellevex.android.utils.BitmapHelper
import ellevex.android.utils.UiUtils
import ellevex.android.R

open class SplashView(context: Context?, splashManager: SplashManager?) :
    InjectableRelativeLayout(context) {
    /**
     * Set by showNoConnection and cleared by a retry click; the loader's repeat callback reads it
     * to stop the loader and show the no-connection message.
     */
    protected var noNetworkConnection = false
    private lateinit var binding: SplashScreenBinding
    /**
     * These four fields hold the most recently loaded animation of each kind, so resetState can
     * cancel it; each is replaced whenever its step is loaded again.
     */
    private var exclMarkAnimation: Animation? = null
    private var noConnectionAnimation: Animation? = null
    private var retryAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    lateinit var upgradeManager: UpgradeManager
    lateinit var crashlyticsManager: Logger

    private var listener: RetryListener? = null
    /**
     * Holds the listener added by the last startLoader call, so the next call can remove it first
     * and the loader never carries more than one listener from startLoader.
     */
    private var loaderListener: Animator.AnimatorListener? = null

    interface RetryListener {
        fun onRetry()
    }

    companion object {
        private val TAG = SplashView::class.java.simpleName
    }

    /**
     * bindView must run first because setupListeners reads the lateinit binding. bindView is open
     * and called from init, so an override runs before the subclass's own property initializers.
     */
    init {
        bindView(context, splashManager)
        setupListeners()
    }

    /**
     * Inflating with attachToRoot true returns this layout itself, so the binding is bound to this
     * view's own children.
     */
    open fun bindView(context: Context?, splashManager: SplashManager?) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_kahn_splash_layer, this, true
        )
        binding = SplashScreenBinding.bind(view)
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // An empty path, including the case where splashManager is null, selects the bundled
        // drawable in the else branch instead of loading a bitmap from disk.
        val splashPath =
            splashManager?.let { it.getSplashPath(it.deviceCountryCode) } ?: ""
        if (splashPath.isNotEmpty()) {
            binding.backgroundImage.setImageBitmap(
                BitmapHelper.loadBitmap(
                    splashPath
                )
            )
            binding.backgroundImage.invalidate()
        } else {
            binding.backgroundImage.setImageResource(R.drawable.sports_with_logo_v5)
        }
        binding.versionText.text = String.format("v%s", "7.0.5")
    }

    /**
     * The context argument is not used; this only starts the loader.
     */
    fun showLoading(context: Context?) {
        startLoader()
    }

    fun removeFromParent() {
        (parent as ViewGroup).removeView(this)
    }

    /**
     * The overlay is shown and resetState runs before the flag is set, so any loader or error
     * animation still running is stopped before the no-connection sequence starts.
     */
    fun showNoConnection(context: Context?) {
        binding.backgroundOverlay.visibility = VISIBLE
        resetState()
        noNetworkConnection = true
        showErrorAnimation(context, R.string.no_connection_text)
    }

    /**
     * The overlay is shown only for the internal server error message; any other message is shown
     * without it. Unlike showNoConnection, this does not set noNetworkConnection.
     */
    fun showError(context: Context?, messageRes: Int) {
        if (messageRes == R.string.internal_server_error_text) {
            binding.backgroundOverlay.visibility = VISIBLE
        }
        resetState()
        showErrorAnimation(context, messageRes)
    }

    /**
     * Runs in a different order from showErrorAnimation and uses the separate special views. The
     * text is set immediately, the retry button animates first, and when it starts, the special
     * exclamation mark and the special text animate in parallel rather than in sequence.
     */
    fun showErrorInfo(context: Context?, errorInfo: String) {
        binding.backgroundOverlay.visibility = VISIBLE
        resetState()
        binding.noConnectionSpecialText.text = errorInfo
        retryAnimation =
            AnimationUtils.loadAnimation(context, R.anim.anim_retry_btn_show)
        if (retryAnimation != null) {
            retryAnimation!!.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    binding.retryButton.setText(R.string.generic_retry)
                    UiUtils.setVisibility(binding.retryButton, VISIBLE)
                    setViewEnabled(binding.retryButton, true)
                    exclMarkAnimation = AnimationUtils.loadAnimation(
                        context, R.anim.anim_excl_mark_show
                    )
                    if (exclMarkAnimation != null) {
                        exclMarkAnimation!!.setAnimationListener(
                            object : BaseAnimationListener() {
                                override fun onAnimationStart(animation: Animation) {
                                    UiUtils.setVisibility(binding.exclamationMarkSpecial, VISIBLE)
                                }
                            }
                        )
                        startViewAnimation(
                            binding.exclamationMarkSpecial, exclMarkAnimation
                        )
                    }
                    noConnectionAnimation =
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.anim_no_connection_text
                        )
                    if (noConnectionAnimation != null) {
                        noConnectionAnimation!!.setAnimationListener(
                            object : BaseAnimationListener() {
                                override fun onAnimationStart(animation: Animation) {
                                    UiUtils.setVisibility(binding.noConnectionSpecialText, VISIBLE)
                                }
                            }
                        )
                        startViewAnimation(
                            binding.noConnectionSpecialText,
                            noConnectionAnimation
                        )
                    }
                }
            })
            startViewAnimation(binding.retryButton, retryAnimation)
        }
    }

    fun clearState() {
    }

    /**
     * Hides the logo, the standard exclamation mark and message, the retry button and the loader;
     * the special pair is hidden only by hideContent.
     */
    fun hideIndicators() {
        UiUtils.setVisibility(binding.appLogo, GONE)
        UiUtils.setVisibility(binding.exclamationMark, GONE)
        UiUtils.setVisibility(binding.noConnectionText, GONE)
        UiUtils.setVisibility(binding.retryButton, GONE)
        hideProgress()
    }

    private fun setViewEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    private fun startViewAnimation(view: View?, animation: Animation?) {
        view?.startAnimation(animation)
    }

    private fun cancelAnimation(animation: Animation?) {
        animation?.cancel()
    }

    private fun cancelExclMarkAnimation() {
        cancelAnimation(exclMarkAnimation)
    }

    private fun cancelNoConnectionAnimation() {
        cancelAnimation(noConnectionAnimation)
    }

    private fun cancelRetryAnimation() {
        cancelAnimation(retryAnimation)
    }

    private fun cancelHideAnimation() {
        cancelAnimation(hideAnimation)
    }

    /**
     * Hides the loader, lets subclasses clear their content through resetContent, then cancels
     * each of the four stored animations so the views are idle before a new sequence begins.
     */
    fun resetState() {
        hideProgress()
        resetContent()
        cancelExclMarkAnimation()
        cancelNoConnectionAnimation()
        cancelRetryAnimation()
        cancelHideAnimation()
    }

    /**
     * Hook for subclasses to clear extra content during resetState; the default only hides the
     * loader.
     */
    protected open fun resetContent() {
        hideProgress()
    }

    private fun setupListeners() {
        binding.retryButton.setOnClickListener { v ->
            onRetryClicked(
                v
            )
        }
    }

    /**
     * The flag is cleared before the loader restarts, so the loader's first repeat does not switch
     * straight back to the error. The button is disabled only when a listener exists, and
     * showRetryButton re-enables it the next time it appears.
     */
    private fun onRetryClicked(v: View) {
        AppLogger.logDebug(TAG, "Retrying to load a webview...")
        noNetworkConnection = false
        hideContent(v.context)
        if (listener != null) {
            listener!!.onRetry()
            setViewEnabled(binding.retryButton, false)
        }
    }

    /**
     * First of three chained steps: this animation's end starts animateMessage, whose end starts
     * showRetryButton, so the mark, the message and the button appear strictly one after another.
     */
    protected fun showErrorAnimation(context: Context?, messageRes: Int) {
        exclMarkAnimation =
            AnimationUtils.loadAnimation(context, R.anim.anim_excl_mark_show)
        if (exclMarkAnimation != null) {
            exclMarkAnimation!!.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    UiUtils.setVisibility(binding.exclamationMark, VISIBLE)
                }

                override fun onAnimationEnd(animation: Animation) {
                    animateMessage(context, messageRes)
                }
            })
            startViewAnimation(binding.exclamationMark, exclMarkAnimation)
        }
    }

    /**
     * The message text is set at animation start, together with the visibility, so the new text
     * appears only once the view begins animating in.
     */
    private fun animateMessage(context: Context?, messageRes: Int) {
        noConnectionAnimation =
            AnimationUtils.loadAnimation(
                context,
                R.anim.anim_no_connection_text
            )
        if (noConnectionAnimation != null) {
            noConnectionAnimation!!.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    binding.noConnectionText.setText(messageRes)
                    UiUtils.setVisibility(binding.noConnectionText, VISIBLE)
                }

                override fun onAnimationEnd(animation: Animation) {
                    showRetryButton(context)
                }
            })
            startViewAnimation(
                binding.noConnectionText, noConnectionAnimation
            )
        }
    }

    /**
     * Last step of the chain; it re-enables the button that onRetryClicked disabled.
     */
    private fun showRetryButton(context: Context?) {
        retryAnimation =
            AnimationUtils.loadAnimation(context, R.anim.anim_retry_btn_show)
        if (retryAnimation != null) {
            retryAnimation!!.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    binding.retryButton.setText(R.string.generic_retry)
                    UiUtils.setVisibility(binding.retryButton, VISIBLE)
                    setViewEnabled(binding.retryButton, true)
                }
            })
            startViewAnimation(binding.retryButton, retryAnimation)
        }
    }

    /**
     * One shared fade animation is started on whichever pair of error views is currently visible
     * and always on the retry button. When it ends, both pairs and the button are set to GONE and
     * the loader restarts.
     */
    private fun hideContent(context: Context?) {
        hideAnimation =
            AnimationUtils.loadAnimation(context, R.anim.anim_hide_alpha)
        if (hideAnimation != null) {
            hideAnimation!!.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    UiUtils.setVisibility(binding.exclamationMark, GONE)
                    UiUtils.setVisibility(binding.noConnectionText, GONE)
                    UiUtils.setVisibility(binding.exclamationMarkSpecial, GONE)
                    UiUtils.setVisibility(binding.noConnectionSpecialText, GONE)
                    UiUtils.setVisibility(binding.retryButton, GONE)
                    startLoader()
                }
            })
            if (binding.exclamationMark.visibility == VISIBLE) {
                startViewAnimation(binding.exclamationMark, hideAnimation)
                startViewAnimation(binding.noConnectionText, hideAnimation)
            }
            if (binding.exclamationMarkSpecial.visibility == VISIBLE) {
                startViewAnimation(binding.exclamationMarkSpecial, hideAnimation)
                startViewAnimation(binding.noConnectionSpecialText, hideAnimation)
            }
            startViewAnimation(binding.retryButton, hideAnimation)
        }
    }

    /**
     * Sets progress to 0.8 and shows the loader, then replaces the previous repeat listener. The
     * flag is checked only when the Lottie animation repeats, so setting it mid-cycle takes effect
     * at the next repeat. Example: called at 0 ms, the fade starts at 500 ms, ends at 1000 ms, and
     * LoaderFadeListener then replays the loader from progress 0 at full opacity.
     */
    protected open fun startLoader() {
        val splashLoader: LottieAnimationView = binding.loadingAnimation
        splashLoader.progress = 0.8f
        splashLoader.visibility = VISIBLE
        loaderListener?.let { splashLoader.removeAnimatorListener(it) }
        splashLoader.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {
                // Once the connection is lost, stop the loader and show the no-connection error
                if (noNetworkConnection) {
                    splashLoader.cancelAnimation()
                    showErrorAnimation(splashLoader.context, R.string.no_connection_text)
                    hideProgress()
                }
            }
        }.also { loaderListener = it })
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 500 // in ms
        alphaAnimation.setAnimationListener(LoaderFadeListener(splashLoader))
        postDelayed({ startFadeOut(splashLoader, alphaAnimation) }, 500)
    }

    private fun startFadeOut(
        splashLoader: LottieAnimationView,
        animation: AlphaAnimation
    ) {
        splashLoader.startAnimation(animation)
    }

    /**
     * Only hides the loader view; it does not stop the Lottie playback.
     */
    protected open fun hideProgress() {
        UiUtils.setVisibility(binding.loadingAnimation, GONE)
    }

    /**
     * Passing null clears the listener; a retry click still fades the error views and restarts the
     * loader, but nothing is notified and the button stays enabled.
     */
    fun setListener(value: RetryListener?) {
        listener = value
    }

    /**
     * No-op defaults, so the anonymous listeners above override only the callbacks they need.
     */
    open class BaseAnimationListener : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }
}
