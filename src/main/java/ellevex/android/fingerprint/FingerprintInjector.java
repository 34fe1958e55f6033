/*
 * Static field injectors for FingerprintAuthDialog: one stores the TrackingManager in
 * analyticsEvents, the other the Logger in crashlyticsManager. Each is a plain assignment, so a
 * second call overwrites the first.
 */
package ellevex.android.fingerprint;

import ellevex.android.manager.Logger;
import ellevex.android.tracking.TrackingManager;

public final class FingerprintInjector {
    public static void injectTracker(FingerprintAuthDialog instance, TrackingManager tracker) {
        instance.analyticsEvents = tracker;
    }

    public static void injectManager(FingerprintAuthDialog instance, Logger manager) {
        instance.crashlyticsManager = manager;
    }
}
