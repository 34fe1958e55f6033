// Stands in for com.huawei.hms.api.ConnectionResult (Huawei HMS Core base SDK, not served by any registry).
package com.huawei.hms.api;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
