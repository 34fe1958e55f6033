package ellevex.android.utils

import android.webkit.CookieManager
import ellevex.android.core.utils.AppLogger

object CookieHelper {

    private val TAG = CookieHelper::class.java.simpleName

    /**
     * Must be assigned before addCookie is called, or access throws.
     */
    lateinit var sCookieManager: CookieManager;

    /**
     * Add cookie for specific url
     *
     * @param key - cookie key
     * @param value - cookie value
     * @param url - url the cookie is set for
     */
    fun addCookie(key: String, value: String, url: String) {
        AppLogger.logDebug(TAG, "Trying to add cookie[$key -> $value] to url: $url")
        val cookies = this.sCookieManager.getCookie(url)

        // A URL with no cookies yet gets nothing set.
        if (cookies == null) {
            AppLogger.logFatal(TAG, "Cookie for url: $url is null. -- skip --")
            return
        }

        // The new pair is prepended to the existing cookies and stored as one string.
        val n = "${key}=$value; $cookies"

        this.sCookieManager.setCookie(url, n)
        this.sCookieManager.flush();
    }
}
