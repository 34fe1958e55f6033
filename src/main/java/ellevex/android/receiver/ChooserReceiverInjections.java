/*
 * A static setter that stores the tracking manager in a ChooserReceiver's analyticsEvents field
 * during injection.
 */
package ellevex.android.receiver;

import ellevex.android.tracking.TrackingManager;

public final class ChooserReceiverInjections {
    public static void injectEventTracker(ChooserReceiver receiver, TrackingManager analyticsEvents) {
        receiver.analyticsEvents = analyticsEvents;
    }
}
