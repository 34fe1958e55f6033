/*
 * Declares an upgrade check run from the main activity with deep-link data, and a download task
 * started from a context.
 */
package ellevex.android.manager;

import android.content.Context;

import java.util.Map;

import ellevex.android.activities.MainActivity;

public interface UpgradeManager {

    void performUpgradeCheck(MainActivity mainActivity, Map<String, ?> deepLink);

    void executeDownloadTask(Context context);

}
