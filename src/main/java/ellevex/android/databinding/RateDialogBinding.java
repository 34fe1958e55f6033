/*
 * Binds the two required children of the rate dialog layout, a TextView and a RatingBar, and can
 * inflate R.layout.fragment_rate_dialog itself before binding. Both inflate overloads end in bind,
 * which throws a NullPointerException naming the first missing id.
 */
package ellevex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ellevex.android.R;

public final class RateDialogBinding implements ViewBinding {
    public final TextView rateDescription;
    public final RatingBar ratingBar;
    private final LinearLayout rootView;

    private RateDialogBinding(LinearLayout rootView, TextView rateDescription, RatingBar ratingBar) {
        this.rootView = rootView;
        this.rateDescription = rateDescription;
        this.ratingBar = ratingBar;
    }

    public static RateDialogBinding bind(View rootView) {
        // id is updated before each lookup, so a null result leaves it naming the absent view.
        int id = R.id.rate_description;
        TextView rateDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.rate_description);
        if (rateDescription != null) {
            id = R.id.rating_bar;
            RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, R.id.rating_bar);
            if (ratingBar != null) {
                return new RateDialogBinding((LinearLayout) rootView, rateDescription, ratingBar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without attaching so the inflater returns the layout's own root, which bind needs,
     * rather than the parent; attaching is then done by hand. attachToParent true requires a
     * non-null parent.
     */
    public static RateDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rate_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RateDialogBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the view is inflated and bound but left unattached.
        return inflate(inflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
