// Stands in for com.emarsys.config.ConfigApi (Emarsys Android SDK, not served by any registry).
package com.emarsys.config

import com.emarsys.core.api.result.CompletionListener

class ConfigApi internal constructor() {
    var applicationCode: String? = null
        internal set

    @JvmOverloads
    fun changeApplicationCode(applicationCode: String?, completionListener: CompletionListener? = null) {
        this.applicationCode = applicationCode
        completionListener?.onCompleted(null)
    }
}
