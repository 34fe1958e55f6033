/*
 * A barcode capture screen that uses its own layout with a cancel button. initializeContent
 * returns that layout's scanner view for CaptureActivity to drive.
 */
package ellevex.android.zxing.activity

import android.view.View
import android.widget.Button
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import ellevex.android.R

class ZxingCaptureActivity : CaptureActivity() {

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_zxing_capture)

        val scanCancelButton: Button = findViewById(R.id.scan_cancel_button)
        // Cancel closes the screen through finish(); the clicked view is ignored.
        scanCancelButton.setOnClickListener { view -> cancelScan(view) }

        return findViewById(R.id.zxing_barcode_scanner)
    }

    private fun cancelScan(view: View) {
        finish()
    }
}
