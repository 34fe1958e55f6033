/*
 * Single-method callback that receives one event as a map from string keys to values of any type.
 */
package ellevex.android.core.integrations;

import java.util.Map;

public interface EventCallback {

    void onEvent(Map<String, ?> params);
}
