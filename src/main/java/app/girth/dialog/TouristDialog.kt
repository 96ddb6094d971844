/*
 * Shows a message dialog whose confirm button runs an optional callback and then dismisses, while
 * cancel and the back key close it without the callback. The constructor only stores its
 * arguments, and onCreate inflates the layout and applies them. In agreement mode it adds a
 * checkbox that gates confirmation.
 */
package app.girth.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.tormenix.app.R
import binding.TouristDialogBinding
import extensions.tint
import drawable.DrawableUtils

class TouristDialog : Dialog {

    /**
     * Fill for the confirm button, reused as its tint whenever the agreement box is checked.
     */
    private var backgroundColor: Int
    private var onAgree: (() -> Unit)?
    private var message: CharSequence
    private var showAgreement: Boolean

    constructor(
        context: Context,
        backgroundColor: Int,
        message: CharSequence,
        showAgreement: Boolean,
        onAgree: (() -> Unit)?
    ) : super(context, R.style.dialogActivity) {
        this.backgroundColor = backgroundColor
        this.message = message
        this.showAgreement = showAgreement
        this.onAgree = onAgree
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TouristDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(true)
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false)
        binding.okTv.background = DrawableUtils.solid(backgroundColor)
        binding.okTv.setOnClickListener {
            onAgree?.invoke()
            dismiss()
        }
        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        binding.messageTv.text = message
        if (showAgreement) {
            binding.cancelTv.visibility = View.VISIBLE
            binding.okTv.text = context.getString(R.string.new_tourist_mode_iagree)
            binding.okTv.tint(DrawableUtils.solid(context.getColor(R.color.color_767676)))
            binding.agreeLayout.visibility = View.VISIBLE
            // Must come after setOnClickListener above, which makes the view clickable; in the
            // opposite order confirm would start out enabled before the box is checked.
            binding.okTv.isClickable = false
            binding.checkBox.isSelected = false
            // The OK button only becomes clickable once the agreement box is checked
            binding.checkBox.setOnClickListener {
                // The checked state is kept in isSelected, so each tap flips it by hand and sets
                // the matching icon and tint.
                binding.checkBox.isSelected = !binding.checkBox.isSelected
                binding.okTv.isClickable = binding.checkBox.isSelected
                if (binding.checkBox.isSelected) {
                    binding.okTv.tint(DrawableUtils.solid(backgroundColor))
                    binding.checkBox.setImageResource(R.drawable.new_check_quataza)
                } else {
                    binding.okTv.tint(DrawableUtils.solid(context.getColor(R.color.color_767676)))
                    binding.checkBox.setImageResource(R.drawable.uncheck_quataza)
                }
            }
        } else {
            // Without agreement mode the confirm button keeps its plain fill and stays clickable.
            binding.agreeLayout.visibility = View.GONE
        }
    }
}
