/*
 * Declares a tracking backend that sends single events with string attributes, or batches of
 * events to endpoints, and reports its type name.
 */
package ellevex.android.systemservices.tracking;

import java.util.List;
import java.util.Map;

public interface TrackingClient {

    void trackEvent(String eventName, Map<String, String> eventAttributes);

    void trackBatch(List<String> events, List<String> endpoints);

    String getType();
}
