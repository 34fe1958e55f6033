/*
 * Builds and drives a debug drawer for MainActivity. It wraps the activity's content view in a
 * DrawerLayout, binds the panel's buttons, and fills read-only panels from WebViewCallbacks
 * events: cookies, load errors, local storage JSON and the user id. The flow is attachActivity,
 * then showPanel, which creates the binding and drawer, then initFingerprint and
 * setupVariantSpinner. The binding is lateinit, so every callback and listener here throws if it
 * runs before showPanel. Button handlers mostly forward to activity methods and then close the
 * drawer; the selected endpoint and the fingerprint flags are the state that those handlers read.
 */
package ellevex.android.activities

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.core.utils.ProductType
import ellevex.android.customerCard.CustomerCardNavigator
import ellevex.android.databinding.DebugMenuBinding
import ellevex.android.fingerprint.BiometricAvailability
import ellevex.android.manager.IdNowAutoManager
import ellevex.android.manager.IdNowVideoManager
import ellevex.android.manager.Logger
import ellevex.android.utils.AppPreferences
import ellevex.android.utils.AppUtils
import ellevex.android.utils.CookieParser
import ellevex.android.utils.SportEndpoint
import ellevex.android.utils.WebViewCallbacks
import ellevex.android.views.PairedTextLayout
import ellevex.android.R
import java.util.Locale

/**
 * DebugPanelHandler — owns the debug panel UI and behaviour for MainActivity.
 */
class DebugPanelHandler(
    private val state: AppPreferences,
    private val customerCardManager: CustomerCardNavigator,
    private val crashlyticsManager: Logger,
    private val cookieManager: CookieManager,
    private val idNowVideoManager: IdNowVideoManager,
    private val idNowAutoManager: IdNowAutoManager
) : WebViewCallbacks {

    /**
     * Set only by attachActivity, which has to run before showPanel, initFingerprint or any
     * listener, since they all reach the activity.
     */
    private lateinit var activity: MainActivity
    /**
     * Points at the same MainActivity, seen only through its JsEmitter side, for sending
     * javascript: statements.
     */
    private lateinit var jsEmitter: JsEmitter
    private lateinit var binding: DebugMenuBinding
    /**
     * Stays null until a variant is selected; the insert-login handler then falls back to empty
     * strings for the credentials.
     */
    private var selectedVariant: SportEndpoint? = null
    private lateinit var drawer: DrawerLayout
    /**
     * Both flags stay false until initFingerprint runs, so the fingerprint buttons only show
     * messages before that.
     */
    private var hasFingerprintHardware = false
    private var hasFingerprintEnrolled = false

    /**
     * Read once at construction; spinner positions index straight into this list, so the adapter
     * has to be built from this same list.
     */
    private val variants: List<SportEndpoint> = SportEndpoint.getEndpoints()

    // region Public Methods -----------------------------------------------------------------------

    fun attachActivity(activity: MainActivity) {
        this.activity = activity
        jsEmitter = activity
    }

    /**
     * Has to be called after showPanel, since binding is lateinit; selecting an item updates
     * selectedVariant, the insert-login enablement and the override URL field together.
     */
    fun setupVariantSpinner() {
        binding.endpointSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, position: Int, id: Long) {
                selectVariant(variants[position])
                binding.endpointOverride.setText(variants[position].endpointUrl)
            }

            override fun onNothingSelected(p: AdapterView<*>?) {}
        }
    }

    fun initFingerprint() {
        checkFingerprint()
    }

    @SuppressLint("SetTextI18n")
    fun showPanel() {
        // A new DrawerLayout and binding are created on each call, so the listeners are bound to
        // the newest panel only.
        drawer = DrawerLayout(activity)
        val inflater = activity.layoutInflater
        // attachToRoot is false so the drawer only supplies layout params; the menu is added to
        // the drawer by hand below, after the root view.
        val menu = inflater.inflate(R.layout.debug_panel, drawer, false) as android.widget.FrameLayout
        binding = DebugMenuBinding.bind(menu)

        // In GAMES and CASINO builds the endpoint controls are hidden and no adapter is set, so
        // selectedVariant stays null unless set elsewhere.
        when (AppFlavor.platform) {
            ProductType.GAMES, ProductType.CASINO -> {
                binding.endpointSpinner.visibility = View.GONE
                binding.endpointOverride.visibility = View.GONE
                binding.urlOverrideTitle.visibility = View.GONE
                binding.endpointGo.visibility = View.GONE
            }
            else -> {
                binding.endpointSpinner.adapter = ArrayAdapter(
                    activity, android.R.layout.simple_spinner_dropdown_item, variants
                )
                selectDefaultVariant()
            }
        }

        binding.versionTextView.setText("v7.0.5 sportgpStoreUploadSignature release")

        // Re-parent the activity's existing root view into the drawer
        val root = activity.getContentView()
        (root.parent as ViewGroup).removeView(root)
        // The root has to be detached from its old parent first, because Android rejects adding a
        // view that already has a parent; -1 is MATCH_PARENT for both width and height.
        drawer.addView(root, android.widget.FrameLayout.LayoutParams(-1, -1))
        // Added after the content root, so the menu is the drawer's second child and is drawn
        // above the content.
        drawer.addView(menu)
        activity.setContentView(drawer)

        // Listeners are bound only after the binding exists; binding them earlier would hit the
        // uninitialized lateinit.
        bindListeners()
    }

    // endregion

    // region WebViewCallbacks ---------------------------------------------------------------------

    override fun onPageStarted(data: String) {
        binding.globalDataTextView.setText(data)
        binding.globalDataTextView.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Cookies are read for the URL that just finished loading, and a successful finish resets
        // the error field to "None".
        val cookie = cookieManager.getCookie(url)
        AppLogger.logDebug("WebClient onPageFinished", "Cookie contents ($url): $cookie")
        showCookies(url, cookie)
        binding.errorTextView.setText("None")
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
        // Cookies come from the WebView's current URL, not failingUrl; when the WebView has no
        // URL, nothing is shown and only a warning is logged.
        val url = view.url
        if (url != null) {
            val cookie = cookieManager.getCookie(url)
            AppLogger.logDebug("WebClient ErrorReceived", "Error ($failingUrl): [$errorCode] $description")
            AppLogger.logDebug("WebClient ErrorReceived", "Cookie contents ($url): $cookie")
            showCookies(url, cookie)
            // Errors are appended as rows and never cleared here, so repeated failures pile up in
            // the panel.
            binding.errorTextView.addView(
                PairedTextLayout(binding.errorTextView.context, "Code #$errorCode", -0xbb661e, description, -0xaaaaab)
            )
            binding.errorTextView.setText(null)
        } else {
            AppLogger.logWarning("WebClient ErrorReceived", "Cookie Manager: Null, url: $url")
        }
    }

    override fun onJsMessage(message: String) {
        val context = binding.storageTextView.context
        try {
            // A message that is not a JSON object throws during parsing or asJsonObject; the catch
            // then appends an error row, and earlier storage rows stay because removeExtraViews is
            // skipped.
            val root: JsonObject = JsonParser.parseString(message).asJsonObject
            binding.storageTextView.removeExtraViews()
            populateStorage(root, context, "")
        } catch (e: Exception) {
            binding.storageTextView.addView(
                PairedTextLayout(context, "Error: " + e.message, -0xbb661e, message, -0xaaaaab)
            )
        }
    }

    override fun onUrlLoaded(userId: String) {
        binding.userIdTextView.setText(userId)
        binding.userIdTextView.visibility = View.VISIBLE
    }

    // endregion

    // region Private Methods ----------------------------------------------------------------------

    private fun bindListeners() {
        // Logs and records an exception first, then throws on the click thread, so the crash goes
        // through the app's uncaught-exception handling.
        binding.debugButtonCrash.setOnClickListener {
            crashlyticsManager.log("Force crash triggered in Debug Panel")
            crashlyticsManager.logException("Forced Debug Exception")
            @Suppress("TooGenericExceptionThrown")
            throw RuntimeException("Forced Debug Runtime Exception")
        }

        binding.debugButtonWebviewToasts.setOnClickListener {
            // Flips the preference, then colours the button from the new value, so the colour
            // always reflects what was just stored.
            state.isWebViewToastsEnabled = !state.isWebViewToastsEnabled
            binding.debugButtonWebviewToasts.setTextColor(
                if (state.isWebViewToastsEnabled) -0xcc33cd else -0x33cccd
            )
            drawer.closeDrawers()
        }

        binding.endpointGo.setOnClickListener {
            loadUrl(binding.endpointOverride.text.toString())
        }

        binding.debugButtonShowQrCode.setOnClickListener {
            customerCardManager.openCustomerCard(activity)
            drawer.closeDrawers()
        }

        binding.debugButtonRateDialog.setOnClickListener {
            when (AppFlavor.platform) {
                ProductType.GAMES -> activity.showRatingDialog()
                else -> activity.showRatingDialog()
            }
            drawer.closeDrawers()
        }

        binding.debugButtonFingerprintEnable.setOnClickListener {
            // Both flags come from checkFingerprint; each missing condition gets its own message,
            // and the drawer stays open in those cases.
            if (hasFingerprintHardware) {
                if (hasFingerprintEnrolled) {
                    activity.startFingerprint()
                    drawer.closeDrawers()
                } else {
                    AppUtils.showMessage("You should enroll at least one fingerprint in order to use this feature")
                }
            } else {
                AppUtils.showMessage("Your device doesn't have a fingerprint hardware")
            }
        }

        binding.debugButtonFingerprintAuth.setOnClickListener {
            if (hasFingerprintHardware) {
                if (hasFingerprintEnrolled) {
                    activity.loginTestUser()
                    drawer.closeDrawers()
                } else {
                    AppUtils.showMessage("You should enroll at least one fingerprint in order to use this feature")
                }
            } else {
                AppUtils.showMessage("Your device doesn't have a fingerprint hardware")
            }
        }

        binding.debugButtonShowPushTutorial.setOnClickListener {
            activity.showTutorialWizard()
            drawer.closeDrawers()
        }

        binding.debugButtonSplashScreen.setOnClickListener {
            activity.dismissSplashScreen()
            activity.setupSplashScreen()
            drawer.closeDrawers()
        }

        binding.debugButtonHideSplashScreen.setOnClickListener {
            activity.dismissSplashScreen()
            drawer.closeDrawers()
        }

        binding.debugButtonDisconnectedView.setOnClickListener {
            activity.dismissSplashScreen()
            activity.setupSplashScreen()
            activity.showNoConnection()
            drawer.closeDrawers()
        }

        binding.debugButtonUpgradeView.setOnClickListener {
            activity.dismissSplashScreen()
            activity.setupSplashScreen()
            activity.refreshSplashView()
            drawer.closeDrawers()
        }

        // The storage panel is only made visible here; its contents come later through
        // onJsMessage, and scrolling down brings the panel into view.
        binding.debugButtonShowLocalStorage.setOnClickListener {
            activity.viewModel.logLocalStorage()
            binding.storageTextView.visibility = View.VISIBLE
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }

        binding.debugButtonLoadLinkTester.setOnClickListener {
            val mainLayout = activity.webViewWrapper
            // Pads the WebView wrapper by 40 on every side before loading the bundled test page;
            // nothing in this class removes that padding again.
            mainLayout.setPadding(40, 40, 40, 40)
            mainLayout.invalidate()
            activity.loadUrl("file:///android_asset/url_tests.html")
            drawer.closeDrawers()
        }

        binding.debugButtonInsertLoginDetails.setOnClickListener {
            // Writes the selected variant's test credentials into the page's localStorage through
            // a javascript: statement; each setItem is guarded, so pages without localStorage
            // don't throw. The reload that follows lets the page read the stored values.
            val statement = "javascript: localStorage.setItem && localStorage.setItem('username','" +
                (selectedVariant?.testUsername ?: "") + "'); " +
                "localStorage.setItem && localStorage.setItem('password','" +
                (selectedVariant?.testUserPassword ?: "") + "')"
            jsEmitter.emit(statement)
            activity.reloadWebView()
            drawer.closeDrawers()
        }

        binding.debugButtonIdnowVideoAuthorize.setOnClickListener {
            idNowVideoManager.idNowVideoAuthorize("TST-EDDPP", activity)
        }

        binding.debugButtonIdnowAutoAuthorize.setOnClickListener {
            idNowAutoManager.idNowAutoAuthorize("TST-WRCBM")
        }
    }

    /**
     * Cookie rows are rebuilt on each call; pairs that do not split into exactly two parts are
     * skipped, and a null cookie string is shown as the text "null".
     */
    private fun showCookies(url: String?, cookie: String?) {
        binding.urlTextView.setText(url)
        if (cookie != null) {
            val cookies = CookieParser.parse(cookie)
            binding.cookiesTextView.removeExtraViews()
            for (kv in cookies.cookies) {
                if (kv.size == 2) {
                    binding.cookiesTextView.addView(
                        PairedTextLayout(binding.cookiesTextView.context, kv[0], -0xbb661e, kv[1], -0xaaaaab)
                    )
                }
            }
            binding.cookiesTextView.setText(null)
        } else {
            binding.cookiesTextView.setText("null")
        }
    }

    /**
     * Walks the JSON object recursively; nested objects get a header row, and their children are
     * indented by eight more spaces for each level.
     */
    private fun populateStorage(json: JsonObject, context: android.content.Context, indent: String) {
        for (it in json.entrySet()) {
            var value: JsonElement = it.value
            // Values stored as escaped JSON strings are unescaped and parsed again
            if (value.toString().startsWith("\"{\\")) {
                try {
                    value = JsonParser.parseString(
                        value.toString().replace("\\", "")
                            .substring(1, value.toString().replace("\\", "").length - 1)
                    )
                } catch (e: Exception) {
                    // If reparsing fails, the value stays the original string element and is shown
                    // below as a plain leaf row.
                    AppLogger.logWarning("populateStorageText error", e.message)
                }
            }
            // Arrays and primitives are not walked; each is shown as its JSON text on one row.
            if (value.isJsonObject) {
                binding.storageTextView.addView(
                    PairedTextLayout(context, indent + it.key, -0x1d66bc, " ", -0xaaaaab)
                )
                populateStorage(value.asJsonObject, context, "$indent        ")
            } else {
                binding.storageTextView.addView(
                    PairedTextLayout(context, indent + it.key, -0xbb661e, value.toString(), -0xaaaaab)
                )
            }
        }
    }

    private fun loadUrl(url: String) {
        // The drawer is closed first, then the URL typed in the override field is handed to the
        // view model as entered, without any checks.
        drawer.closeDrawers()
        activity.viewModel.openUrl(url)
    }

    /**
     * Selects the spinner entry matching the current build flavor
     * and fills the endpoint override text field with its URL.
     */
    private fun selectDefaultVariant() {
        var selectionMade = false
        // Stops at the first entry whose lowercased name passes either case-insensitive
        // comparison; every entry that does not match is logged as it is skipped.
        for (i in variants.indices) {
            val candidate = variants[i]
            val candidateName = candidate.name.lowercase(Locale.US)
            val normalized = "sportgpsportgp$candidateName"
            if ("sportgpStoreUploadSignature".equals(candidateName, ignoreCase = true) ||
                "sportgpStoreUploadSignature".equals(normalized, ignoreCase = true)
            ) {
                // animate=false moves the spinner without animating; the fields are also set
                // directly here rather than relying on the spinner listener, which may not be
                // attached yet.
                binding.endpointSpinner.setSelection(i, false)
                selectVariant(variants[i])
                binding.endpointOverride.setText(variants[i].endpointUrl)
                selectionMade = true
                break
            }
            AppLogger.logDebug("DebugPanelHandler", "endpointName:$candidateName != sportgpStoreUploadSignature")
        }
        // No match leaves the spinner on its first entry and selectedVariant unset, so only a
        // warning records it.
        if (!selectionMade) {
            AppLogger.logWarning("Debug", "Missing Build Variant Endpoint for drop down")
        }
    }

    private fun selectVariant(variant: SportEndpoint) {
        selectedVariant = variant
        // The insert-login button is enabled only when the variant has a test username; a null
        // password still goes through as an empty string.
        binding.debugButtonInsertLoginDetails.isEnabled = variant.testUsername != null
    }

    private fun checkFingerprint() {
        // Enrollment is checked only when hardware is present; without hardware,
        // hasFingerprintEnrolled keeps its earlier value.
        hasFingerprintHardware = BiometricAvailability.INSTANCE.isHardwareSupported(activity.applicationContext)
        if (hasFingerprintHardware) {
            hasFingerprintEnrolled = BiometricAvailability.INSTANCE.canUseFingerprint(activity.applicationContext)
        }
    }

    // endregion

    companion object
}
