/*
 * Shows the stored customer card in a full-screen portrait dialog. The dialog holds either a QR
 * code with the user's id and an optional pass-download button, or a no-card screen that launches
 * the barcode scanner. A scanned value enters through openCustomerCardWithUrl, is checked against
 * a pattern and stored under a per-language key, and then the dialog is reopened. The open dialog
 * is kept in a companion field shared by all instances, and setCustomerId later fills the username
 * into whichever dialog that field holds. Each screen and button reports a tracking event.
 */
package ellevex.android.customerCard

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.ScanOptions

import java.util.EnumMap

import kotlinx.coroutines.Dispatchers

import ellevex.android.activities.MainActivity
import ellevex.android.core.manager.UserSettingsManager
import ellevex.android.core.utils.AppLogger
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppPreferences
import ellevex.android.utils.AppSettings
import ellevex.android.utils.AppUtils
import ellevex.android.utils.PreferencesStore
import ellevex.android.zxing.activity.ZxingCaptureActivity

import ellevex.android.R

class CustomerCardView constructor(
    private val state: AppPreferences,
    private val analyticsEvents: TrackingManager,
    private val reThinkPreferencesManager: UserSettingsManager,
    private val preferences: PreferencesStore
) : CustomerCardNavigator {
    /**
     * onStart and show request portrait on the host activity while the dialog is up, and onStop
     * switches to SCREEN_ORIENTATION_FULL_USER, so the activity does not return to whatever
     * orientation it had before the dialog opened.
     */
    class FullscreenDialog(private val activity: Activity) :
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

        override fun onStart() {
            super.onStart()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun onStop() {
            super.onStop()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }

        override fun show() {
            super.show()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @Throws(WriterException::class)
    private fun createQrBitmap(content: String, qrImageSize: Int): Bitmap {
        val hints: MutableMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // Leaves a quiet zone two modules wide around the symbol, inside the requested size.
        hints[EncodeHintType.MARGIN] = 2
        val bitMatrix = MultiFormatWriter()
            .encode(content, BarcodeFormat.QR_CODE, qrImageSize, qrImageSize, hints)
        val bmp = Bitmap.createBitmap(qrImageSize, qrImageSize, Bitmap.Config.ARGB_8888)
        for (x in 0 until qrImageSize) {
            for (y in 0 until qrImageSize) {
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else 0)
            }
        }
        return bmp
    }

    private fun getCardDownloadUrl(username: String, barcode: String): String {
        // Returns an empty string when pkPassUrl is null or empty, and callers treat that as "no
        // link". For example, base "B", username "u1" and barcode "123" give
        // "B?uuid=u1&barcode=123".
        return state.pkPassUrl.takeIf { !it.isNullOrEmpty() }?.let { baseUrl ->
            "$baseUrl?uuid=${Uri.encode(username)}&barcode=${Uri.encode(barcode)}"
                .also { AppLogger.logDebug("getCardDownloadUrl", it) }
        } ?: ""
    }

    /**
     * Inflated without a parent because setContentView on the dialog attaches it. It is used on
     * first open when no barcode is stored, and again after the card is removed.
     */
    private fun createNoCardView(activity: Activity): View {
        analyticsEvents.trackEvent("cc_show_no_card_screen")
        return activity.layoutInflater.inflate(R.layout.fragment_no_customer_card, null).apply {
            findViewById<View>(R.id.add_card_button).setOnClickListener {
                onAddCardClicked(activity, it)
            }
        }
    }

    private fun onAddCardClicked(activity: Activity, view: View) {
        analyticsEvents.trackEvent("cc_no_card_screen_add_card")
        startBarcodeScanner(activity)
    }

    private fun showQrCode(activity: Activity, barcode: String, view: View) {
        val qrImg = view.findViewById<ImageView>(R.id.qr_img)

        val barCodeToEncode = barcode

        val barcodeFormat = BarcodeFormat.AZTEC
        try {
            qrImg.setImageBitmap(
                createQrBitmap(
                    barCodeToEncode,
                    activity.resources.getDimension(R.dimen.qr_display_height).toInt()
                )
            )
            qrImg.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } catch (e: WriterException) {
            AppLogger.logWarning("showQR", e.message)
        }
    }

    /**
     * Does nothing unless the activity is a MainActivity, because the launcher that receives the
     * scan result is a member of that class.
     */
    private fun startBarcodeScanner(activity: Activity) {
        if (activity is MainActivity) {
            val options = ScanOptions()
            options.setPrompt("")
            options.setCaptureActivity(ZxingCaptureActivity::class.java)
            activity.barcodeLauncher.launch(options)
        }
    }

    private fun createCardView(
        activity: Activity,
        dialog: Dialog?,
        userPreferences: PreferencesStore,
        barcode: String
    ): View {
        analyticsEvents.trackEvent("cc_show_card_screen")
        return activity.layoutInflater.inflate(R.layout.fragment_display_customer_card, null)
            .apply {
                findViewById<View>(R.id.delete_button).setOnClickListener {
                    onDeleteClicked(activity, userPreferences, dialog, it)
                }
                findViewById<View>(R.id.done_button).setOnClickListener {
                    onDoneClicked(dialog, it)
                }
                showQrCode(activity, barcode, this)
                // setCustomerId looks the fields up through currentDialog's content view, not
                // through this view, so the id only appears once this view is that dialog's
                // content.
                reThinkPreferencesManager.getUsername({ username -> setCustomerId(username) }, Dispatchers.Main)
            }
    }

    private fun onDeleteClicked(
        activity: Activity,
        userPreferences: PreferencesStore,
        dialog: Dialog?,
        view: View
    ) {
        analyticsEvents.trackEvent("cc_card_screen_remove_card_prompt")
        // Only OK leads to removal. Cancel has a null listener, so the alert just closes and the
        // card stays.
        AlertDialog.Builder(activity)
            .setTitle(R.string.customer_card_remove_card_button)
            .setMessage(R.string.customer_card_confirm_card_removal)
            .setPositiveButton(android.R.string.ok) { dialogInterface, which ->
                onRemoveConfirmed(userPreferences, dialog, activity, dialogInterface, which)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onRemoveConfirmed(
        userPreferences: PreferencesStore,
        dialog: Dialog?,
        activity: Activity,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        analyticsEvents.trackEvent("cc_card_screen_remove_card")
        // Removes only the barcode stored for the current front-end language; cards saved under
        // other languages remain.
        userPreferences.remove(barcodeKey)
        // With a null dialog the barcode is still removed, but the screen is left unchanged.
        dialog?.let {
            it.setContentView(
                createNoCardView(
                    activity
                )
            )
        }
    }

    private fun onDoneClicked(
        dialog: Dialog?,
        view: View
    ) {
        analyticsEvents.trackEvent("cc_card_screen_done")
        // cancel dismisses the dialog, which runs the dismiss listener set in openCustomerCard and
        // clears currentDialog.
        dialog?.cancel()
    }

    private fun onPkpassClicked(username: String, barcode: String, view: View) {
        // An empty URL means there is no link, so no activity is started.
        getCardDownloadUrl(username, barcode).also {
            AppLogger.logDebug("popBarcode", it)
        }.takeIf { it.isNotEmpty() }?.let { url ->
            val menuIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            view.context.startActivity(menuIntent)
        }
    }

    override fun setCustomerId(username: String) {
        // Nothing changes unless a dialog is open with content, a non-empty barcode is stored, and
        // the username is non-empty. The pkpass button appears only when pkPassUrl is also
        // non-empty.
        currentDialog?.let { dialog ->
            dialog.findViewById<View>(android.R.id.content)?.let { rootView ->
                preferences
                    .getString(barcodeKey, null)
                    .takeIf { !it.isNullOrEmpty() && username.isNotEmpty() }
                    ?.let { barcode ->
                        state.pkPassUrl
                            .takeIf {
                                !it.isNullOrEmpty()
                            }
                            ?.let {
                                rootView.findViewById<ImageView>(R.id.pkpass_button).apply {
                                    visibility = View.VISIBLE
                                    setOnClickListener { view ->
                                        onPkpassClicked(username, barcode, view)
                                    }
                                }
                            }
                        rootView.findViewById<TextView>(R.id.customer_id).apply {
                            text = username
                        }
                        rootView.findViewById<View>(R.id.customer_id_container).apply {
                            visibility = View.VISIBLE
                        }
                    }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun openCustomerCard(activity: Activity) {
        // Locks the activity to portrait before the dialog exists, so the card never lays out in
        // landscape.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Keeps a single card dialog across all instances by dismissing the one still tracked.
        if (currentDialog != null) {
            currentDialog?.dismiss()
        }
        currentDialog = FullscreenDialog(activity)
        // The identity check stops a late dismissal of an earlier dialog from clearing the
        // reference to a newer one.
        currentDialog?.setOnDismissListener { if (currentDialog === it) currentDialog = null }
        // The window feature has to be requested before setContentView adds content.
        currentDialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Only a null value leads to the no-card view. Any stored string, even an empty one,
        // builds the card view.
        val cardId = preferences.getString(barcodeKey, null)
        currentDialog?.setContentView(
            cardId?.let {
                createCardView(
                    activity,
                    currentDialog,
                    preferences,
                    it
                )
            } ?: createNoCardView(activity)

        )
        currentDialog?.show()
    }

    override fun openCustomerCardWithUrl(activity: Activity, barcode: String) {
        // Accepts either a capital letter, nine digits, a space and five capitals or digits, such
        // as "A123456789 BC12D", or 19 to 20 digits alone. Both alternatives are anchored at each
        // end, so containsMatchIn must match the whole string.
        val barcodePattern =
            """^([A-Z][0-9]{9}) ([A-Z0-9]{5})$|^(\d{19,20})$""".toRegex()
        if (barcodePattern.containsMatchIn(barcode)) {
            analyticsEvents.trackEvent("cc_scan_success")
            AppUtils.showMessage("Valid Barcode")
            preferences.putString(barcodeKey, barcode)
            openCustomerCard(activity)
        } else {
            // Nothing is stored on a mismatch, so the reopened dialog shows the barcode saved
            // earlier, or the no-card screen.
            analyticsEvents.trackEvent("cc_scan_failure")
            AppUtils.showToast(R.string.customer_card_invalid_barcode)
            openCustomerCard(activity)
        }
    }

    /**
     * The key includes the front-end language, so each language keeps its own stored card.
     */
    private val barcodeKey: String
        get() = "CUSTOMER_CARD_BACODE_KEY" + AppSettings.sInstance.getFrontEndLanguage()

    companion object {
        // Static, so it outlives any single CustomerCardView. Through FullscreenDialog it also
        // references the activity until the dialog is dismissed.
        private var currentDialog: Dialog? = null
    }
}
