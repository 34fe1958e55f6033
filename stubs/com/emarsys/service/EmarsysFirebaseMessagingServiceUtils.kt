// Stands in for com.emarsys.service.EmarsysFirebaseMessagingServiceUtils (Emarsys Android SDK, not served by
// any registry): no notification is drawn; the message's app-event actions go to the registered push handler,
// on the main thread as the SDK calls its event handlers.
package com.emarsys.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.emarsys.Emarsys
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

object EmarsysFirebaseMessagingServiceUtils {

    @JvmStatic
    fun isMobileEngageMessage(remoteMessageData: Map<String, String?>): Boolean =
        remoteMessageData.containsKey("ems_msg")

    @JvmStatic
    fun handleMessage(context: Context, remoteMessage: RemoteMessage): Boolean {
        val data = remoteMessage.data
        if (!isMobileEngageMessage(data)) return false
        val actions = data["ems"]?.let { JSONObject(it).optJSONArray("actions") } ?: return true
        val handler = Emarsys.push.notificationEventHandler ?: return true
        for (i in 0 until actions.length()) {
            val action = actions.getJSONObject(i)
            if (action.optString("type") == "MEAppEvent") {
                Handler(Looper.getMainLooper()).post { handler.handleEvent(context, action.getString("name"), action.optJSONObject("payload")) }
            }
        }
        return true
    }
}
