// Stands in for de.idnow.core.IDnowSDK (IDnow AutoIdent Android SDK, not served by any registry).
// No identification service is here: startIdent() answers the listener, on the UI thread of the
// initialized activity, with an ERROR result.
package de.idnow.core;

import android.app.Activity;

public final class IDnowSDK {
    public interface IDnowResultListener {
        void onIdentResult(IDnowResult result);
    }

    private static final IDnowSDK INSTANCE = new IDnowSDK();
    private Activity activity;
    private IDnowConfig config;

    private IDnowSDK() {
    }

    public static IDnowSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity, IDnowConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void startIdent(String identId, IDnowResultListener listener) {
        String status = config == null ? "IDnowSDK is not initialized" : "no identification service here";
        IDnowResult result = new IDnowResult(IDnowResult.ResultType.ERROR, status);
        if (activity != null) {
            activity.runOnUiThread(() -> listener.onIdentResult(result));
        } else {
            listener.onIdentResult(result);
        }
    }
}
