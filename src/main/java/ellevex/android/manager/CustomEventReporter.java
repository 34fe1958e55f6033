/*
 * Declares how custom analytics events are reported: a named action with an optional numeric value
 * and string parameters, an HTTP marker with a string and error code, and a labelled event with a
 * category and an integer value. The nested helper supplies defaults for omitted arguments.
 */
package ellevex.android.manager;

import java.util.Map;

public interface CustomEventReporter {

    void reportCustomEvent(String action, long value, Map<String, String> params);

    void reportInstanaEvent(com.instana.android.instrumentation.HTTPMarker instrumentation, String string, int error);

    void reportEventWithValue(
            String eventLabel, String eventAction, String eventCategory, int value);

    final class CustomEventReporterDefaults {
        public static void reportCustomEvent$default(
                CustomEventReporter eventReporter,
                String s,
                long l,
                Map m,
                int i,
                Object o) {
            if (o != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: reportCustomEvent");
            } else {
                // Mask bit 2 resets value to 0 and bit 4 resets params to null, so mask 6 calls
                // reportCustomEvent(s, 0, null).
                if ((i & 2) != 0) {
                    l = 0;
                }
                m = (i & 4) != 0 ? null : m;
                eventReporter.reportCustomEvent(s, l, m);
            }
        }
    }
}
