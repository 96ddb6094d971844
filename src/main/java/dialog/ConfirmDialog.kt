package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import com.tormenix.app.R
import config.AppFlavor
import databinding.DialogConfirmBinding
import textstyle.TextStyler
import drawable.DrawableUtils

class ConfirmDialog(
    context: Context,
    private val confirmTextColor: Int,
    private val title: String,
    private val content: String,
    private val cancelTextRes: Int,
    private val confirmTextRes: Int,
    private val confirm: () -> Unit,
    private val onDismissListener: DialogInterface.OnDismissListener
) : Dialog(context, R.style.targetDialog) {

    /**
     * Assigned in onCreate; reading it before the dialog is first shown throws.
     */
    lateinit var binding: DialogConfirmBinding

    private var listener: Listener? = null

    /** Set by the second constructor: the user-edit layout, reporting to a Listener. */
    private var userEditStyle = false
    private var editContent: String? = null
    private var editConfirmText: String? = null
    private var editCancelText: String? = null

    constructor(context: Context,
                    buttonStyle: Int,
                    content: String? = null,
                    confirmText: String? = null,
                    cancelText: String? = null) : this(context, buttonStyle, "", "", 0, 0, {}, DialogInterface.OnDismissListener {}) {
        userEditStyle = true
        editContent = content
        editConfirmText = confirmText
        editCancelText = cancelText
    }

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

    /** The two buttons of the user-edit layout as positive (confirm) and negative (cancel). */
    interface OnButtonClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /** Same as [setListener]: confirm reaches onPositiveClick, cancel onNegativeClick. */
    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        setListener(object : Listener {
            override fun onCancel() = listener.onNegativeClick()
            override fun onConfirm() = listener.onPositiveClick()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (userEditStyle) {
            onCreateUserEdit(confirmTextColor, editContent, editConfirmText, editCancelText)
            return
        }

        binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleText.setText(title)
        binding.cancelButton.setOnClickListener { dismiss() }


        binding.cancelButton.setText(cancelTextRes)
        // The callback runs before dismiss(), so the dismiss listener fires after it.
        binding.confirmButton.setOnClickListener {
            confirm.invoke()
            dismiss()
        }
        binding.contentText.setText(this.content)
        binding.confirmButton.setTextColor(this.confirmTextColor)
        binding.confirmButton.setText(confirmTextRes)

        // Back key and outside taps are ignored; only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val window = getWindow()
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.getAttributes()
            layoutParams.dimAmount = 0.4f
            window.setAttributes(layoutParams)
        }
        // Set here so it fires for both buttons.
        setOnDismissListener(onDismissListener)
    }

    /**
     * super.show() runs onCreate on the first call, so binding is assigned before the layout
     * params below are read.
     */
    private fun onCreateUserEdit(buttonStyle: Int, content: String?, confirmText: String?, cancelText: String?) {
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
        val borderColor = context.resources.getColor(R.color.color_aaaaaa)
        TextStyler.applyStyle(confirmBtn, normalTextColor, strokeColor, 16f, borderColor, 80)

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

    override fun show() {
        super.show()
        // The user-edit layout has no binding.
        if (userEditStyle) return
        // Stretch the content to the full screen width.
        binding.container.setLayoutParams(
            binding.container.getLayoutParams().apply {
                this.width = context.resources.displayMetrics.widthPixels
            }
        )
    }

    /**
     * The message dialog with cancel and sure buttons (a MessageDialog), under the chained names its
     * callers use: setMessage/setContext/setListener(BaseDialog.OnButtonClickListener: onCancel,
     * onConfirm)/cancelable/create().
     */
    class Builder : CommonDialog.Builder() {
        private var cancelable = true
        private var text: CharSequence? = null

        /** The dialog's whole text, shown as it is (styled spans kept) in place of a message. */
        fun setTitle(text: CharSequence): Builder {
            this.text = text
            return this
        }

        /** The screen the dialog is shown over. */
        fun setOwner(owner: android.app.Activity): Builder {
            setContext(owner)
            return this
        }

        /** Same as [setOnResult]: told the index of the tapped button (0 cancel, 1 sure). */
        fun setResultCallback(onResult: (Int) -> Unit): Builder = setOnResult(onResult)

        override fun setMessage(message: String): Builder {
            super.setMessage(message)
            return this
        }

        override fun setMessage(messageRes: Int): Builder {
            super.setMessage(messageRes)
            return this
        }

        override fun setContext(context: Context): Builder {
            super.setContext(context)
            return this
        }

        override fun setButtons(vararg buttonTextIds: Int): Builder {
            super.setButtons(*buttonTextIds)
            return this
        }

        fun setListener(listener: BaseDialog.OnItemClickListener?): Builder {
            listener(listener)
            return this
        }

        /** Index of the tapped button: 0 the first (cancel), 1 the second (sure). */
        fun setOnResult(onResult: (Int) -> Unit): Builder {
            listener(BaseDialog.OnItemClickListener { index -> onResult(index) })
            return this
        }

        /** Told when the sure button (index 1 of cancel, sure) is tapped; cancel only closes. */
        fun setPositiveListener(onPositive: DialogOptions.ButtonListener): Builder {
            listener(BaseDialog.OnItemClickListener { index -> if (index == 1) onPositive.onClick() })
            return this
        }

        /** Told of the sure button (index 1) with onConfirm and of cancel (index 0) with onCancel. */
        fun setConfirmListener(listener: Listener): Builder {
            listener(BaseDialog.OnItemClickListener { index -> if (index == 1) listener.onConfirm() else listener.onCancel() })
            return this
        }

        /** false: the back key and outside taps do not close the dialog. */
        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            if (!cancelable) cancelOnTouchOutside(false)
            return this
        }

        override fun build(): MessageDialog {
            val dialog = super.build()
            dialog.setCancelable(cancelable)
            text?.let { dialog.setMessageText(it) }
            return dialog
        }

        override fun create(): MessageDialog = build()
    }
}
