package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small popup list of text options, shown below an anchor view: an optional [title] line, then
 * one line per option in [themeColor]. Tapping an option closes the popup and hands the option's
 * text to the callback of [setSelectPosCallback].
 */
class OptionPopup(
    private val context: Context,
    private val themeColor: Int,
    private val title: String,
    private val options: List<String>
) {

    private var onSelected: ((String) -> Unit)? = null
    private var popup: PopupWindow? = null

    fun setSelectPosCallback(callback: (String) -> Unit) {
        onSelected = callback
    }

    /** Shows the options below [anchor], aligned to its right edge. */
    fun showBelow(anchor: View) {
        popup?.dismiss()
        val density = context.resources.displayMetrics.density
        fun dp(v: Int) = (v * density).toInt()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(6).toFloat()
            setStroke(1, Color.LTGRAY)
        }
        val window = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        if (title.isNotEmpty()) {
            list.addView(line(title, Color.GRAY, dp(16), dp(10)))
        }
        options.forEach { option ->
            val tv = line(option, themeColor, dp(16), dp(12))
            tv.setOnClickListener {
                window.dismiss()
                onSelected?.invoke(option)
            }
            list.addView(tv)
        }
        window.isOutsideTouchable = true
        popup = window
        window.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    private fun line(text: String, color: Int, padH: Int, padV: Int): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.textSize = 15f
        tv.setTextColor(color)
        tv.setPadding(padH, padV, padH, padV)
        return tv
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
