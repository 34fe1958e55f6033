/*
 * Implements UpgradeManager with empty methods, so no upgrade check or download task runs here.
 */
package ellevex.android.manager

import android.content.Context
import ellevex.android.activities.MainActivity

class UpgradeManagerImpl : UpgradeManager {

    override fun performUpgradeCheck(context: MainActivity, remoteConfigs: Map<String, *>) {
    }

    override fun executeDownloadTask(context: Context) {
    }

}
