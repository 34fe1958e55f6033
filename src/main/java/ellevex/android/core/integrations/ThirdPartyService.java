/*
 * Contract for wrapping an external service. An implementation is initialized with a Context,
 * takes defaults, user identifiers, user properties, log messages, exceptions and topic
 * subscriptions, and returns fetched bytes through an OnSuccessListener or a hash through a Kotlin
 * Function1 callback.
 */
package ellevex.android.core.integrations;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ThirdPartyService {

    void initialize(Context context);

    boolean applyDefaults(Map<String, ?> params);

    void setListener(EventCallback callback);

    void setAnalyticsUserId(String userId);

    void setUserProperty(String key, String value);

    void log(String message);

    void recordException(Throwable throwable);

    void subscribeToTopic(String topic);

    void fetchConfig(String featureFlag, OnSuccessListener<byte[]> listener);

    void setUserId(String userId);

    void setMinimumFetchInterval(long fetchInterval);

    void downloadFileWithHash(String fileName, String displayDensity, String countryPrefix, String referencePrefix,
                              String bitmapMd5Hash, Function1<? super String, Unit> getHash);

    /**
     * The default body throws UnsupportedOperationException without calling the callback, so
     * registration works only in implementations that override this method.
     */
    default void registerUser(String customerId, String firstName, String lastName,
                      String email, String phoneNumber, Function1<? super String, Unit> callback) {
        throw new UnsupportedOperationException("registerUser");
    }
}
