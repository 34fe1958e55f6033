/*
 * Static setters that store the tracking manager and the app settings in a RateDialogFragment's
 * fields, one dependency per method.
 */
package ellevex.android.views;

import ellevex.android.tracking.TrackingManager;
import ellevex.android.utils.AppSettings;

public final class TrackingViewInjections {
    public static void injectEventTracker(RateDialogFragment fragment, TrackingManager analyticsEvents) {
        fragment.analyticsEvents = analyticsEvents;
    }

    public static void injectAppUtils(RateDialogFragment fragment, AppSettings appSettings) {
        fragment.appSettings = appSettings;
    }
}
