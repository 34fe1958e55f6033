/*
 * A LinearLayout pairing a label TextView with a selectable content TextView, added as its first
 * two children. Built in code, it creates both at once; inflated from XML, it creates them only
 * when both strings are given, and otherwise setLabel and setText have no view to write to.
 * Children that callers add later sit after the two, which removeExtraViews depends on.
 */
package ellevex.android.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ellevex.android.core.utils.AppLogger
import ellevex.android.utils.UiUtils
import ellevex.android.R

class PairedTextLayout : LinearLayout {

    private var labelView: TextView? = null
    private var textView: TextView? = null

    constructor(context: Context, label: String, labelColor: Int, text: String, textColor: Int) : super(context) {
        initTextViews(label, labelColor, text, textColor)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readStyledAttributes(attrs)
    }

    private fun readStyledAttributes(attrs: AttributeSet) {
        // Values are read by index, and the array is recycled right after, before any view is
        // built.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PairedTextLayout)
        val labelText = ta.getString(3)
        val labelColor = ta.getColor(2, context.getColor(R.color.colorPrimaryDark))
        val text = ta.getString(1)
        val textColor = ta.getColor(0, Color.BLACK)
        ta.recycle()

        // Without both strings, the two views stay null.
        if (labelText != null && text != null) {
            initTextViews(labelText, labelColor, text, textColor)
        }
    }

    private fun initTextViews(labelText: String, labelColor: Int, text: String, textColor: Int) {
        AppLogger.logDebug("initTextViews", "$labelText, $text")
        // One dimension gives the label its right padding and the text its bottom padding.
        val labelPadding = context.resources.getDimension(R.dimen.paired_text_padding).toInt()
        labelView = TextView(context)
        labelView!!.setTextAppearance(R.style.LabelStyle)
        labelView!!.text = labelText
        labelView!!.setTextColor(labelColor)
        labelView!!.setPadding(0, 0, labelPadding, 0)

        textView = TextView(context)
        textView!!.setTextAppearance(R.style.ContentStyle)
        textView!!.text = text
        textView!!.setTextColor(textColor)
        textView!!.setPadding(0, 0, 0, labelPadding)
        textView!!.setTextIsSelectable(true)

        addView(labelView)
        addView(textView)
    }

    private fun updateViewVisibility() {
        // Each view is shown only when its text is non-empty, so setLabel("") hides the label.
        UiUtils.setViewVisible(labelView, labelView?.text?.isNotEmpty() == true)
        UiUtils.setViewVisible(textView, textView?.text?.isNotEmpty() == true)
    }

    /** Removes all child views added after the label and text views. */
    fun removeExtraViews() {
        val viewCount = childCount
        // With five children, for example, this calls removeViews(2, 3), which keeps the label and
        // the text.
        if (viewCount > 2) {
            // clear any views beyond the base two
            removeViews(2, viewCount - 2)
        }
    }

    fun setLabel(label: String?) {
        labelView?.text = label
        updateViewVisibility()
    }

    fun setText(text: String?) {
        textView?.text = text
        updateViewVisibility()
    }
}
