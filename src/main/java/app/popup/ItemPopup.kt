/*
 * Builds a drop-down menu in code and shows it in a PopupWindow below an anchor view. Each show()
 * call builds fresh rows with buildContent() and keeps the new window in window, which dismiss(),
 * isShowing and setOnDismissListener then use. Rows read itemListener when tapped, so a listener
 * set after show() still takes effect. The dismiss listener is likewise read when the window
 * closes.
 */
package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A drop-down menu under an anchor view: one row per item (icon resource, label), icons tinted in
 * [color], an optional [title] row on top (none when empty). A tap on a row closes the menu and
 * passes the row's label to the item listener.
 */
class ItemPopup(
    private val context: Context,
    private val color: Int,
    private val items: List<Pair<Int, String>>,
    private val title: String,
) {
    private var itemListener: ((String) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var window: PopupWindow? = null

    fun setOnItemClickListener(listener: (String) -> Unit) {
        itemListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
        // The window's own hook is replaced only if a menu has already been shown; otherwise
        // show() installs a hook that reads dismissListener when the menu closes.
        window?.setOnDismissListener { listener() }
    }

    /** Shows the menu below [anchor], aligned to its end. */
    fun show(anchor: View) {
        // The final true makes the window focusable, so it takes touches and the back key.
        val popup = PopupWindow(
            buildContent(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { dismissListener?.invoke() }
        window = popup
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    fun dismiss() {
        window?.dismiss()
    }

    /**
     * False before the first show() and after the menu is dismissed.
     */
    val isShowing: Boolean get() = window?.isShowing == true

    /**
     * Converts dp to pixels with the screen density and truncates the result; for example, dp(16)
     * at density 2.625 gives 42.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    private fun buildContent(): View {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(8).toFloat()
            }
            setPadding(dp(4), dp(4), dp(4), dp(4))
        }
        // With an empty title no title row is added, so the first item row sits right under the 4
        // dp padding.
        if (title.isNotEmpty()) {
            list.addView(TextView(context).apply {
                text = title
                setTextColor(Color.GRAY)
                setPadding(dp(16), dp(8), dp(16), dp(8))
            })
        }
        for ((icon, label) in items) {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(16), dp(12), dp(24), dp(12))
                setOnClickListener {
                    // The menu closes before the listener runs, so the listener already sees
                    // isShowing as false.
                    dismiss()
                    itemListener?.invoke(label)
                }
            }
            row.addView(ImageView(context).apply {
                setImageResource(icon)
                setColorFilter(color)
            }, LinearLayout.LayoutParams(dp(20), dp(20)))
            row.addView(TextView(context).apply {
                text = label
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding(dp(12), 0, 0, 0)
            })
            list.addView(row)
        }
        return list
    }
}
