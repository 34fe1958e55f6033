/*
 * A text view that loads the Ubuntu medium font from the app's assets on every construction and
 * applies it as the typeface.
 */
package ellevex.android.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UbuntuTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatTextView(context, attrs, defStyle) {
    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/ubuntu-medium.ttf")
    }
}
