// Stands in for com.huawei.hms.api.HuaweiApiAvailability (Huawei HMS Core base SDK, not served by any
// registry): there are no Huawei Mobile Services here, so the check answers SERVICE_MISSING, which no
// dialog can resolve.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Shows nothing, as no error here can be resolved; returns whether a dialog was shown. */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
