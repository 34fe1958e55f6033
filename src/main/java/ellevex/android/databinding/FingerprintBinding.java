/*
 * Holds typed references to the eight required child views of a fingerprint layout whose root is a
 * LinearLayout. The static bind method looks each child up by resource id in alphabetical order
 * and stops at the first one that is missing, throwing a NullPointerException that names it.
 * Otherwise it passes all of them to the private constructor, and getRoot then returns the root
 * that was bound.
 */
package ellevex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ellevex.android.R;

public final class FingerprintBinding implements ViewBinding {
    public final Button btnEnableFingerprint;
    /**
     * Typed as FrameLayout, so the view under R.id.divider must be a FrameLayout or a subclass, or
     * bind fails with ClassCastException.
     */
    public final FrameLayout divider;
    public final TextView enableFingerprintStatus;
    public final RelativeLayout fingerprintContainer;
    public final TextView fingerprintDescription;
    public final ImageView fingerprintIcon;
    public final ImageView fingerprintSuccess;
    public final Button secondaryButton;
    /**
     * Private, and exposed only through getRoot.
     */
    private final LinearLayout rootView;

    /**
     * Only stores the references; bind guarantees they are non-null, and nothing is checked here.
     * Pairs of Buttons, TextViews and ImageViews share types, so the argument order in bind must
     * match this list exactly.
     */
    private FingerprintBinding(LinearLayout rootView, Button btnEnableFingerprint, FrameLayout divider, TextView enableFingerprintStatus, RelativeLayout fingerprintContainer, TextView fingerprintDescription, ImageView fingerprintIcon, ImageView fingerprintSuccess, Button secondaryButton) {
        this.rootView = rootView;
        this.btnEnableFingerprint = btnEnableFingerprint;
        this.divider = divider;
        this.enableFingerprintStatus = enableFingerprintStatus;
        this.fingerprintContainer = fingerprintContainer;
        this.fingerprintDescription = fingerprintDescription;
        this.fingerprintIcon = fingerprintIcon;
        this.fingerprintSuccess = fingerprintSuccess;
        this.secondaryButton = secondaryButton;
    }

    public static FingerprintBinding bind(View rootView) {
        // id tracks the lookup in progress so that, after a null result falls through the nested
        // ifs, the final exception names exactly that view. For example, a missing
        // R.id.fingerprint_icon leaves id at that value and skips the last two lookups.
        int id = R.id.btn_enable_fingerprint;
        Button btnEnableFingerprint = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_enable_fingerprint);
        if (btnEnableFingerprint != null) {
            id = R.id.divider;
            FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider != null) {
                id = R.id.enable_fingerprint_status;
                TextView enableFingerprintStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.enable_fingerprint_status);
                if (enableFingerprintStatus != null) {
                    id = R.id.fingerprint_container;
                    RelativeLayout fingerprintContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.fingerprint_container);
                    if (fingerprintContainer != null) {
                        id = R.id.fingerprint_description;
                        TextView fingerprintDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.fingerprint_description);
                        if (fingerprintDescription != null) {
                            id = R.id.fingerprint_icon;
                            ImageView fingerprintIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.fingerprint_icon);
                            if (fingerprintIcon != null) {
                                id = R.id.fingerprint_success;
                                ImageView fingerprintSuccess = (ImageView) ViewBindings.findChildViewById(rootView, R.id.fingerprint_success);
                                if (fingerprintSuccess != null) {
                                    id = R.id.secondary_button;
                                    Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.secondary_button);
                                    if (secondaryButton != null) {
                                        // The root is cast to LinearLayout only once every child
                                        // is found, so a root of another type yields
                                        // ClassCastException instead of the missing-view message.
                                        return new FingerprintBinding((LinearLayout) rootView, btnEnableFingerprint, divider, enableFingerprintStatus, fingerprintContainer, fingerprintDescription, fingerprintIcon, fingerprintSuccess, secondaryButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup; getResourceName converts the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the bound root already typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
