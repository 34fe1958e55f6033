/*
 * Gives typed access to the splash screen layout: logo, background image and overlay, retry and
 * upgrade texts, two warning icons, a circular progress view, two no-connection messages, a Lottie
 * animation and a version label. bind looks up all thirteen children under a root view one at a
 * time and builds the binding only if none is missing. Otherwise it throws a NullPointerException
 * naming the first absent ID. Unlike the onboarding binding, the root is kept as a plain View, so
 * bind accepts any root type.
 */
package ellevex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import ellevex.android.R;

public final class SplashScreenBinding implements ViewBinding {
    @NonNull
    public final ImageView appLogo;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView backgroundOverlay;
    /**
     * The root passed to bind, exposed through getRoot and never looked up by ID.
     */
    @NonNull
    private final View rootView;
    /**
     * Declared as TextView, so the layout may place any TextView subclass, such as a Button, at
     * this ID.
     */
    @NonNull
    public final TextView retryButton;
    @NonNull
    public final TextView upgradeButton;
    @NonNull
    public final TextView upgradeDescription;
    @NonNull
    public final ImageView exclamationMark;
    @NonNull
    public final ImageView exclamationMarkSpecial;
    /**
     * The layout must declare this exact progress view class or a subclass at this ID, or the cast
     * in bind throws ClassCastException.
     */
    @NonNull
    public final CircularProgressView progressView;
    @NonNull
    public final TextView noConnectionText;
    @NonNull
    public final TextView noConnectionSpecialText;
    /**
     * The cast in bind requires the layout to declare LottieAnimationView or a subclass at this
     * ID.
     */
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final TextView versionText;

    /**
     * Private, so instances come only from bind. The fourteen arguments are assigned by position,
     * and many share a type: five ImageViews after the root and six TextViews. Reordering them at
     * the call site still compiles but attaches fields to the wrong views.
     */
    private SplashScreenBinding(@NonNull View rootView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull CircularProgressView circularProgressView, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textView6) {
        this.rootView = rootView;
        this.appLogo = imageView;
        this.backgroundImage = imageView2;
        this.backgroundOverlay = imageView3;
        this.retryButton = textView;
        this.upgradeButton = textView2;
        this.upgradeDescription = textView3;
        this.exclamationMark = imageView4;
        this.exclamationMarkSpecial = imageView5;
        this.progressView = circularProgressView;
        this.noConnectionText = textView4;
        this.noConnectionSpecialText = textView5;
        this.loadingAnimation = lottieAnimationView;
        this.versionText = textView6;
    }

    @NonNull
    public static SplashScreenBinding bind(@NonNull View rootView) {
        // viewId tracks the ID being looked up; because it is set before each findChildViewById
        // call, a null result leaves it pointing at the failing ID for the exception at the end.
        int viewId = R.id.app_logo;
        // Lookups run in a fixed order and stop at the first failure, so only the first missing ID
        // is reported even when several are absent.
        ImageView appLogo2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.app_logo);
        if (appLogo2 != null) {
            viewId = R.id.background_imageView;
            ImageView backgroundImage2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.background_imageView);
            if (backgroundImage2 != null) {
                viewId = R.id.background_overlay_view;
                ImageView backgroundOverlay2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.background_overlay_view);
                if (backgroundOverlay2 != null) {
                    viewId = R.id.button_retry;
                    TextView retryButton2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.button_retry);
                    if (retryButton2 != null) {
                        viewId = R.id.button_upgrade_required;
                        TextView upgradeButton2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.button_upgrade_required);
                        if (upgradeButton2 != null) {
                            viewId = R.id.description_upgrade_required;
                            TextView upgradeDescription2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.description_upgrade_required);
                            if (upgradeDescription2 != null) {
                                viewId = R.id.ic_exclamation_mark;
                                ImageView exclamationMark2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ic_exclamation_mark);
                                if (exclamationMark2 != null) {
                                    viewId = R.id.ic_exclamation_mark_special;
                                    ImageView exclamationMarkSpecial2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ic_exclamation_mark_special);
                                    if (exclamationMarkSpecial2 != null) {
                                        viewId = R.id.progress_view;
                                        // The cast depends on the layout's declared view class; a
                                        // mismatch throws ClassCastException rather than the
                                        // missing-view error.
                                        CircularProgressView progressView2 = (CircularProgressView) ViewBindings.findChildViewById(rootView, R.id.progress_view);
                                        if (progressView2 != null) {
                                            viewId = R.id.text_no_connection;
                                            TextView noConnectionText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_no_connection);
                                            if (noConnectionText2 != null) {
                                                viewId = R.id.text_no_connection_special;
                                                TextView noConnectionSpecialText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_no_connection_special);
                                                if (noConnectionSpecialText2 != null) {
                                                    viewId = R.id.tipico_loading_animation;
                                                    LottieAnimationView loadingAnimation2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.tipico_loading_animation);
                                                    if (loadingAnimation2 != null) {
                                                        viewId = R.id.version_textView;
                                                        TextView versionText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.version_textView);
                                                        if (versionText2 != null) {
                                                            // Reached only after all thirteen lookups return
                                                            // non-null views; the argument order must match the
                                                            // constructor's parameter order.
                                                            return new SplashScreenBinding(rootView, appLogo2, backgroundImage2, backgroundOverlay2, retryButton2, upgradeButton2, upgradeDescription2, exclamationMark2, exclamationMarkSpecial2, progressView2, noConnectionText2, noConnectionSpecialText2, loadingAnimation2, versionText2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to progress_view exists but text_no_connection does not,
        // viewId was last set to R.id.text_no_connection. getResourceName then turns it into the
        // package:id/text_no_connection form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returned as View because bind never narrows the root's type.
        return this.rootView;
    }
}
