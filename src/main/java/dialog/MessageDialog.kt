/*
 * Shows a centered, dimmed dialog with a title, a message and one confirm button whose text and
 * color come from the constructor. Pressing the button runs the optional confirmAction and then
 * dismisses. The dismissal reaches the optional dismissListener registered in onCreate. Back press
 * and outside taps cannot close it, so the button is the only way out.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tormenix.app.R
import databinding.DialogMessageBinding

class MessageDialog(
    context: Context,
    private val confirmTextColor: Int,
    private val title: String,
    private val message: String,
    private val confirmString: String,
    private val confirmAction: (() -> Unit)? = null,
    private val dismissListener: DialogInterface.OnDismissListener? = null
) : Dialog(context, R.style.targetDialog) {
    /**
     * Lateinit and assigned in onCreate, which Dialog.show triggers on first display.
     */
    lateinit var binding: DialogMessageBinding

    /**
     * on btn click listener
     */
    private fun onConfirmClicked(view: View) {
        // With a null confirmAction, the button only closes the dialog.
        confirmAction?.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleText.text = title
        binding.confirmButton.setOnClickListener(this::onConfirmClicked)
        binding.messageText.text = message
        binding.confirmButton.setTextColor(confirmTextColor)
        binding.confirmButton.text = confirmString

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setGravity(Gravity.CENTER)

            val lp: WindowManager.LayoutParams = it.attributes
            lp.dimAmount = 0.4f
            it.attributes = lp
        }
        // Registered last, so it fires on the dismiss that follows a confirm press; null leaves no
        // dismiss callback.
        setOnDismissListener(dismissListener)
    }

    override fun show() {
        super.show()
    }
}
