/*
 * Holds direct references to the views of the onboarding layout, so callers avoid repeated
 * lookups. The static bind method searches a root view for six children by resource ID in a fixed
 * order. It builds the binding only when every child is found; the first missing ID stops the
 * search and is named in a NullPointerException. getRoot hands back the root, which bind casts to
 * RelativeLayout, and no field changes after construction.
 */
package ellevex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ellevex.android.views.UbuntuTextView;

import ellevex.android.R;

public final class OnboardingBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is the view passed to bind, not a child found
     * by ID.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final FrameLayout headerLayout;
    @NonNull
    public final ImageView nextArrow;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final UbuntuTextView doneText;
    @NonNull
    public final UbuntuTextView skipText;

    /**
     * Private, so bind is the only way to get an instance. Arguments are assigned by position, and
     * the two text views share a type, so swapping them at the call site would compile and
     * silently swap doneText and skipText.
     */
    private OnboardingBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull ViewPager viewPager, @NonNull UbuntuTextView ubuntuTextView, @NonNull UbuntuTextView ubuntuTextView2) {
        this.rootLayout = rootLayout;
        this.footerLayout = relativeLayout;
        this.headerLayout = frameLayout;
        this.nextArrow = imageView;
        this.pager = viewPager;
        this.doneText = ubuntuTextView;
        this.skipText = ubuntuTextView2;
    }

    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        // viewId is reassigned just before each lookup, so when a lookup returns null it still
        // holds the failing ID and the throw below can name it.
        int viewId = R.id.footer;
        // Each cast assumes the layout declares that ID with this view type; a different type
        // throws ClassCastException here instead of the missing-view error.
        RelativeLayout footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.footer);
        if (footer != null) {
            viewId = R.id.header;
            FrameLayout header = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.header);
            if (header != null) {
                viewId = R.id.next_arrow;
                ImageView nextArrow2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.next_arrow);
                if (nextArrow2 != null) {
                    viewId = R.id.pager;
                    ViewPager pager2 = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.pager);
                    if (pager2 != null) {
                        viewId = R.id.text_done;
                        UbuntuTextView textDone = (UbuntuTextView) ViewBindings.findChildViewById(rootView, R.id.text_done);
                        if (textDone != null) {
                            viewId = R.id.text_skip;
                            UbuntuTextView textSkip = (UbuntuTextView) ViewBindings.findChildViewById(rootView, R.id.text_skip);
                            if (textSkip != null) {
                                // Reached only when all six lookups succeed; the root cast
                                // requires the layout's top view to be a RelativeLayout.
                                return new OnboardingBinding((RelativeLayout) rootView, footer, header, nextArrow2, pager2, textDone, textSkip);
                            }
                        }
                    }
                }
            }
        }
        // Example: footer and header found but next_arrow absent leaves viewId at R.id.next_arrow,
        // so the message ends with the resource name in the package:id/next_arrow form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
