package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import entity.KingNewDevice
import logging.AppLog
import user.DeviceManager

/**
 * Base of the two dialogs MeasureReceiver shows about a scale that is not paired with the user
 * yet: a text about the scale and two buttons. "Add" pairs the scale with the user (stored among
 * the user's scales, to be uploaded by the device sync) and closes; "Later" only closes. Subclasses
 * give the text and the scale to store.
 */
abstract class ScaleBindDialog(context: Context, protected val userId: Long) : Dialog(context) {

    private var messageView: TextView? = null

    /** The text shown about the scale. */
    protected abstract fun message(): String

    /** The scale to pair, or null when there is none to store (no MAC). */
    protected abstract fun scaleToStore(): KingNewDevice?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (context.resources.displayMetrics.density * 20).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        val text = TextView(context)
        text.text = message()
        messageView = text
        root.addView(text)
        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.END
        val later = Button(context)
        later.setText(com.tormenix.app.R.string.scale_bind_later)
        later.setOnClickListener { dismiss() }
        val add = Button(context)
        add.setText(com.tormenix.app.R.string.scale_bind_add)
        add.setOnClickListener {
            storeScale()
            dismiss()
        }
        buttons.addView(later)
        buttons.addView(add)
        root.addView(buttons)
        setContentView(root)
    }

    /** Shows the text anew after the scale changed. */
    protected fun refresh() {
        messageView?.text = message()
    }

    private fun storeScale() {
        val device = scaleToStore() ?: return
        DeviceManager.saveDevice(device, userId)
        AppLog.d("ScaleBindDialog", "scale paired: mac=" + device.mac + ", userId=" + userId)
    }
}
