/*
 * Field injector that writes a TrackingManager into EnableFingerprintFragment's analyticsEvents
 * field, which therefore cannot be private.
 */
package ellevex.android.fingerprint;

import ellevex.android.tracking.TrackingManager;

public final class FingerprintDialogInjector {
    public static void injectTracker(EnableFingerprintFragment instance, TrackingManager tracker) {
        instance.analyticsEvents = tracker;
    }
}
