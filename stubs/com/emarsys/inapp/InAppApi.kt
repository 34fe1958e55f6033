// Stands in for com.emarsys.inapp.InAppApi (Emarsys Android SDK, not served by any registry).
package com.emarsys.inapp

import com.emarsys.mobileengage.api.event.EventHandler

class InAppApi internal constructor() {
    internal var eventHandler: EventHandler? = null

    fun setEventHandler(eventHandler: EventHandler) {
        this.eventHandler = eventHandler
    }
}
