/*
 * Checks that TrackingManager, reached through a started MainActivity's analyticsEvents, sends
 * events to its trackers with shared parameters and filters them by whitelists taken from remote
 * config. A remote config update reaches the activity through onEvent as a map holding a JSON
 * string. Its two fields are comma-separated lists: one of exact event names and one of
 * substrings. One test watches the Firebase tracker through a shadow of logEvent; the other
 * attaches a Recorder and reads what the manager handed it.
 */
package ellevex.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ellevex.android.HostTestRunner;
import ellevex.android.activities.MainActivity;
import ellevex.android.integrations.RemoteConfigTest;
import ellevex.android.systemservices.tracking.TrackingClient;

@RunWith(HostTestRunner.class)
public class TrackingManagerTest {

    /**
     * Tracker that keeps every event name in order, only the last parameter map, and the two lists
     * from the latest trackBatch call, so a test can inspect what the manager sent.
     */
    static class Recorder implements TrackingClient {
        final List<String> events = new ArrayList<>();
        Map<String, String> lastParams;
        List<String> equals;
        List<String> contains;

        @Override public void trackEvent(String eventName, Map<String, String> params) {
            events.add(eventName);
            lastParams = params;
        }

        @Override public void trackBatch(List<String> eq, List<String> cont) {
            equals = eq;
            contains = cont;
        }

        /**
         * A type other than "tracker_firebase", so the event addressed to that type below leaves
         * this recorder with one event.
         */
        @Override public String getType() {
            return "tracker_recorder";
        }
    }

    /** The SDK's logEvent, as the Analytics backend would receive it. */
    @Implements(FirebaseAnalytics.class)
    public static class LoggedEvents {
        /**
         * Static, so it is shared by every test in the JVM; the Firebase test clears it after
         * start-up so events logged earlier don't count.
         */
        static final List<String> names = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            names.add(name);
        }
    }

    @Test
    @Config(shadows = LoggedEvents.class, instrumentedPackages = "com.google.firebase.analytics")
    public void firebaseHoldsEventsUntilTheWhitelistsArriveThenPassesOnlyWhitelistedOnes() throws Exception {
        MainActivity activity = RemoteConfigTest.start();
        LoggedEvents.names.clear();
        activity.analyticsEvents.trackEvent("bet_placed");
        activity.analyticsEvents.trackEvent("not_listed");
        // Before any whitelist has arrived, neither event reaches logEvent, whether it would be
        // whitelisted or not.
        assertEquals(Collections.emptyList(), LoggedEvents.names);

        activity.onEvent(Collections.singletonMap("analytics_events_android",
                "{\"analytics_whitelist_eq\" : \"bet_placed\", \"analytics_whitelist_cont\" : \"retry_\"}"));
        activity.analyticsEvents.trackEvent("retry_no_connection");
        activity.analyticsEvents.trackEvent("not_listed");
        // bet_placed was tracked before the whitelist arrived and shows up now, so held events are
        // passed on once it arrives; the loop then proves that neither not_listed call got
        // through.
        assertTrue(LoggedEvents.names.contains("bet_placed"));
        assertTrue(LoggedEvents.names.contains("retry_no_connection"));
        for (String name : LoggedEvents.names) {
            assertTrue(name, name.equals("bet_placed") || name.contains("retry_"));
        }
    }

    @Test
    public void eventsReachEveryTrackerWithCommonParamsAndWhitelistsFromRemoteConfig() throws Exception {
        MainActivity activity = RemoteConfigTest.start();
        TrackingManager manager = activity.analyticsEvents;
        Recorder recorder = new Recorder();
        manager.attachTracker(recorder);

        manager.trackEvent("bet_placed");
        assertEquals(Collections.singletonList("bet_placed"), recorder.events);
        // Each event carries the common parameters, among them version_code, flavor and a
        // logged_in flag that is "false" while no user is logged in.
        assertEquals("705333", recorder.lastParams.get("version_code"));
        assertEquals("sportgpStoreUploadSignature", recorder.lastParams.get("flavor"));
        assertEquals("false", recorder.lastParams.get("logged_in"));
        assertTrue(recorder.lastParams.containsKey("play_services_version"));

        // Addressed only to the "tracker_firebase" type, so the Recorder's count stays at one.
        manager.trackEventForType("retry_no_connection", "tracker_firebase");
        assertEquals(1, recorder.events.size());

        // The remote default carries empty lists: no event is whitelisted, so nothing passes yet.
        activity.onEvent(Collections.singletonMap("analytics_events_android",
                "{\"analytics_whitelist_eq\" : \"\", \"analytics_whitelist_cont\" : \"\"}"));
        assertEquals(Collections.emptyList(), recorder.equals);
        assertEquals(Collections.emptyList(), recorder.contains);
        // The list is split on commas and trimmed: "bet_placed, user_active" becomes two entries
        // with no leading space.
        activity.onEvent(Collections.singletonMap("analytics_events_android",
                "{\"analytics_whitelist_eq\" : \"bet_placed, user_active\", \"analytics_whitelist_cont\" : \"retry_\"}"));
        assertEquals(Arrays.asList("bet_placed", "user_active"), recorder.equals);
        assertEquals(Collections.singletonList("retry_"), recorder.contains);
    }
}
