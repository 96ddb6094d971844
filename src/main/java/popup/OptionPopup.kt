package popup

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small popup list of options, shown below an anchor view: an optional [title] line, then one
 * line per option (with an icon when the popup was made with icons). Tapping an option closes the
 * popup and hands the option to the callbacks: its text ([setSelectPosCallback],
 * [setOnOptionSelected]) and its position ([setOnItemSelected]).
 */
class OptionPopup(
    private val context: Context,
    private var themeColor: Int,
    private val title: String,
    private val options: List<String>
) {

    private var icons: List<Int> = emptyList()
    private var iconColor: Int = Color.GRAY
    private var onSelected: ((String) -> Unit)? = null
    private var onPosition: ((Int) -> Unit)? = null
    private var popup: PopupWindow? = null
    private var highlightIndex = -1
    private var highlightColor = Color.BLACK

    /** Options with an icon each ([icons] drawable ids, in the order of [options]). */
    constructor(context: Context, icons: Array<Int>, options: Array<String>) :
            this(context, Color.BLACK, "", options.toList()) {
        this.icons = icons.toList()
    }

    /** [color]: the options' text; [secondColor]: the tint of the icons. */
    fun setColors(color: Int, secondColor: Int) {
        themeColor = color
        iconColor = secondColor
    }

    /** The option at [index] and its icon are drawn in [color]; the others keep their colours. */
    fun setHighlight(color: Int, index: Int) {
        highlightColor = color
        highlightIndex = index
    }

    fun setSelectPosCallback(callback: (String) -> Unit) {
        onSelected = callback
    }

    fun setOnOptionSelected(callback: (String) -> Unit) {
        onSelected = callback
    }

    fun setOnItemSelected(callback: (Int) -> Unit) {
        onPosition = callback
    }

    /** The same as [showBelow]. */
    fun show(anchor: View) = showBelow(anchor)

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
        options.forEachIndexed { index, option ->
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            if (index < icons.size) {
                val icon = ImageView(context)
                icon.setImageResource(icons[index])
                icon.setColorFilter(if (index == highlightIndex) highlightColor else iconColor, PorterDuff.Mode.SRC_IN)
                val lp = LinearLayout.LayoutParams(dp(20), dp(20))
                lp.marginStart = dp(12)
                row.addView(icon, lp)
            }
            row.addView(line(option, if (index == highlightIndex) highlightColor else themeColor, dp(16), dp(12)))
            row.setOnClickListener {
                window.dismiss()
                onSelected?.invoke(option)
                onPosition?.invoke(index)
            }
            list.addView(row)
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
