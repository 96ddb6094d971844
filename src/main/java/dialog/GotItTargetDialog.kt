/*
 * Shows a centered, dimmed dialog with a close control and a colored card. The card runs gotIt and
 * then dismisses, while close only dismisses. Neither back press nor an outside tap can close it.
 * The binding is created in onCreate, which Dialog.show triggers on first display.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tormenix.app.R
import databinding.DialogTargetBinding

class GotItTargetDialog(
    context: Context,
    private val cardColor: Int,
    private val gotIt: () -> Unit
) : Dialog(context, R.style.targetDialog) {
    /**
     * Lateinit and assigned in onCreate, so it cannot be read before the dialog is first shown.
     */
    lateinit var binding: DialogTargetBinding

    /**
     * on btn click listener
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onGotItClicked(view: View) {
        gotIt.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTargetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeView.setOnClickListener(this::onCloseClicked)
        binding.gotItCard.setOnClickListener(this::onGotItClicked)
        binding.gotItCard.setCardBackgroundColor(cardColor)

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setGravity(Gravity.CENTER)

            val lp: WindowManager.LayoutParams = it.attributes
            lp.dimAmount = 0.4f
            it.attributes = lp
        }
    }

    override fun show() {
        super.show()

        // Runs after super.show, when onCreate has set binding, and stretches the content to the
        // full screen width in pixels.
        val lp = binding.contentView.layoutParams
        lp.width =
            context.resources.displayMetrics.widthPixels
        binding.contentView.layoutParams = lp
    }
}
