/*
 * Declares one entry point that starts a rating flow from a fragment manager and activity and
 * reports three strings back through the callback.
 */
package ellevex.android.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface RatingManager {

    void beginRating(
            FragmentManager fragmentManager,
            Activity activity,
            Function3<? super String, ? super String, ? super String, Unit> callback);
}
