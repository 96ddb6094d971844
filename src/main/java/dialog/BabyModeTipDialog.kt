/*
 * Shows a one-button tip dialog pinned to the top of its window at a chosen vertical offset. The
 * layout is inflated and the button wired at construction. The button calls the optional listener
 * and then dismisses. The Builder sets the listener and offset and disables cancelling by back
 * press and outside touch, so the button is how a user closes it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tormenix.app.R

class BabyModeTipDialog(context: Context) : Dialog(context, R.style.myDialogTheme) {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.baby_mode_tip, null)
    private var listener: Listener? = null

    init {
        setContentView(contentView)
        contentView.findViewById<TextView>(R.id.know_tv).setOnClickListener {
            listener?.onKnow()
            dismiss()
        }
    }

    /**
     * Repeats the Builder's positioning so the offset can be changed later; with TOP gravity, y is
     * measured down from the top edge.
     */
    fun setWindowY(y: Int) {
        val dialogWindow = window
        dialogWindow?.attributes?.y = y
        dialogWindow?.setGravity(Gravity.TOP)
    }

    class Builder {
        private var listener: Listener? = null
        /**
         * With the default 0, the dialog sits flush with the top.
         */
        private var y: Int = 0

        fun build(context: Context): BabyModeTipDialog {
            val dialog = BabyModeTipDialog(context)
            dialog.listener = listener
            val dialogWindow = dialog.window
            dialogWindow?.attributes?.y = y
            dialogWindow?.setGravity(Gravity.TOP)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        fun setY(y: Int): Builder = apply {
            this.y = y
        }

        fun setListener(listener: Listener): Builder = apply {
            this.listener = listener
        }
    }

    interface Listener {
        fun onKnow()
    }
}
