// Stands in for com.emarsys.Emarsys (Emarsys Android SDK, not served by any registry): holds the config,
// the contact and the push token in memory; no backend is called.
package com.emarsys

import android.app.Activity
import android.content.Intent
import com.emarsys.config.ConfigApi
import com.emarsys.config.EmarsysConfig
import com.emarsys.core.api.result.CompletionListener
import com.emarsys.inapp.InAppApi
import com.emarsys.push.PushApi

object Emarsys {
    internal var emarsysConfig: EmarsysConfig? = null
    internal var contactFieldId: Int? = null
    internal var contactFieldValue: String? = null
    internal val trackedDeepLinks = mutableListOf<String>()

    @JvmStatic
    val config = ConfigApi()

    @JvmStatic
    val push = PushApi()

    @JvmStatic
    val inApp = InAppApi()

    @JvmStatic
    fun setup(emarsysConfig: EmarsysConfig) {
        this.emarsysConfig = emarsysConfig
        config.applicationCode = emarsysConfig.applicationCode
    }

    @JvmStatic
    @JvmOverloads
    fun setContact(contactFieldId: Int, contactFieldValue: String, completionListener: CompletionListener? = null) {
        this.contactFieldId = contactFieldId
        this.contactFieldValue = contactFieldValue
        completionListener?.onCompleted(null)
    }

    @JvmStatic
    @JvmOverloads
    fun clearContact(completionListener: CompletionListener? = null) {
        contactFieldId = null
        contactFieldValue = null
        completionListener?.onCompleted(null)
    }

    /** Records links that carry the "ems_dl" parameter, as the SDK tracks only those. */
    @JvmStatic
    @JvmOverloads
    fun trackDeepLink(activity: Activity, intent: Intent, completionListener: CompletionListener? = null) {
        val uri = intent.data
        if (uri != null && uri.isHierarchical && uri.getQueryParameter("ems_dl") != null) {
            trackedDeepLinks.add(uri.toString())
        }
        completionListener?.onCompleted(null)
    }
}
