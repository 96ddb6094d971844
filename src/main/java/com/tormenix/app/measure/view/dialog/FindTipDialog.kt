/*
 * Shows a tip pinned to the top of the screen, offset down by offsetY, without dimming what lies
 * behind it; back, an outside touch or a tap on its content closes it.
 */
package com.tormenix.app.measure.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.tormenix.app.R
import databinding.DialogFindTipBinding

class FindTipDialog(private val offsetY: Int, context: Context):Dialog(context,R.style.targetDialog) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val binding = DialogFindTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.let {
            it.attributes = it.attributes.apply {
                dimAmount = 0.0f
                // With top gravity, y pushes the window down from the top edge by offsetY pixels.
                y = offsetY
            }
            it.setGravity(Gravity.TOP)
            it.setWindowAnimations(R.style.find_tip_dialog)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        binding.targetLayout.setOnClickListener { dismiss() }

    }


}
