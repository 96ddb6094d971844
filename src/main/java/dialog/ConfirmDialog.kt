package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.tormenix.app.R
import databinding.DialogConfirmBinding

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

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
    override fun show() {
        super.show()
        // Stretch the content to the full screen width.
        binding.container.setLayoutParams(
            binding.container.getLayoutParams().apply {
                this.width = context.resources.displayMetrics.widthPixels
            }
        )
    }
}
