/*
 * Builds its whole view in code when constructed: a white column of choices with thin grey lines
 * between them, then the cancel entry in a separate white block below, all inside 8dp padding. The
 * window is made transparent, pinned to the bottom and full width, so the padding shows as a gap
 * around the white blocks. The listener is kept in a field and read only when a choice is tapped.
 */
package app.actionsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Choices sliding up from the bottom of the screen (each [ActionSheetItem] in its own colour) with
 * the [cancelItem] entry under them. Tapping a choice closes the sheet and tells the listener its
 * position; the cancel entry (or back, or a tap outside) only closes it.
 */
class ActionSheetDialog(
    context: Context,
    private val items: List<ActionSheetItem>,
    private val cancelItem: ActionSheetItem
) : Dialog(context) {

    /**
     * Null means a tap on a choice only closes the sheet; it may be set after construction because
     * the click handlers read it at tap time.
     */
    private var listener: ((Int) -> Unit)? = null

    init {
        // Android requires window features to be requested before the content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setContentView(buildContent(context))
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun buildContent(context: Context): View {
        val margin = dp(context, 8)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(margin, margin, margin, margin)
        val choices = LinearLayout(context)
        choices.orientation = LinearLayout.VERTICAL
        choices.setBackgroundColor(Color.WHITE)
        items.forEachIndexed { position, item ->
            if (position > 0) {
                val divider = View(context)
                divider.setBackgroundColor(0xFFE5E5E5.toInt())
                choices.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
            val entry = entry(context, item)
            entry.setOnClickListener {
                // The sheet is closed before the listener runs, so the listener may open another
                // dialog.
                dismiss()
                listener?.invoke(position)
            }
            choices.addView(entry)
        }
        root.addView(choices)
        val cancel = entry(context, cancelItem)
        cancel.setBackgroundColor(Color.WHITE)
        cancel.setOnClickListener { dismiss() }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = margin
        root.addView(cancel, lp)
        return root
    }

    private fun entry(context: Context, item: ActionSheetItem): TextView {
        val view = TextView(context)
        view.text = item.text
        view.gravity = Gravity.CENTER
        view.textSize = 16f
        val pad = dp(context, 14)
        view.setPadding(pad, pad, pad, pad)
        // An empty colour gives dark grey; any other value must be a string Color.parseColor
        // accepts, or it throws.
        view.setTextColor(if (TextUtils.isEmpty(item.color)) 0xFF333333.toInt() else Color.parseColor(item.color))
        return view
    }

    /**
     * The result is truncated to whole pixels: 14dp at density 2.75 is 38.5, giving 38.
     */
    private fun dp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
}
