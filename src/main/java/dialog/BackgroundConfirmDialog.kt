/*
 * Shows a centered confirmation dialog that only its two buttons close: confirm runs the given
 * callback and then dismisses, while cancel only dismisses. show relies on onCreate having set the
 * binding.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.tormenix.app.R
import databinding.DialogBackgroundConfirmBinding
import drawable.DrawableUtils

class BackgroundConfirmDialog(
    context: Context,
    private val backgroundRes: Int,
    private val confirm: () -> Unit
) : Dialog(context, R.style.targetDialog) {

    lateinit var binding: DialogBackgroundConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBackgroundConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            confirm.invoke()
            dismiss()
        }
        binding.confirmButton.setBackground(DrawableUtils.drawableFor(backgroundRes))

        // Neither the back key nor an outside tap closes it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val window = getWindow()
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.getAttributes()
            // Darkens the screen behind the dialog by 40 percent.
            layoutParams.dimAmount = 0.4f
            window.setAttributes(layoutParams)
        }
    }

    override fun show() {
        // On first show this runs onCreate, so the lateinit binding is set before it is read
        // below.
        super.show()
        // Stretch the content to the full screen width.
        binding.container.setLayoutParams(
            binding.container.getLayoutParams().apply {
                this.width = context.resources.displayMetrics.widthPixels
            }
        )
    }
}
