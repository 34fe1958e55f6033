// Stands in for de.idnow.sdk.IDnowSDK (IDnow VideoIdent Android SDK, not served by any registry).
// No identification service is here: start() opens the SDK's screen for a result (request code 2) as the
// SDK does; that screen (IDnowActivity) answers with the failed result code and an error text.
package de.idnow.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IDnowSDK {
    private static final int REQUEST_ID_NOW_SDK = 2;
    static final int RESULT_CODE_FAILED = 1;
    private static final IDnowSDK INSTANCE = new IDnowSDK();
    private static String transactionToken;
    private Activity activity;
    private String companyId;

    private IDnowSDK() {
    }

    public static IDnowSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity, String companyId) {
        this.activity = activity;
        this.companyId = companyId;
    }

    public static void setShowVideoOverviewCheck(boolean show, Context context) {
    }

    public static void setShowErrorSuccessScreen(boolean show, Context context) {
    }

    public static void setTransactionToken(String token) {
        transactionToken = token;
    }

    public static String getTransactionToken() {
        return transactionToken;
    }

    public void start(String token) throws Exception {
        if (activity == null || companyId == null) {
            throw new IllegalStateException("IDnowSDK is not initialized");
        }
        activity.startActivityForResult(new Intent(activity, IDnowActivity.class)
                .putExtra("resultDataTransactionToken", token), REQUEST_ID_NOW_SDK);
    }
}
