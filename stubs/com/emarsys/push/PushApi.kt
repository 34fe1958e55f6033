// Stands in for com.emarsys.push.PushApi (Emarsys Android SDK, not served by any registry).
package com.emarsys.push

import com.emarsys.mobileengage.api.event.EventHandler

class PushApi internal constructor() {
    var pushToken: String? = null
        private set
    internal var notificationEventHandler: EventHandler? = null

    fun setPushToken(pushToken: String) {
        this.pushToken = pushToken
    }

    fun clearPushToken() {
        pushToken = null
    }

    fun setNotificationEventHandler(eventHandler: EventHandler) {
        notificationEventHandler = eventHandler
    }
}
