/*
 * Hosts the app's content in one WebView inside a layered frame, with a splash view placed on top
 * until the first page is ready, and connects that WebView to injected native features through a
 * JavaScript bridge. onCreate builds the WebView and its layout, adds the splash above it, and
 * then lets the view model's LiveData drive URL loads and script injection. The WebView client
 * classes report load progress, errors and page completion back into this activity. Those calls
 * update a few error flags, which decide whether the splash is hidden or an error is shown and
 * which maintenance-page analytics fire. Remote configuration arrives through onEvent and is
 * written into settings objects that later gate the tutorial, rating and fingerprint flows.
 */
package ellevex.android.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ellevex.android.BuildConfig
import ellevex.android.app.AbstractApplication
import ellevex.android.app.ActivityCallbacks
import ellevex.android.app.ElleVexApplication
import ellevex.android.core.firebase.FirebaseMessageListener
import ellevex.android.core.integrations.EventCallback
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.manager.UserSettingsManager
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.ProductType
import ellevex.android.core.utils.RemoteMessageLocalizer
import ellevex.android.customerCard.CustomerCardNavigator
import ellevex.android.fingerprint.FingerprintAuthPresenter
import ellevex.android.integrations.AppCenterIntegration
import ellevex.android.manager.AuthManager
import ellevex.android.manager.CustomEventReporter
import ellevex.android.manager.EmarsysManager
import ellevex.android.manager.IdNowAutoManager
import ellevex.android.manager.IdNowVideoManager
import ellevex.android.manager.JsLoginBridge
import ellevex.android.manager.Logger
import ellevex.android.manager.RatingManager
import ellevex.android.manager.SplashCountry
import ellevex.android.manager.SplashManager
import ellevex.android.manager.UpgradeManager
import ellevex.android.receiver.PhoneUnlockedReceiver
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppPreferences
import ellevex.android.utils.AppSettings
import ellevex.android.utils.AppUtils
import ellevex.android.utils.BitmapHelper
import ellevex.android.utils.DownloadHandler
import ellevex.android.utils.FileChoosingWebChromeClient
import ellevex.android.utils.JavaScriptInterface
import ellevex.android.utils.MainWebViewClient
import ellevex.android.utils.NetworkChecker
import ellevex.android.utils.NetworkChecker.ConnectionError
import ellevex.android.utils.PreferencesStore
import ellevex.android.utils.UiUtils
import ellevex.android.views.RateDialogFragment
import ellevex.android.views.SplashView
import ellevex.android.views.tutorialWizard.TutorialWizardFragment
import ellevex.android.R

/**
 * Implements several callback interfaces so that the remote-config source, the splash retry
 * button, the rate dialog, the tutorial wizard, the identity-check managers and the app lifecycle
 * observer all call back into this one activity. Hilt fills the lateinit fields, and they are
 * ready once super.onCreate has run.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), EventCallback, SplashView.RetryListener,
    RateDialogFragment.LowRatingListener, TutorialWizardFragment.ShowPushTutorialListener, JsEmitter,
    ActivityCallbacks {

    companion object {
        /**
         * Log tag taken from the simple class name.
         */
        private val TAG = MainActivity::class.java.simpleName
        @JvmField
        val mainActivityId = AppUtils.stringHashBucket("ellevex.android.activities.MainActivity")
    }

    @Inject
    lateinit var appCenterWrapper: AppCenterIntegration

    @Inject
    lateinit var customerCardManager: CustomerCardNavigator
    @Inject
    lateinit var cookieManager: CookieManager
    @Inject
    lateinit var upgradeManager: UpgradeManager
    @Inject
    lateinit var splashScreenManager: SplashManager
    @Inject
    lateinit var idNowVideoManager: IdNowVideoManager
    @Inject
    lateinit var idNowAutoManager: IdNowAutoManager
    @Inject
    lateinit var googlePlayRatingManager: RatingManager
    /**
     * Holds the push-tutorial-viewed flag, the stored country used by onLowRating, the advertising
     * id and a token-related flag.
     */
    @Inject
    lateinit var preferences: PreferencesStore
    /**
     * Holds the four maintenance_* flags that onCreate, onRetry, onAppForeground and onHttpError
     * set and trackMaintenanceEvents reads and clears.
     */
    @Inject
    lateinit var firebasePreferences: PreferencesStore
    /**
     * Stores splash visibility and most remote-config switches, which are read later by the
     * tutorial, rating and fingerprint flows.
     */
    @Inject
    lateinit var state: AppPreferences
    @Inject
    lateinit var systemServicesWrapper: ThirdPartyService
    @Inject
    lateinit var deviceUtils: BitmapHelper
    @Inject
    lateinit var appUtils: AppUtils
    @Inject
    lateinit var coreUtils: RemoteMessageLocalizer
    @Inject
    lateinit var debugPanelHandler: DebugPanelHandler
    @Inject
    lateinit var emarsysManager: EmarsysManager
    @Inject
    lateinit var biometricReThinkPreferencesManager: AuthManager
    @Inject
    lateinit var reThinkPreferencesManager: UserSettingsManager
    @Inject
    lateinit var reThinkJSEmitter: JsLoginBridge
    @Inject
    lateinit var serviceInterface: FirebaseMessageListener
    @Inject
    lateinit var appSettings: AppSettings
    /**
     * Receives this activity through setMainActivity in setupWebView; in debug builds its
     * pageListener is the debug panel, which sendToJs and onFirebaseTokenRefreshed call when it is
     * set.
     */
    @Inject
    lateinit var webViewClient: MainWebViewClient
    @Inject
    lateinit var webChromeClient: FileChoosingWebChromeClient
    @Inject
    lateinit var fingerprintController: FingerprintAuthPresenter
    /**
     * Registered in onCreate for user-present and screen-off broadcasts.
     */
    @Inject
    lateinit var phoneUnlockedReceiver: PhoneUnlockedReceiver
    @Inject
    lateinit var crashlyticsManager: Logger
    @Inject
    lateinit var instanaManager: CustomEventReporter
    @Inject
    lateinit var analyticsEvents: TrackingManager

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes while the
     * activity instance does not.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * At most one WebView camera request waits here while the system permission prompt is open;
     * handleCameraPermission answers it and resets this field to null.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    /**
     * Created in setupWebView; any member that touches it before onCreate has called setupWebView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
    lateinit var webViewCustomView: FrameLayout
    /**
     * Root content view: the WebView sits at the bottom, the black custom-view layer above it, and
     * the splash, when present, on top.
     */
    lateinit var webViewWrapper: FrameLayout
        private set
    /**
     * Set to null after dismissSplashScreen removes the splash, so every later splashView?. call
     * becomes a no-op.
     */
    private var splashView: SplashView? = null
    /**
     * Set to false in onCreate and to true in onDestroy before super runs; onPageLoadFinished
     * checks it before showing the rating dialog.
     */
    var isActivityDestroyed = false
        private set
    /**
     * Last connection problem seen; onRetry turns it into a retry analytics event and then clears
     * it, and updateConnectionError lets other classes set it.
     */
    private var connectionError: ConnectionError? = null
    /**
     * Keeps onWebViewProgressChanged from running its completion work more than once while
     * progress stays at 100.
     */
    private var progressCompleted = false
    /**
     * serverUnreachable and connectionTimedOut are one-shot: the delayed check in
     * onWebViewProgressChanged clears each one once it has blocked a splash dismissal.
     * internalServerError stays set until onPageLoadFinished clears it.
     */
    private var serverUnreachable = false
    private var connectionTimedOut = false
    private var internalServerError = false
    /**
     * Reset in onStart, so one "user_active" event is tracked per start, at the next completed
     * load.
     */
    var userActiveTracked = false
    /**
     * When true, dismissSplashScreen and handleActivityResult only reset the splash instead of
     * removing it.
     */
    private var splashShown = false
    /**
     * True from onSaveInstanceState until the next onResume or onRestoreInstanceState. Fragment
     * transactions are skipped while it is set, because committing after the state is saved throws
     * IllegalStateException.
     */
    var isSavedState = false
        private set
    /**
     * Set on every onResume, the first one included, and consumed by the next onPageLoadFinished
     * to decide whether the rating dialog may appear.
     */
    private var resumedFromBackground = false

    /**
     * Only a cancelled result matters here, and only while splashShown is true; see
     * handleActivityResult.
     */
    private val installTaskLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            this@MainActivity.handleActivityResult(
                result
            )
        }

    /**
     * Public launcher; its result is passed on to webChromeClient.handleFileChooserResult through
     * handleFileChooserResult.
     */
    val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleFileChooserResult(result)
        }

    /**
     * Launched by onCameraPermissionRequest; the granted flag is resolved against
     * pendingPermissionRequest.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            handleCameraPermission(result)
        }

    val barcodeLauncher = registerForActivityResult(
        ScanContract()
    ) { result: ScanIntentResult ->
        if (result.contents == null) {
            analyticsEvents.trackEvent("cc_card_screen_cancel")
        } else {
            // A scanned value is passed as a URL to the customer card navigator.
            customerCardManager.openCustomerCardWithUrl(this, result.contents)
        }
    }

    /**
     * Created enabled (true) and registered in onCreate with this activity as lifecycle owner, so
     * it is removed automatically when the activity is destroyed.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back walks the WebView's own history first, and the activity closes only when that
            // history is empty.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }

    /**
     * Must run before setupSplashScreen, which adds the splash to webViewWrapper and needs that
     * property initialized.
     */
    private fun setupWebViewLayout() {
        // A view can have only one parent and addView throws if it already has one, so the WebView
        // is detached from any earlier container first.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webViewWrapper = FrameLayout(this)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so each layer fills
        // the wrapper.
        webViewWrapper.addView(webView, FrameLayout.LayoutParams(-1, -1))
        // A black full-size layer, hidden (GONE) by default, stacked above the WebView because it
        // is added second.
        webViewCustomView = FrameLayout(this)
        webViewCustomView.setBackgroundColor(Color.BLACK)
        webViewCustomView.visibility = View.GONE
        webViewWrapper.addView(webViewCustomView, FrameLayout.LayoutParams(-1, -1))
        setContentView(webViewWrapper)
    }

    /**
     * Acts only on ACTION_VIEW intents that carry a data URI. It builds a multi-line summary of
     * the URI parts, using "NONE" for any missing part, and shows it as a debug toast.
     */
    private fun logAppLinkDetails(intent: Intent) {
        val action = intent.action
        val data: Uri? = intent.data
        if (Intent.ACTION_VIEW == action && data != null) {
            val scheme = "scheme: ${data.scheme ?: "NONE"}"
            val host = "host: ${data.host ?: "NONE"}"
            val path = "path: ${data.path ?: "NONE"}"
            val encodedPathDetail = "encodedPath: ${data.encodedPath ?: "NONE"}"
            val lastPathSegment = "lastPathSegment: ${data.lastPathSegment ?: "NONE"}"

            val details = "Applink debug details:\n$scheme\n$host\n$path\n$encodedPathDetail\n$lastPathSegment"
            AppUtils.showDebugToast(details, 1)
        }
    }

    /**
     * Loads the given javascript: URL; emit posts this call to the WebView's message queue, so it
     * runs on the main thread.
     */
    private fun evaluateJsOnUiThread(jsQuery: String) {
        loadUrl(jsQuery)
    }

    private fun hideSplashViewDelayed() {
        // Only clears the splash state and does not remove the view.
        splashView?.clearState()
    }

    private fun logSessionCookiesCleared(isSuccess: Boolean) {
        Log.v("createWebView", "CookieManager Session Cookies cleared")
    }

    private fun handleCameraPermission(isGranted: Boolean) {
        // Called from the permission launcher and from onRequestPermissionsResult. With no pending
        // WebView request it only logs and resets the field.
        AppLogger.logDebug(TAG, "CAMERA_PERMISSION_GRANTING: $pendingPermissionRequest : $isGranted")
        pendingPermissionRequest?.let { request ->
            if (isGranted) {
                // Grants exactly the resources the page asked for.
                request.grant(request.resources)
            } else {
                // On denial the user sees a toast and the page's request is denied, so the page is
                // never left waiting.
                AppUtils.showToast(R.string.permission_camera_denied)
                request.deny()
            }
        }
        // Cleared in every case so that onCameraPermissionRequest accepts the next request.
        pendingPermissionRequest = null
    }

    /**
     * Despite its name, this only reports the script to the custom event reporter; emit does the
     * evaluation separately.
     */
    private fun prepareAndEvaluateScript(jsQuery: String) {
        var jsQuery = jsQuery
        // For autoLogin and registerDeviceToken scripts, the reported text is rebuilt from a
        // string resource with literal placeholder arguments, so the real values from the emitted
        // script do not reach the report.
        if (jsQuery.contains("autoLogin")) {
            jsQuery = getString(R.string.rethink_login_autologin, "username", "password")
        } else if (jsQuery.contains("registerDeviceToken")) {
            jsQuery = getString(R.string.rethink_register_device_token, "token")
        }
        // Strips the "javascript:" scheme and any surrounding whitespace before reporting. For
        // example, "javascript: foo();" is reported as "foo();".
        val jsScript = jsQuery.removePrefix("javascript:").trim()
        instanaManager.reportCustomEvent("script", 0, mapOf("script" to jsScript))
    }

    /**
     * Appends a fixed marker to the WebView's default user agent so the page can tell it runs
     * inside this app.
     */
    private fun appendUserAgentSuffix(userAgent: String): String {
        val contentLabel = when (AppFlavor.platform) {
            ProductType.SPORT -> "AcmeSport"
            ProductType.CASINO -> "AcmeCasino"
            ProductType.GAMES -> "AcmeGames"
        }

        // Produces " CustomContent:android/<OS release>/<platform label>/" followed by two fixed
        // values, where the label is chosen from AppFlavor.platform. On Android 13 this becomes
        // the default user agent plus " CustomContent:android/13/" and so on.
        val ellevexContentLabel = String.format(" CustomContent:%s/%s/%s/%s/%s", "android", Build.VERSION.RELEASE, contentLabel, "7.0.5", "acme.sports")
        return userAgent + ellevexContentLabel
    }

    /**
     * The receiver gets ACTION_USER_PRESENT (device unlocked) and ACTION_SCREEN_OFF broadcasts
     * while this activity is alive.
     */
    private fun registerPhoneUnlockReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(phoneUnlockedReceiver, intentFilter)
    }

    private fun handleActivityResult(result: ActivityResult) {
        // After a cancelled result while splashShown is set, the splash state is cleared 500 ms
        // later by posting to the splash view; if the splash is already gone, nothing is posted.
        if (result.resultCode == RESULT_CANCELED && splashShown) {
            splashView?.apply { postDelayed({ hideSplashViewDelayed() }, 500) }
        }
    }

    /**
     * Builds the WebView, configures cookies, settings and the JavaScript bridge, then calls
     * setupWebViewLayout and setupSplashScreen in that order. Called once from onCreate.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    private fun setupWebView() {
        // Runs before the WebView exists, because it reads only resource configuration and display
        // metrics.
        trackWebViewZoom(resources.configuration.fontScale,
            resources.configuration.densityDpi.toFloat(),
            resources.displayMetrics.ydpi)
        // Takes the platform's default user agent from the new WebView and replaces it with the
        // suffixed version.
        webView = WebView(this)
        val userAgent = webView.settings.userAgentString
        val webSettings = webView.settings
        webSettings.userAgentString = appendUserAgentSuffix(userAgent)
        // Both client objects are injected and receive this activity before they are attached, so
        // their callbacks can reach it.
        webViewClient.setMainActivity(this)
        webChromeClient.setMainActivity(this)
        cookieManager.apply {
            // Session cookies are removed asynchronously; the callback only logs, so later setup
            // does not wait for it to finish.
            removeSessionCookies { isSuccess ->
                logSessionCookiesCleared(isSuccess)
            }
            setAcceptCookie(true)
            // Third-party cookies must be enabled per WebView instance, so this call needs the
            // WebView created above.
            setAcceptThirdPartyCookies(webView, true)
        }
        // Multiple windows and automatic window opening let scripts request new windows, which the
        // chrome client receives. File and content access are on, but file URLs may not read other
        // file or universal origins.
        webView.settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = 2
        }
        // The login bridge emits JavaScript back into the page through this activity's emit.
        reThinkJSEmitter.setJsEmitterCommunication(this)
        // One bridge object carries every native capability the page can call; it is built here
        // because it needs this activity and the other injected services.
        val javaScriptInterface = JavaScriptInterface(
            this, fingerprintController,
            customerCardManager, state, appSettings,
            preferences, crashlyticsManager,
            instanaManager, idNowVideoManager, idNowAutoManager, systemServicesWrapper,
            analyticsEvents, biometricReThinkPreferencesManager,
            reThinkPreferencesManager, emarsysManager, reThinkJSEmitter,
            applicationContext
        )
        // Page scripts reach the bridge's annotated methods as window.JSInterface.
        webView.addJavascriptInterface(javaScriptInterface, "JSInterface")
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        // File downloads started by the page go to DownloadHandler instead of being ignored.
        webView.setDownloadListener(DownloadHandler(this))
        // 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll glow.
        webView.overScrollMode = 2
        setupWebViewLayout()
        setupSplashScreen()
    }

    /**
     * Logs and then dismisses the splash; called only after the delayed readiness check in
     * onWebViewProgressChanged passes.
     */
    private fun hideSplashScreenLog() {
        AppLogger.logDebug(TAG, "Hide splash screen.")
        dismissSplashScreen()
    }

    private fun handleFileChooserResult(result: ActivityResult) {
        webChromeClient.handleFileChooserResult(result.resultCode, result.data)
    }

    /**
     * Reads four persisted flags and fires one maintenance event per context. Example: at launch
     * onCreate sets app_launched; an HTTP 503 sets occurred and calls this with false, which
     * tracks "maintenance_page_on_app_launch" and clears app_launched. A retry sets retried, and
     * when the page then finishes this runs with true, tracks
     * "maintenance_page_dismissed_on_retry" and clears retried and occurred.
     */
    private fun trackMaintenanceEvents(pageLoadFinished: Boolean) {
        val appLaunched = firebasePreferences.getBoolean("maintenance_app_launched")
        val backgroundToForeground = firebasePreferences.getBoolean("maintenance_page_to_foreground")
        val pageRetried = firebasePreferences.getBoolean("maintenance_page_retried")
        val pageOccurred = firebasePreferences.getBoolean("maintenance_page_occurred")
        // The launch context is reported once and then cleared, even when no maintenance page
        // appeared, so later errors in the same run are not counted as launch errors.
        if (appLaunched) {
            if (pageOccurred) analyticsEvents.trackEventForType(
                if (pageLoadFinished) "maintenance_page_dismissed_on_app_launch" else "maintenance_page_on_app_launch",
                "tracker_firebase"
            )
            firebasePreferences.putBoolean("maintenance_app_launched", false)
        }
        // The foreground context takes precedence over retry and also clears retried, because
        // onAppForeground triggers onRetry, which sets retried as well.
        if (backgroundToForeground) {
            if (pageOccurred) analyticsEvents.trackEventForType(
                if (pageLoadFinished) "maintenance_page_dismissed_background_to_foreground" else "maintenance_page_background_to_foreground",
                "tracker_firebase"
            )
            firebasePreferences.putBoolean("maintenance_page_to_foreground", false)
            firebasePreferences.putBoolean("maintenance_page_retried", false)
        } else if (pageRetried) {
            if (pageOccurred) analyticsEvents.trackEventForType(
                if (pageLoadFinished) "maintenance_page_dismissed_on_retry" else "maintenance_page_on_retry",
                "tracker_firebase"
            )
            firebasePreferences.putBoolean("maintenance_page_retried", false)
        }
        // occurred is cleared only once a page really finishes loading, so the "dismissed"
        // variants fire for the first successful load after an error.
        if (pageLoadFinished) {
            firebasePreferences.putBoolean("maintenance_page_occurred", false)
        }
    }

    /**
     * Registered in onCreate after setupWebView. LiveData delivers only while the activity is at
     * least started, so these callbacks never reach an uninitialized WebView.
     */
    private fun observeViewModel() {
        // Null values are ignored, so clearing the LiveData triggers no load.
        viewModel.urlLiveData.observe(this) { url: String? ->
            if (url != null) {
                loadUrl(url)
            }
        }
        // Scripts from the view model go through emit, which adds the javascript: prefix when
        // needed.
        viewModel.javascriptLiveData.observe(this) { javascript: String? ->
            if (javascript != null) {
                emit(javascript)
            }
        }
        // Only a true value reopens the URL; false and null are ignored.
        viewModel.actionLiveData.observe(this) { pressedLogout: Boolean? ->
            if (pressedLogout != null) {
                if (pressedLogout) {
                    viewModel.openUrl()
                }
            }
        }
        // Shows a remotely supplied error message on the splash; after the splash is removed this
        // does nothing.
        viewModel.errorLiveData.observe(this) { oasisInfoMessage ->
            splashView?.showErrorInfo(this, oasisInfoMessage)
        }
        // A non-empty deep link from the Emarsys handler makes the view model reopen its URL; null
        // and empty values are ignored.
        emarsysManager.emarsysEventHandler.deepLinkUrl.observe(this) { deepLink: String? ->
            if (deepLink != null) {
                if (deepLink.isNotEmpty()) {
                    viewModel.openUrl()
                }
            }
        }
    }

    private fun registerFingerprintListener() {
        fingerprintController.attachActivity(this)
    }

    /**
     * Both identity-check managers send their results to the page through this activity's emit.
     */
    private fun setJsEmitterCommunications() {
        idNowVideoManager.setJsEmitterCommunication(this)
        idNowAutoManager.setJsEmitterCommunication(this)
    }

    private fun initEmptyState() {
    }

    /**
     * Reports non-default text or screen scaling as percentages. For example, fontScale 1.5 sends
     * zoom "150". For density, densityDpi 480 with ydpi 320 gives 480 / 320 × 100 = 150; toInt
     * truncates any fraction.
     */
    private fun trackWebViewZoom(fontScale: kotlin.Float, displayDensity: kotlin.Float, yDpi: kotlin.Float) {
        if (fontScale != 1f) {
            val params: MutableMap<String, String> = mapOf<String, String>().toMutableMap()
            params["zoom"] = (fontScale * 100).toInt().toString()
            analyticsEvents.trackEventWithParams("web_view_font_zoom", params)
        }
        if (displayDensity != yDpi) {
            val params: MutableMap<String, String> = mapOf<String, String>().toMutableMap()
            params["zoom"] = (displayDensity / yDpi * 100).toInt().toString()
            analyticsEvents.trackEventWithParams("web_view_screen_zoom", params)
        }
    }

    /**
     * Starts the injected App Center integration with the Application object, not the activity.
     */
    private fun initAppCenter() {
        appCenterWrapper.start(application)
    }

    /**
     * Public because WebView callbacks and the tutorial and rating flows call it. Repeated calls
     * are harmless: after the first full teardown, splashView is null and the else branch does
     * nothing.
     */
    fun dismissSplashScreen() {
        // In the splashShown case the splash is only reset and stays attached.
        if (splashShown) {
            splashView?.resetState()
            splashShown = false
        } else {
            // Full teardown: marks the splash hidden, restores the normal status bar color on
            // non-games builds, removes the view and drops the reference.
            if (splashView != null) {
                state.setSplashVisible(false)
                if (AppFlavor.isNonGamesBuild) {
                    UiUtils.setStatusBarColor(
                        this, ContextCompat.getColor(
                            this, R.color.colorPrimaryDark
                        )
                    )
                }
                splashView?.hideIndicators()
                splashView?.resetState()
                splashView?.removeFromParent()
                splashView = null
                // Releases the portrait lock that setupSplashScreen applied while the splash was
                // visible.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
        }
    }

    /**
     * Called by the chrome client when a page asks for the camera. Only one request is handled at
     * a time: a second request that arrives while one is pending is logged here and neither
     * granted nor denied.
     */
    fun onCameraPermissionRequest(request: PermissionRequest) {
        if (pendingPermissionRequest == null) {
            pendingPermissionRequest = request
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            AppLogger.logDebug(TAG, "CAMERA_PERMISSION_GRANTING: $request : NOT PROCEEDED FURTHER")
        }
    }

    /**
     * Used for page URLs and for javascript: URLs from emit alike; every call is logged at debug
     * level.
     */
    fun loadUrl(url: String) {
        AppLogger.logDebug(TAG, "loadUrl: $url")
        webView.loadUrl(url)
    }

    /**
     * Applies remote configuration. Each key is stored only when getConfigValue returns a non-null
     * value, and several string keys must also be non-empty, so a missing key keeps the previously
     * stored value.
     */
    override fun onEvent(remoteConfigs: Map<String, *>) {
        analyticsEvents.trackEvent("received_remote_config_version_" + remoteConfigs["version_number"])
        analyticsEvents.trackEvent("received_remote_config_min_sdk_" + remoteConfigs["min_sdk_version"])
        // Called with the expected type; a key whose value has another type is treated here just
        // like a missing one whenever getConfigValue returns null.
        val enforceUpgrade = AppUtils.getConfigValue(remoteConfigs, "force_upgrade", Boolean::class.java)
        if (enforceUpgrade != null) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: Enable force upgrade: $enforceUpgrade")
            state.setForceUpgrade(enforceUpgrade)
        }
        // Play Store builds skip the in-app upgrade check entirely.
        if (!BuildConfig.IS_PLAYSTORE) {
            upgradeManager.performUpgradeCheck(this, remoteConfigs)
        }
        val casinoCheck = AppUtils.getConfigValue(remoteConfigs, "casino_native_app_check", Boolean::class.java)
        if (casinoCheck != null) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: Casino Native App Check: $casinoCheck")
            state.setUseCasinoKeyword(casinoCheck)
        }
        val rateDialogVisibility = AppUtils.getConfigValue(remoteConfigs, "show_application_review_dialog", Boolean::class.java)
        if (rateDialogVisibility != null) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: Setting rate dialog visibility: $rateDialogVisibility")
            state.setRateDialogEnabled(rateDialogVisibility)
        }
        val oasisInfo = AppUtils.getConfigValue(remoteConfigs, "oasis_info", String::class.java)
        if (oasisInfo != null) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: Setting Oasis info: $oasisInfo")
            appSettings.setOasisInfo(oasisInfo)
        }
        // This local shadows the analyticsEvents field, which is why the next lines reach the
        // tracker through this.analyticsEvents.
        val analyticsEvents = AppUtils.getConfigValue(remoteConfigs, "analytics_events_android", String::class.java)
        if (analyticsEvents != null) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: Setting Analytics events: $analyticsEvents")
            this.analyticsEvents.applyWhitelists(analyticsEvents)
        }
        if (AppFlavor.isSportEnabled) {
            val enablePushNotifications = AppUtils.getConfigValue(remoteConfigs, "enable_push_notifications", Boolean::class.java)
            if (enablePushNotifications != null) {
                AppLogger.logDebug(TAG, "RemoteConfigs:: Setting push notifications availability: $enablePushNotifications")
                appSettings.setPushNotificationsEnabled(enablePushNotifications)
            }
            val showTutorials = AppUtils.getConfigValue(remoteConfigs, "show_notifications_tutorial", Boolean::class.java)
            if (showTutorials != null) {
                AppLogger.logDebug(TAG, "RemoteConfigs:: Show push tutorials: $showTutorials")
                state.setNotificationsTutorialEnabled(showTutorials)
            }
            val enableFingerPrint = AppUtils.getConfigValue(remoteConfigs, "enable_finger_print", Boolean::class.java)
            if (enableFingerPrint != null) {
                AppLogger.logDebug(TAG, "RemoteConfigs:: Enable fingerprint: $enableFingerPrint")
                state.setFingerprintEnabled(enableFingerPrint)
            }
        }
        val rulesRegex = AppUtils.getConfigValue(remoteConfigs, "browser_url_regex", String::class.java)
        // An empty regex is ignored, so remote config can never blank out a stored regex.
        if (rulesRegex != null && rulesRegex.isNotEmpty()) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: Browser URL Regex: $rulesRegex")
            state.setBrowserUrlRegex(rulesRegex)
        }
        val pkPassUrl = AppUtils.getConfigValue(remoteConfigs, "url_pk_pass_generation", String::class.java)
        if (pkPassUrl != null && pkPassUrl.isNotEmpty()) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: PKPass URL: $pkPassUrl")
            state.setPkPassUrl(pkPassUrl)
        }
        if (AppFlavor.isGamesEnabled) {
            val enabledRedirection = AppUtils.getConfigValue(remoteConfigs, "de_sh_enabled", Boolean::class.java)
            if (enabledRedirection != null) {
                AppLogger.logDebug(TAG, "RemoteConfigs:: SH Redirect Enabled: $enabledRedirection")
                appSettings.setDeShEnabled(enabledRedirection)
            }
        }
        val ipRedirectCsv = AppUtils.getConfigValue(remoteConfigs, "ip_redirect_country_codes", String::class.java)
        if (ipRedirectCsv != null && ipRedirectCsv.isNotEmpty()) {
            AppLogger.logDebug(TAG, "RemoteConfigs:: IP Redirect CSV: $ipRedirectCsv")
            appSettings.setIpRedirectCsv(ipRedirectCsv)
        }
        // Each platform reads its own review and deep-link keys, so one remote config set can
        // serve every build flavor.
        when (AppFlavor.platform) {
            ProductType.SPORT -> {
                val appReviewCsv = AppUtils.getConfigValue(
                    remoteConfigs,
                    "app_review_csv",
                    String::class.java
                )
                if (appReviewCsv != null) {
                    AppLogger.logDebug(TAG, "RemoteConfigs:: Classic app review csv values: $appReviewCsv")
                    state.setAppReviewCsv(appReviewCsv)
                }
                val appReviewGooglePlay = AppUtils.getConfigValue(
                    remoteConfigs,
                    "app_review_in_google_play",
                    Boolean::class.java
                )
                if (appReviewGooglePlay != null) {
                    AppLogger.logDebug(TAG, "RemoteConfigs:: Classic app review in Google Play values: $appReviewGooglePlay")
                    state.setAppReviewInGooglePlay(appReviewGooglePlay)
                }
                val whitelistDeepLinks = AppUtils.getConfigValue(
                    remoteConfigs,
                    "sports_whitelist_deep_links",
                    String::class.java
                )

                whitelistDeepLinks?.let {
                    appSettings.setWhitelistDeepLinks(whitelistDeepLinks)
                }
            }
            ProductType.CASINO -> {
                val casinoAppReviewCsv = AppUtils.getConfigValue(
                    remoteConfigs,
                    "casino_app_review_csv",
                    String::class.java
                )
                if (casinoAppReviewCsv != null) {
                    AppLogger.logDebug(TAG, "RemoteConfigs:: Casino app review csv values: $casinoAppReviewCsv")
                    state.setCasinoAppReviewCsv(casinoAppReviewCsv)
                }
                // The casino launch counter goes up on every config delivery until the app is
                // rated; onPageLoadFinished compares this count through
                // AppSettings.isCasinoLaunchCountMatch.
                if (!appSettings.isAppRated()) {
                    appSettings.incrementCasinoAppLaunchCount()
                }
                val whitelistDeepLinks = AppUtils.getConfigValue(
                    remoteConfigs,
                    "casino_whitelist_deep_links",
                    String::class.java
                )

                whitelistDeepLinks?.let {
                    appSettings.setWhitelistDeepLinks(whitelistDeepLinks)
                }
            }
            ProductType.GAMES -> {
                val whitelistDeepLinks = AppUtils.getConfigValue(
                    remoteConfigs,
                    "games_whitelist_deep_links",
                    String::class.java
                )

                whitelistDeepLinks?.let {
                    appSettings.setWhitelistDeepLinks(whitelistDeepLinks)
                }
            }
        }
    }

    /**
     * Marks the push tutorial as viewed before the fingerprint step, so the tutorial is not
     * offered again even if fingerprint setup is skipped.
     */
    override fun onTutorialFinished() {
        preferences.putBoolean("PUSH_TUTORIAL_VIEWED", true)
        if (state.isFingerprintEnabled()) {
            startFingerprint()
        } else {
            AppLogger.logFatal(
                TAG,
                "°° Fingerprint feature is disabled from Front-End. -- skip -- °°"
            )
        }
    }

    /**
     * Acts only while a 5xx error is still active. It records the foreground context for
     * maintenance tracking and then retries the load.
     */
    override fun onAppForeground() {
        if (internalServerError) {
            firebasePreferences.putBoolean("maintenance_page_to_foreground", true)
            onRetry()
        }
    }

    /**
     * Network state is sampled at once, but the rest runs after 1500 ms on the main thread. Any
     * pending error becomes a retry event and is cleared; for a 5xx error the event id is empty,
     * so no event is tracked and the retried flag is set for trackMaintenanceEvents instead.
     */
    override fun onRetry() {
        val networkAvailable = NetworkChecker.isConnected(this)
        CoroutineScope(Dispatchers.Main).launch {
            delay(1500)
            connectionError?.apply {
                val eventId =
                    when (this) {
                        ConnectionError.NO_CONNECTION -> "retry_no_connection"
                        ConnectionError.CONNECTION_TIMEOUT -> "retry_connection_timeout"
                        ConnectionError.SERVER_UNREACHABLE -> "retry_server_unreachable"
                        ConnectionError.INTERNAL_SERVER_ERROR -> {
                            firebasePreferences.putBoolean("maintenance_page_retried", true)
                            ""
                        }
                        else -> throw IllegalArgumentException("Unknown connection-error type: $connectionError")
                    }
                // Skipping empty ids keeps the internal-server-error case out of the retry events.
                if (eventId.isNotEmpty()) analyticsEvents.trackEventForType(
                    eventId,
                    "tracker_firebase"
                )
                // Cleared inside apply, so a following no-network result can set a fresh
                // NO_CONNECTION error.
                connectionError = null
            }
            // Uses the connectivity value captured before the delay, not a fresh check.
            if (!networkAvailable) {
                connectionError = ConnectionError.NO_CONNECTION
                showErrorMessage(R.string.no_connection_text)
            } else {
                // The view model's URL with arguments is loaded first when there is one, and the
                // WebView is then reloaded in both cases.
                viewModel.urlWithArgs?.let { url ->
                    loadUrl(url)
                }
                webView.reload()
            }
        }
    }

    /**
     * Opens a feedback email for a low rating; the rating value itself is not used.
     */
    override fun onLowRating(rating: Float) {
        val country = preferences.getString("key_country")
        val feedBackTitle = getString(R.string.email_title)
        // Chooses the AT feedback address only when the stored country equals
        // SplashCountry.AT.label; any other country, or none, gets the default address.
        val emailTo = arrayOf(if (country == SplashCountry.AT.label) getString(R.string.feedback_email_address_production_at) else getString(R.string.feedback_email_address_production))
        viewModel.sendFeedbackEmail(emailTo, feedBackTitle, "", this)
    }

    /**
     * Runs a script in the page. Example: "foo()" becomes "javascript: foo();", is reported
     * through prepareAndEvaluateScript and is then loaded on the UI thread.
     */
    override fun emit(jsString: String) {
        var jsString = jsString
        // The check looks for "javascript: " with a trailing space; a script already prefixed that
        // way is passed through unchanged.
        if (!jsString.contains("javascript: ")) {
            jsString = "javascript: $jsString;"
        }
        AppLogger.logDebug(TAG, "jsEmitted: $jsString")
        prepareAndEvaluateScript(jsString)
        // Posting to the WebView lets emit be called from any thread, while the load itself runs
        // on the main thread.
        webView.post { evaluateJsOnUiThread(jsString) }
    }

    /**
     * Called by the chrome client with load progress. Completion work runs once each time progress
     * reaches 100; any other value resets progressCompleted, so the next load can trigger it
     * again.
     */
    fun onWebViewProgressChanged(progress: Int) {
        if (progress == 100 && !progressCompleted) {
            progressCompleted = true
            if (!userActiveTracked) {
                AppLogger.logDebug(TAG, "Track User Active")
                analyticsEvents.trackEvent("user_active")
                userActiveTracked = true
            }
            // The saved language is applied again on every completed load.
            AbstractApplication.instance.applySavedLanguage()

            // After 2000 ms the splash is hidden only if the device is still connected and no
            // error flag is set. Timeout and unreachable flags are consumed here, while
            // internalServerError is left for onPageLoadFinished.
            CoroutineScope(Dispatchers.Main).launch {
                delay(2000)
                if (NetworkChecker.isConnected(this@MainActivity)) {
                    AppLogger.logDebug(TAG, "WebView is ready to be rendered [load progress: $progress]")
                    if (connectionTimedOut) {
                        connectionTimedOut = false
                        AppLogger.logFatal(TAG, "Socket timeout. Show no connection animation")
                        return@launch
                    }
                    if (serverUnreachable) {
                        serverUnreachable = false
                        AppLogger.logFatal(TAG, "Server is not reachable -- skip --. url: ${viewModel.urlWithArgs}")
                        return@launch
                    }
                    if (internalServerError) {
                        AppLogger.logFatal(TAG, "Internal Server error -- skip --. url: ${viewModel.urlWithArgs}")
                        return@launch
                    }
                    // viewModel.onResume runs only on this success path, after the splash is
                    // hidden.
                    hideSplashScreenLog()
                    viewModel.onResume()
                }
            }
        } else {
            // Any progress below 100 marks a new load in progress.
            progressCompleted = false
        }
    }

    /**
     * Does not evaluate JavaScript itself: it passes the value to the page listener's
     * onPageStarted, and does nothing when no listener is set, as in non-debug builds.
     */
    fun sendToJs(data: String) {
        webViewClient.pageListener?.onPageStarted(data)
    }

    /**
     * Called when a page finishes. It dismisses the splash, ends the 5xx state and reports any
     * maintenance dismissal before updating the view model.
     */
    fun onPageLoadFinished() {
        dismissSplashScreen()
        internalServerError = false

        trackMaintenanceEvents(true)

        viewModel.setWrapperVersion()

        // The isJsReady flag, set in onCreate, clears the touch-auth dismissal once, on the first
        // finished page.
        if (viewModel.isJsReady) {
            viewModel.clearDismissTouchAuth()
            viewModel.isJsReady = false
        }
        // The rating check runs at most once per resume, on the first finished page after it, and
        // never after onDestroy.
        if (resumedFromBackground) {
            resumedFromBackground = false
            if (!appSettings.isAppRated() && AppSettings.isCasinoLaunchCountMatch() && !isActivityDestroyed) {
                showRatingDialog()
            }
        }
    }

    /**
     * Treats only the exact host-lookup failure pair, code -2 with net::ERR_NAME_NOT_RESOLVED, as
     * unreachable; other errors are ignored here.
     */
    fun onServerReachabilityError(errorCode: Int, errorMsg: String) {
        if (-2 == errorCode && "net::ERR_NAME_NOT_RESOLVED" == errorMsg) {
            serverUnreachable = true
            connectionError = ConnectionError.SERVER_UNREACHABLE
            // The error text is shown after 3500 ms, on the main thread, on whatever splash exists
            // then.
            CoroutineScope(Dispatchers.Main).launch {
                delay(3500)
                showErrorMessage(R.string.no_connection_to_server)
            }
        }
    }

    fun onTimeoutError(errorCode: Int, errorMsg: String) {
        // Only the exact code and message pair counts as a timeout; the error is shown at once and
        // the splash dismissal in onWebViewProgressChanged is blocked once.
        if (-8 == errorCode && "net::ERR_MSG_TIMED_OUT" == errorMsg) {
            connectionTimedOut = true
            connectionError = ConnectionError.CONNECTION_TIMEOUT
            showErrorMessage(R.string.no_connection_text)
        }
    }

    /**
     * Any status of 500 or above enters the internal-server-error state, which lasts until a page
     * finishes loading.
     */
    fun onHttpError(errorCode: Int, isLoading: Boolean) {
        if (errorCode >= 500) {
            internalServerError = true
            connectionError = ConnectionError.INTERNAL_SERVER_ERROR
            // Sport builds use the view model's message when the failure happened during loading;
            // any other case shows the generic server-error text.
            if (isLoading && AppFlavor.isSportEnabled) {
                viewModel.loadErrorMessage()
            } else {
                showErrorMessage(R.string.internal_server_error_text)
            }

            // The occurred flag must be set before trackMaintenanceEvents runs, because that
            // method only tracks when it is set.
            firebasePreferences.putBoolean("maintenance_page_occurred", true)
            trackMaintenanceEvents(false)
        }
    }

    private fun showErrorMessage(@StringRes message: Int) {
        splashView?.showError(this, message)
    }

    /**
     * Has a side effect: when offline it also switches the splash to the no-connection state.
     */
    fun isNetworkAvailable(): Boolean {
        val networkAvailable = NetworkChecker.isConnected(this)
        if (!networkAvailable) {
            showNoConnection()
        }
        return networkAvailable
    }

    /**
     * Stores the value through state.setUserName and hands it to the page listener when one is
     * set.
     */
    fun onFirebaseTokenRefreshed(value: String) {
        state.setUserName(value)
        webViewClient.pageListener?.onUrlLoaded(value)
        preferences.putBoolean("FirebaseInstanceIdTokenInvalidatedHack", true)

        viewModel.onResume()

        // Shows the push tutorial only if it has not been viewed and the activity state is not
        // saved.
        if (!TutorialWizardFragment.isPushTutorialViewed(preferences) && !isSavedState) {
            showTutorialWizard()
        }
    }

    /**
     * Routes results by request code. Codes 777 and 1005 go to the chrome client and to the
     * upgrade download; any other single-permission camera result goes to handleCameraPermission.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 777) {
            webChromeClient.onCameraPermissionResult(requestCode, grantResults)
        } else if (requestCode == 1005) {
            // The download runs only when a first result exists and it was granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                upgradeManager.executeDownloadTask(this)
            }
        } else if (permissions.size == 1 && grantResults.size == 1) {
            // Also covers camera requests made through the older requestPermissions path, since
            // that result arrives here rather than at the launcher.
            if (permissions.contains(Manifest.permission.CAMERA)) {
                handleCameraPermission(grantResults[0] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    /**
     * A plain reload of the current page with no error-flag handling.
     */
    fun reloadWebView() {
        AppLogger.logDebug(TAG, "reload webview")
        webView.reload()
    }

    /**
     * Skipped when the state is saved or the activity is finishing, since the fingerprint UI
     * cannot be shown then.
     */
    fun loginTestUser() {
        if (!isSavedState && !isFinishing) {
            fingerprintController.showFingerprintAuth("test.user@mail.example")
        }
    }

    /**
     * Only sport-type builds show the tutorial, and only when remote config allows it.
     */
    fun showTutorialWizard() {
        if (!AppFlavor.isCasinoEnabled && !AppFlavor.isGamesEnabled) {
            if (state.isNotificationsTutorialEnabled()) {
                // A fragment commit after onSaveInstanceState throws IllegalStateException, so
                // that case is logged instead.
                if (!isSavedState) {
                    AppLogger.logTrace(TAG, "Going to commit transaction to show TutorialWizardFragment.")
                    val tutorialFragment = TutorialWizardFragment.newInstance()
                    supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, tutorialFragment)
                        .commit()
                } else {
                    AppLogger.logFatal(TAG, "Can't commit transaction to show TutorialWizardFragment because activity state was already saved.")
                }
            } else {
                AppLogger.logFatal(TAG, "°° Push notification tutorials are disabled from firebase remote configs. -- skip -- °°")
            }
        }
    }

    /**
     * True while either rating flow's dialog (the rate dialog or a Play rating step) is added.
     */
    fun isRatingDialogShowing(): Boolean =
        listOf("tag_rate_dialog", "beginning_step_tag", "second_step_tag").any { supportFragmentManager.findFragmentByTag(it) != null }

    /**
     * Sport and games builds from the Play Store use the Google Play rating flow, or show nothing
     * when it is disabled; all other builds use the rate dialog when remote config enables it.
     */
    fun showRatingDialog() {
        if (AppFlavor.isSportEnabled || AppFlavor.isGamesEnabled) {
            if (BuildConfig.IS_PLAYSTORE) {
                if (state.isAppReviewInGooglePlay()) {
                    googlePlayRatingManager.beginRating(supportFragmentManager, this) { addresses, subject, body ->
                        AppUtils.sendFeedbackEmail(addresses, subject, body, this)
                    }
                }
                // The return also runs when Play review is disabled, so these builds never fall
                // back to the rate dialog.
                return
            }
        }
        if (state.isRateDialogEnabled()) {
            AppLogger.logDebug("RateDialog", "Show rate dialog.")
            val rateDialogFragment = RateDialogFragment.newInstance()
            // show can throw IllegalStateException when the state is already saved; it is logged
            // instead of crashing.
            try {
                rateDialogFragment.show(supportFragmentManager, "tag_rate_dialog")
            } catch (e: IllegalStateException) {
                crashlyticsManager.logException(e)
            }
        } else {
            AppLogger.logFatal(
                TAG,
                "°° Rate dialog is disabled from firebase remote configs. -- skip -- °°"
            )
        }
    }

    /**
     * Requires webViewWrapper, so it runs after setupWebViewLayout. The splash is added last and
     * is drawn above the WebView until dismissSplashScreen removes it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun setupSplashScreen() {
        if (AppFlavor.isNonGamesBuild) {
            UiUtils.setStatusBarColor(
                this, ContextCompat.getColor(
                    this, R.color.launch_screen_bg
                )
            )
        }
        state.setSplashVisible(true)
        // Portrait stays locked until dismissSplashScreen sets SCREEN_ORIENTATION_FULL_USER.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        splashView = SplashView(this, splashScreenManager)
        splashView?.setListener(this)
        // Full-size splash layer; -1 is MATCH_PARENT.
        webViewWrapper.addView(splashView, FrameLayout.LayoutParams(-1, -1))
        splashView?.showLoading(this)
    }

    /**
     * Clears the splash state but leaves the view in place.
     */
    fun refreshSplashView() {
        splashView?.clearState()
    }

    fun showNoConnection() {
        splashView?.showNoConnection(this)
    }

    fun startFingerprint() {
        fingerprintController.showFingerprintEnable()
    }

    /**
     * false keeps disk cache files and clears only the in-memory cache.
     */
    fun clearWebViewCache() {
        webView.clearCache(false)
    }

    /**
     * Lets the WebView client classes record an error that onRetry will report.
     */
    fun updateConnectionError(connectionError: ConnectionError?) {
        this.connectionError = connectionError
    }

    /**
     * Returns the root wrapper, not the WebView itself.
     */
    fun getContentView(): View = webViewWrapper

    /**
     * Order matters: the view model is initialized first, setupWebView runs before anything that
     * uses webView or webViewWrapper, and observers are attached after the WebView exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.initialize(TAG, this)
        viewModel.handlePushIntegration(this)

        crashlyticsManager.logTest(System.currentTimeMillis())
        initEmptyState()
        // Enables the one-time touch-auth cleanup on the first finished page.
        viewModel.isJsReady = true
        state.setSplashVisible(true)

        UiUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(
                this,
                if (AppFlavor.isNonGamesBuild) R.color.launch_screen_bg
                else R.color.statusBarColor
            )
        )

        isActivityDestroyed = false

        analyticsEvents.startTimedEvent("app_load")
        initAppCenter()
        setJsEmitterCommunications()

        viewModel.startInitiationWorker(this)

        // Marks this run as an app launch, so a maintenance page before the first finished load is
        // counted as a launch event.
        firebasePreferences.putBoolean("maintenance_app_launched", true)

        val application = this.application as ElleVexApplication
        // The lifecycle observer keeps this activity for foreground and background callbacks until
        // onDestroy passes null.
        application.appLifecycleObserver.registerActivity(this)

        setupWebView()

        preferences.putBoolean("FirebaseInstanceIdTokenInvalidatedHack", true)
        viewModel.checkCountryAndStart(this)

        // The Adjust SDK is enabled or disabled according to the stored preference. The
        // advertising id is then requested asynchronously: it is tracked only when present, but
        // stored in either case, null included.
        reThinkPreferencesManager.isAdjustActive { isAdjustActive: Boolean ->
            Adjust.setEnabled(isAdjustActive)
            Adjust.getGoogleAdId(
                this
            ) { googleAdId: String? ->
                if (googleAdId != null) {
                    val params = HashMap<String, String>()
                    params["ad_id"] = googleAdId
                    analyticsEvents.trackEventWithParams("ad_id", params)
                }
                preferences.putString("ad_id", googleAdId)
            }
        }

        registerFingerprintListener()
        registerPhoneUnlockReceiver()

        viewModel.createNotificationChannels()
        // Attached after setupWebView, because the observers call loadUrl and emit on the WebView.
        observeViewModel()

        idNowAutoManager.idNowAutoInit(this)

        val intent = intent
        if (intent != null) logAppLinkDetails(intent)
        // Debug builds show the debug panel and route page listener calls to it.
        if (AppFlavor.isDebugEnabled) {
            debugPanelHandler.attachActivity(this)
            debugPanelHandler.showPanel()
            webViewClient.pageListener = debugPanelHandler
        }

        // Tied to this activity's lifecycle, so the callback is removed on destroy.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        AppUtils.checkDeviceRooted()
    }

    override fun onDestroy() {
        val application = this.application as ElleVexApplication
        // Passing null unregisters this activity from the lifecycle observer.
        application.appLifecycleObserver.registerActivity(null)
        isActivityDestroyed = true
        super.onDestroy()
    }

    /**
     * Fingerprint prompts are turned off while paused and turned on again in onResume.
     */
    override fun onPause() {
        super.onPause()
        fingerprintController.setFingerprintEnabled(false)
    }

    /**
     * Deep links arriving while the activity is alive are tracked, logged and handed to the view
     * model.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            emarsysManager.emarsysTrackDeepLink(this, intent)
            logAppLinkDetails(intent)
            viewModel.handleIntent(intent)
        }
    }

    /**
     * Resets the user-active flag so the next completed load tracks "user_active" again.
     */
    override fun onStart() {
        super.onStart()
        userActiveTracked = false
        if (AppFlavor.isDebugEnabled) {
            debugPanelHandler.setupVariantSpinner()
        }
    }

    override fun onStop() {
        // Errors while requesting the unread count are caught and logged, so super.onStop still
        // runs.
        try {
            viewModel.requestUnreadMessagesCount(this, webView.url)
        } catch (e: Exception) {
            AppLogger.logVerbose(e.message)
            crashlyticsManager.logException(e)
            e.printStackTrace()
        }
        super.onStop()
    }

    /**
     * Results from startActivityForResult-style launches are forwarded to the video identity
     * manager with their request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        idNowVideoManager.proceedIdNowVideoResult(requestCode, resultCode, intent)
    }

    /**
     * State is live again, so fragment transactions are allowed.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isSavedState = false
    }

    override fun onResume() {
        super.onResume()
        // Also true on the first resume, so the first finished page may show the rating dialog.
        resumedFromBackground = true
        isSavedState = false
        val intent = intent
        // The activity's current intent is handed to the view model on every resume, not only when
        // it is new.
        viewModel.handleIntent(intent)
        fingerprintController.setFingerprintEnabled(true)
        if (AppFlavor.isDebugEnabled) {
            debugPanelHandler.initFingerprint()
        }
        serviceInterface.onDeletedMessages()
    }

    /**
     * From here until the next resume or restore, tutorial and rating fragments are not committed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.logDebug(TAG, "#onSavedInstanceState was called on MainActivity")
        isSavedState = true
    }

    override fun onAppBackground() {}
}
