/*
 * Routes a WebView's chrome events to MainActivity: load progress, fullscreen custom views, web
 * permission requests, file uploads with an optional camera capture, popup windows and console
 * messages. An upload starts in onShowFileChooser, which stores the callback and params and then
 * checks the camera permission. If the permission is already granted, the chooser launches at
 * once; otherwise onCameraPermissionResult launches it later, with or without the camera option.
 * handleFileChooserResult answers the stored callback, using cameraImageUri when the result
 * carries no data. setMainActivity must run before any callback fires.
 */
package ellevex.android.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import ellevex.android.activities.MainActivity
import ellevex.android.core.utils.AppLogger
import ellevex.android.manager.Logger
import ellevex.android.R

/**
 * crashlyticsManager is used only to report permission results whose request code this class did
 * not issue.
 */
class FileChoosingWebChromeClient(private val crashlyticsManager: Logger) : WebChromeClient() {
    /**
     * lateinit, so any callback that arrives before setMainActivity throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainActivity: MainActivity
    /**
     * Pending upload callback, set by onShowFileChooser and cleared once handleFileChooserResult
     * has answered it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Kept so the chooser intent can be rebuilt after an asynchronous permission answer.
     */
    private var fileChooserParams: FileChooserParams? = null
    /**
     * Holds "file:" plus the absolute path of the last temp photo; handleFileChooserResult falls
     * back to it.
     */
    private var cameraImageUri: String? = null

    companion object {
        private const val TAG = "ellevex.android.utils.FileChoosingWebChromeClient"

        // Requests the camera permission when it is missing; returns true only if it is already granted
        fun ensureCameraPermission(activity: Activity?): Boolean {
            // A null activity skips the check entirely and counts as granted.
            if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The request code 777 must match the check in onCameraPermissionResult.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 777)
                return false
            }
            return true
        }
    }

    fun setMainActivity(activity: MainActivity){
        mainActivity = activity
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        mainActivity.onWebViewProgressChanged(newProgress)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        mainActivity.webView.visibility = View.GONE
        mainActivity.webViewCustomView.visibility = View.VISIBLE
        mainActivity.webViewCustomView.addView(view)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        mainActivity.webView.visibility = View.VISIBLE
        mainActivity.webViewCustomView.visibility = View.GONE
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        request?.let {
            // Only the first requested resource selects the branch; null resources become an empty
            // string, which falls to the origin check.
            val permission = it.resources?.get(0) ?: ""
            if (permission.isNotEmpty()) {
                AppLogger.logDebug(TAG, "onPermissionRequest: $request : $permission")
            }
            when(permission){
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                        // Without the app's CAMERA permission, the request is handed to the
                        // activity; with it, every requested resource is granted.
                        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.onCameraPermissionRequest(it)

                        } else {
                            it.grant(it.resources)
                        }
                    }
                else -> {
                    // Run on UI thread
                    mainActivity.runOnUiThread {
                        // Non-video requests are granted or denied by their origin alone.
                        grantOrDenyRequest(it, request)
                    }
                }
            }
        }
    }
        /**
         * Both parameters receive the same PermissionRequest from onPermissionRequest.
         */
        private fun grantOrDenyRequest(
            it: PermissionRequest,
            request: PermissionRequest
        ) {
            // Only requests coming from local files are granted
            AppLogger.logDebug(TAG, it.origin.toString())
            if (it.origin.toString() == "file:///") {
                AppLogger.logDebug(TAG, "GRANTED")
                it.grant(request.resources)
            } else {
                AppLogger.logDebug(TAG, "DENIED")
                it.deny()
            }
        }
    override fun onShowFileChooser(
        webViewParam: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Callback used to send a selected file back to the WebView
        AppLogger.logDebug(TAG, "onShowFileChooser 5.0+")
        // Replaces whatever callback and params were stored before.
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams

        // When the permission is missing, a request is issued here and the chooser starts later
        // from onCameraPermissionResult.
        if (ensureCameraPermission(mainActivity)) {
            val intent = this.fileChooserParams?.createIntent()
            if (intent != null) {
                startFileChooser(true, intent)
            }
        }

        // Returning true tells the WebView that the app will answer filePathCallback itself.
        return true
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The popup gets its own WebView, handed back through the transport; sendToTarget
        // completes the window creation.
        val w = WebView(mainActivity)
        (resultMsg.obj as WebView.WebViewTransport).webView = w
        resultMsg.sendToTarget()

        // Add a WebViewClient to handle when a new page is loaded
        w.webViewClient = PageStartWebViewClient(w, this)

        // Returning true reports that a window was created.
        return true
    }

    // Helper method to start the file chooser
    private fun startFileChooser(allowCamera: Boolean, intent: Intent) {
        // The chooser wraps the intent built from the page's FileChooserParams.
        val chooserIntent = Intent.createChooser(intent, "Image Chooser")
        val takePictureIntent: Intent?
        var cameraPhotoFile: File? = null
        if (allowCamera) {
            takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            try {
                cameraPhotoFile = createImageFile()
                chooserIntent.putExtra("PhotoPath", cameraImageUri)
            } catch (e: IOException) {
                // A failed temp file only drops the camera option; the chooser still launches.
                AppLogger.logInfo("Image file creation failed: $e")
            }

            if (cameraPhotoFile != null) {
                // The file: form is kept for the result, while the camera app receives the
                // FileProvider content URI below.
                cameraImageUri = "file:" + cameraPhotoFile.absolutePath
                val fileProviderAuthority = mainActivity.getString(R.string.file_provider_authority)
                val fileUri =
                    FileProvider.getUriForFile(mainActivity, fileProviderAuthority, cameraPhotoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                // Offers the camera capture as an extra entry next to the chooser's own targets.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePictureIntent))
            }
        }
        // When the result carries no data, handleFileChooserResult reads the cameraImageUri set
        // above.
        mainActivity.fileChooserLauncher.launch(chooserIntent)
    }

    // Create an image file for the camera photo in the app's pictures directory
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Keeps the first 8 digits of the millisecond clock, e.g. 1700000000000 gives "17000000";
        // createTempFile adds random digits, so the names stay distinct.
        val fileTimeStamp = System.currentTimeMillis().toString().take(8)
        val prefix = "IMG_"
        val suffix = ".jpg"
        return File.createTempFile(prefix + fileTimeStamp, suffix, picturesDir(mainActivity))
    }

    // Callback for handling the result from the file chooser
    fun handleFileChooserResult(resultCode: Int, data: Intent?) {
        // Starts empty, so an OK result with nothing usable delivers an empty array.
        var results: MutableList<Uri> = mutableListOf()

        if (resultCode == Activity.RESULT_OK) {
            if (filePathCallback != null) {
                // If there is no data, the image was taken from the camera
                if (data?.data == null && data?.clipData == null) {
                    val imageUri = cameraImageUri
                    if (imageUri != null) {
                        // With no stored photo URI, the list stays empty.
                        results = mutableListOf(Uri.parse(imageUri))
                    }
                } else {
                    // If dataString is not null, a single file was selected
                    val dataString = data?.dataString
                    // A non-null dataString means a single selection, and it takes precedence over
                    // clipData.
                    if (dataString != null) {
                        results = mutableListOf(Uri.parse(dataString))

                    } else {
                        // Multiple files were selected
                        val clipData = data?.clipData
                        if (clipData != null) {
                            val count = clipData.itemCount
                            results = mutableListOf<Uri>()
                            // Copies each clip item's URI in order.
                            for (i in 0 until count) {
                                results.add(clipData.getItemAt(i).uri)
                            }
                        }
                    }
                }
            }
            // Delivered even when empty; a non-OK result delivers null, which the WebView treats
            // as a cancel.
            filePathCallback?.onReceiveValue(results.toTypedArray<Uri>())
        } else filePathCallback?.onReceiveValue(null)

        // Clearing lets a later chooser start cleanly; cameraImageUri is left unchanged.
        filePathCallback = null
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val message = consoleMessage.message()
        val pageListener = mainActivity.webViewClient.pageListener
        // Only messages containing "session" reach the page listener, but every message is logged.
        if (pageListener != null && message.contains("session")) {
            pageListener.onJsMessage(message)
        }
        AppLogger.logDebug("LocalStorage", message)

        // Returning true marks the message as handled by the app.
        return true
    }

    /**
     * The legacy overload wraps its arguments into a DEBUG ConsoleMessage and reuses the handler
     * above.
     */
    override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
        onConsoleMessage(
            ConsoleMessage(
                message,
                sourceID,
                lineNumber,
                ConsoleMessage.MessageLevel.DEBUG
            )
        )
    }

    // Method to handle camera permission result and start file chooser
    fun onCameraPermissionResult(requestCode: Int, grantResults: IntArray) {
        // An empty grantResults counts as denied.
        val permissionGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (requestCode == 777) {
            AppLogger.logDebug(TAG, "onRequestPermissionsResult: CAMERA_PERMISSION_REQUEST_CODE Granted?$permissionGranted")
            val intent = fileChooserParams?.createIntent()
            if (intent != null) {
                // A denial still opens the chooser, just without the camera entry.
                startFileChooser(permissionGranted, intent)
            }
        } else {
            // Any other request code is reported rather than acted on.
            crashlyticsManager.logException(Throwable("FileChoosingWebChromeClient handling permission it didn't request"))
        }
    }


    // Custom WebViewClient to handle page start event
    class PageStartWebViewClient(
        private val webView: WebView,
        private val chromeClient: FileChoosingWebChromeClient
    ) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The first URL the popup starts loading is passed to UrlOpener with the main
            // activity.
            url?.let { UrlOpener(chromeClient.mainActivity).openUrl(it) }
            // The popup WebView is destroyed right after that first page start, so it never
            // displays content.
            webView.destroy()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }
    }
}
