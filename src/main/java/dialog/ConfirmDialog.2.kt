package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.tormenix.app.R
import config.AppFlavor
import textstyle.TextStyler
import drawable.DrawableUtils

class ConfirmDialog(context: Context,
                    private val buttonStyle: Int,
                    private val content: String? = null,
                    private val confirmText: String? = null,
                    private val cancelText: String? = null) : Dialog(context, R.style.targetDialog) {

    private var listener: Listener? = null

    /**
     * onCancel has an empty default, so implementers only need onConfirm.
     */
    interface Listener {
        fun onCancel() {}
        fun onConfirm()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppFlavor.isQuataZa()) {
            setContentView(R.layout.dialog_user_edit_quataza)
        } else {
            setContentView(R.layout.dialog_user_edit)
        }
        // The dialog closes only through its two buttons, not by tapping outside.
        setCanceledOnTouchOutside(false)
        val cancelBtn = findViewById<Button>(R.id.cancelBtn)
        val confirmBtn = findViewById<Button>(R.id.confirmBtn)
        val contentTv = findViewById<TextView>(R.id.contentTv)

        cancelBtn.background = DrawableUtils.buttonBackground(buttonStyle)
        val strokeColor = context.resources.getColor(R.color.black)
        // As a colour int, -1 is 0xFFFFFFFF, which is opaque white.
        val normalTextColor = -1
        val quatazaColor = context.resources.getColor(R.color.color_aaaaaa)
        TextStyler.applyStyle(confirmBtn, normalTextColor, strokeColor, 16f, quatazaColor, 80)

        // The dialog is dismissed before the callback, so it closes even when no listener is set.
        confirmBtn.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        cancelBtn.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        // A null argument keeps the text defined in the layout.
        if (content != null) {
            contentTv?.text = content
        }
        if (cancelText != null) {
            cancelBtn.text = cancelText
        }
        if (confirmText != null) {
            confirmBtn.text = confirmText
        }

    }
}
