/*
 * Shows a full-width panel pinned to the bottom of the screen, with a rounded left-to-right
 * gradient made from the theme color and two buttons that both just close it. onCreate does all
 * the work in one pass: it inflates the binding, wires the buttons, paints the background, then
 * sets the window's position, size, dim and animation.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.tormenix.app.R
import binding.DialogBottomTipBinding

/**
 * A bottom dialog with a gradient background whose two buttons both dismiss it
 */
class BottomTipDialog(
    context: Context,
    private val themeColor: Int
) : Dialog(context, R.style.bottomTipDialogAnimation) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogBottomTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.okButton.setOnClickListener { dismiss() }
        binding.cancelButton.setOnClickListener { dismiss() }

        // The corner radius is given in pixels, so it does not scale with screen density.
        val rctSize = 36f
        // The theme color's own alpha is dropped. Its RGB is drawn fully opaque on the left,
        // fading to alpha 153 (60%) on the right, so 0x80FF0000 becomes 0xFFFF0000 → 0x99FF0000.
        binding.bgView.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                Color.argb(255, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor)),
                Color.argb(153, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
            )
        ).apply { cornerRadius = rctSize }

        setCanceledOnTouchOutside(true)

        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // This dims the content behind the dialog by 40%.
            attributes = attributes.apply { dimAmount = 0.4f }
            attributes.windowAnimations = R.style.bottomTipDialogAnimation
        }
    }

}
