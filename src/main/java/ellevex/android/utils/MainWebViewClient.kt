/*
 * WebView client for the main screen, which turns page lifecycle callbacks into app state. When a
 * page finishes, it detects a placed bet from the URL, updates rating and analytics state, adds
 * tracking cookies and copies session cookies into preferences. It then notifies the optional
 * listener. When a page starts, it picks the status bar colour; load errors are routed to
 * MainActivity, and app-scheme, casino and special URLs are opened outside the WebView.
 * setMainActivity must be called before any page callback, because most paths use the lateinit
 * activity and the URL opener.
 */
package ellevex.android.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.provider.Settings
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import java.net.URI
import java.net.URISyntaxException
import ellevex.android.AppFlags
import ellevex.android.activities.MainActivity
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger.logDebug
import ellevex.android.core.utils.AppLogger.logWarning
import ellevex.android.tracking.TrackingManager
import ellevex.android.R

class MainWebViewClient(
    private val appSettings: AppSettings,
    private val state: AppPreferences,
    private val preferences: PreferencesStore,
    private val analyticsEvents: TrackingManager,
    private val cookieManager: CookieManager
) : WebViewClient() {
    /**
     * Optional listener that receives the finished and error callbacks after this class has
     * handled them.
     */
    var pageListener: WebViewCallbacks? = null
    /**
     * False from onPageStarted until onPageFinished sets it.
     */
    private var pageFinished: Boolean = false

    /**
     * Lateinit: until setMainActivity runs, any callback that touches the activity throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainActivity: MainActivity
    
    /**
     * Cleared at each page start and set by both onReceivedError and onReceivedSslError.
     */
    private var hasLoadError: Boolean = false
    private lateinit var externalBrowserLoader: UrlOpener

    init {
        // Puts the injected manager into CookieHelper's shared field; the most recently
        // constructed client's manager is the one held there.
        CookieHelper.sCookieManager = cookieManager
    }

    companion object {
        private val TAG = MainWebViewClient::class.java.simpleName
    }

    /**
     * Sets the main activity context.
     * This is used to get the context of the activity.
     */
    fun setMainActivity(activity: MainActivity) {
        mainActivity = activity
        externalBrowserLoader = UrlOpener(activity)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        var isBetPlaced = false
        // A bet counts as placed when the URL contains the fragment "#editor/delivered", for
        // example "…/sport#editor/delivered".
        if (url?.contains("#editor/delivered") == true) {
            isBetPlaced = true
        }
        logDebug("OnPageFinished", "callback is fired for url: $url")
        if (isBetPlaced) {
            analyticsEvents.trackEvent("bet_placed")

            if (!appSettings.isAppRated()) {
                // The placed-bet count grows only when sport is off, the casino flag is off or
                // Play review is on, while the rating check below runs either way.
                if (!AppFlavor.isSportEnabled || !AppFlags.casinoEnabled || state.isAppReviewInGooglePlay()) {
                    appSettings.incrementPlacedBetsCount()
                }
                // The showing check keeps a second rating dialog from opening on top of one that
                // is already visible.
                if (AppSettings.isBetCountMatch() && !mainActivity.isRatingDialogShowing()) {
                    mainActivity.showRatingDialog()
                }
            }
        }

        // Cookies are processed before the listener is notified, so the country code, session id
        // and login flag in preferences are already updated when it runs.
        handleSessionCookies(url, view?.context)

        pageListener?.onPageFinished(view, url)
        // The app_load timed event is ended on every finished page and also on load errors.
        analyticsEvents.endTimedEvent("app_load")
        pageFinished = true
    }

    /**
     * Adds the tracking cookies for the page's domain and reads the session cookies.
     */
    private fun handleSessionCookies(url: String?, ctx: Context?) {
        if (url == null || ctx == null) return;

        // If the URL has no cookies at all, no tracking cookies are added and no session values
        // are read.
        if (cookieManager.getCookie(url) == null) {
            logWarning("WebViewClient", "CookieString: null");
            return
        }

        // Fetch adjust cookies
        val adID = preferences.getString("ad_id", null)
        var androidID = ""
        try {
            // Any failure while reading ANDROID_ID leaves it empty, which suppresses that cookie
            // below.
            androidID = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            // Ignore
        }

        val adjustADID = Adjust.getAdid()

        val token = "YOUR_ADJUST_APP_TOKEN"
        val campaing = ""

        val host = extractCookieDomain(url)
        if (host != null) {
            if (!adjustADID.isNullOrEmpty()) {
                CookieHelper.addCookie("adjustADID", adjustADID, host);
            }
            if (!adID.isNullOrEmpty()) {
                CookieHelper.addCookie("adjustGPS_ADID", adID, host);
            }
            if (androidID.isNotEmpty()) {
                CookieHelper.addCookie("adjustANDROID_ID", androidID, host);
            }
            if (token.isNotEmpty()) {
                CookieHelper.addCookie("adjustToken", token, host);
            }
            if (campaing.isNotEmpty()) {
                CookieHelper.addCookie("campaignId", campaing, host);
            }
        }

        // The cookie string is read again after the additions, and only this second read is
        // parsed.
        val cookieString = cookieManager.getCookie(url);
        // For each lookup, element 1 is used as the value. The JSESSIONID value goes to the
        // country code and the SLAVE_ID value goes to the session id.
        val locationCookie = CookieParser.findCookie(cookieString, "JSESSIONID")
        val sessionCookie = CookieParser.findCookie(cookieString, "SLAVE_ID")
        val loginCookie = CookieParser.findCookie(cookieString, "login")

        if (locationCookie != null) {
            state.setCountryCode(locationCookie[1]);
        }
        if (sessionCookie != null) {
            state.setSessionId(sessionCookie[1]);
        }

        if (loginCookie != null) {
            // A value of "1" marks the user as logged in and any other value as logged out;
            // without a login cookie the stored state is left as it is.
            appSettings.setUserLoggedIn(loginCookie[1] == "1");
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        logDebug(TAG, "Starting a page with url: $url")
        //check url and set color respectively
        updateStatusBarColor(url)

        // Error and finished flags describe only the current page load, so they are reset here.
        hasLoadError = false
        pageFinished = false
    }

    /**
     * Updates the status bar color depending on whether the url is a casino or a sports page.
     */
    private fun updateStatusBarColor(url: String?) {
        // Branches are checked in order, so an empty URL or a visible splash wins even over a
        // casino URL.
        when {
            // While the splash is visible, the colour is also left unchanged.
            url.isNullOrEmpty() || state.isSplashVisible() -> {
                logDebug(TAG, "Empty url. Skip updating statusBar color.")
            }
            url.contains("/casino") || UrlClassifier.isKnownCasinoGame(url) -> {
                UiUtils.setStatusBarColor(
                    mainActivity,
                    ContextCompat.getColor(mainActivity, R.color.colorCasinoStatusBar)
                )
            }
            else -> {
                // With the games flavour the status bar uses statusBarColor; otherwise it uses
                // colorPrimaryDark.
                if (AppFlavor.isGamesEnabled) {
                    UiUtils.setStatusBarColor(
                        mainActivity,
                        ContextCompat.getColor(mainActivity, R.color.statusBarColor)
                    )
                } else {
                    UiUtils.setStatusBarColor(
                        mainActivity,
                        ContextCompat.getColor(mainActivity, R.color.colorPrimaryDark)
                    )
                }
            }
        }
    }

    /**
     * With a network available, both the timeout and the reachability handlers receive the same
     * code and description; without one, only the no-connection state is reported.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        logDebug(
            "onReceivedError",
            "for url: $failingUrl[$errorCode]  description: $description"
        )

        pageListener?.onReceivedError(view, errorCode, description, failingUrl)
        analyticsEvents.endTimedEvent("app_load")

        if (mainActivity.isNetworkAvailable()) {
            mainActivity.onTimeoutError(errorCode, description)
            mainActivity.onServerReachabilityError(errorCode, description)
        } else {
            mainActivity.updateConnectionError(NetworkChecker.ConnectionError.NO_CONNECTION)
        }

        hasLoadError = true
    }

    /**
     * SSL errors always cancel the load, and neither the listener nor the activity is notified.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        logDebug(
            "onReceivedSslError",
            "for url: ${error.url} description: ${error.primaryError}"
        )

        handler.cancel()
        hasLoadError = true
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Sub-resource failures are ignored; a null request is treated as a main-frame request.
        if (request != null && !request.isForMainFrame) return

        // The header name is matched case-insensitively; if it appears more than once, the last
        // match in iteration order wins, and "none" stays when it is absent.
        val headers = errorResponse?.responseHeaders ?: mapOf()
        var maintenanceType = "none"
        for ((key, value) in headers) {
            if (key.lowercase() == "x-maintenance-type") {
                maintenanceType = value
            }
        }

        val oasis = containsMaintenanceType(maintenanceType, "oasis")
        // A missing response is reported as status 0.
        mainActivity.onHttpError(errorResponse?.statusCode ?: 0, oasis)
    }

    /**
     * App-scheme URLs are tried first; if launching one throws, handling falls through to the
     * casino and special-URL checks. A null URL returns false, so the WebView loads it itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        if (UrlClassifier.isAppSchemeUrl(url)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

            try {
                mainActivity.startActivity(intent)
                return true
            } catch (e: Exception) {
                AppUtils.logMessage(e.message)
            }
        }

        AppUtils.logMessage("WebviewOverrideUrlLoading: $url")

        if (url == null) return false

        var shouldOverrideUrl = handleCasinoLink(url)
        if (!shouldOverrideUrl && UrlClassifier.isSpecialUrl(url, state)) {
            // The opener's result becomes the return value, so the WebView still loads a special
            // URL the opener did not handle.
            shouldOverrideUrl = externalBrowserLoader.openUrl(UrlCleaner.stripBrowserFlags(url))
        }

        return shouldOverrideUrl
    }

    private fun handleCasinoLink(url: String): Boolean {
        // A plain substring match is used, so in keyword mode any URL containing "casino" counts.
        // Both outcomes return true, which keeps the WebView from loading the link.
        val casinoLink = if (state.useCasinoKeyword()) {
            "casino"
        } else "sample-gaming-app://"
        return if (url.contains(casinoLink)) {
            if (isCasinoInstalled()) {
                openCasinoApp()
            } else {
                openExternalUrl("https://www.sportsbook.example/en/s/landing/MobileApp?browser=true#_ga=GA_LINKER_PLACEHOLDER")
            }
            true
        } else {
            // If url is not a casino link, do nothing
            false
        }
    }

    private fun isCasinoInstalled(): Boolean {
        return try {
            // From API 33 the PackageInfoFlags overload is used and older releases use the int
            // flags; NameNotFoundException means the package is not installed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mainActivity.packageManager
                    .getPackageInfo(
                        "ellevex.android.casino",
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
                    )
            } else {
                @Suppress("DEPRECATION")
                mainActivity.packageManager
                    .getPackageInfo("ellevex.android.casino", PackageManager.GET_ACTIVITIES)
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun openCasinoApp() {
        val startIntent = mainActivity.packageManager.getLaunchIntentForPackage("ellevex.android.casino")
        mainActivity.startActivity(startIntent)
    }

    private fun openExternalUrl(url: String) {
        val startIntent = Intent(Intent.ACTION_VIEW)
        // Browser flags are stripped from the URL before it is handed to the VIEW intent.
        startIntent.data = Uri.parse(UrlCleaner.stripBrowserFlags(url))
        mainActivity.startActivity(startIntent)
    }

    private fun extractCookieDomain(urlString: String?): String? {
        if (urlString == null) {
            return null;
        }
        return try {
            val url = URI(urlString);
            val host: String = url.host ?: return null
            val domainParts = host.split(".")
            if (domainParts.size > 1) {
                "${url.scheme}://.${domainParts[domainParts.size - 2]}.${domainParts.last()}/"
            } else {
                null
            }
        } catch (e: URISyntaxException) {
            null
        }
    }

    /**
     * Case-sensitive substring test, so "oasis-full" matches "oasis" but "OASIS" does not.
     */
    private fun containsMaintenanceType(header: String, type: CharSequence): Boolean {
        return header.contains(type)
    }
}
