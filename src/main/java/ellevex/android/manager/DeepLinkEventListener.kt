/*
 * Receives mobile engage events and publishes the URL of each "DeepLink" event through LiveData;
 * other event names are ignored.
 */
package ellevex.android.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.emarsys.mobileengage.api.event.EventHandler
import org.json.JSONObject

class DeepLinkEventListener : EventHandler {

    val deepLinkUrl = MutableLiveData<String>()

    override fun handleEvent(context: Context, eventName: String, payload: JSONObject?) {
        if (eventName == "DeepLink") {
            // A null payload posts null, and setValue must run on the main thread.
            deepLinkUrl.setValue(payload?.getString("url"))
        }
    }
}
