// Stands in for com.emarsys.mobileengage.api.event.EventHandler (Emarsys Android SDK, not served by any registry).
package com.emarsys.mobileengage.api.event

import android.content.Context
import org.json.JSONObject

interface EventHandler {
    fun handleEvent(context: Context, eventName: String, payload: JSONObject?)
}
