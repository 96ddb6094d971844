/*
 * Offers to open DoubleScaleNetErrorActivity for the device model in data. The confirm button
 * starts that screen and dismisses the dialog, while cancel only dismisses it. Outside touches are
 * ignored, but back is left to Dialog's default handling. Both buttons are themed through
 * TextStyler, the confirm button in the theme color.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.tormenix.app.R
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.measure.view.activity.DoubleScaleNetErrorActivity
import drawable.DrawableUtils
import textstyle.TextStyler

class DoubleScaleNetErrorDialog(context: Context, private val themeColor: Int, var data: TorraVelDeviceModel) :
        Dialog(context, R.style.dialog) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_double_scale_net_error)
        setCanceledOnTouchOutside(false)
        val root = findViewById<LinearLayout>(R.id.root_ll)
        root.background = DrawableUtils.roundRect(Color.WHITE, 30f, 30f, 30f, 30f)
        val okButton = findViewById<Button>(R.id.okBtn)
        val cancelButton = findViewById<Button>(R.id.cancelBtn)
        TextStyler.style(okButton, themeColor, Color.WHITE, 16f)
        // data is read when the button is clicked, so a new value assigned after onCreate is the
        // one passed to the activity.
        okButton.setOnClickListener {
            val intent = DoubleScaleNetErrorActivity.createIntent(context, data)
            context.startActivity(intent)
            dismiss()
        }
        TextStyler.style(cancelButton, Color.WHITE, context.resources.getColor(R.color.color_gray_333333), 16f, context.resources.getColor(R.color.color_gray_999999))
        cancelButton.setOnClickListener { dismiss() }
    }
}
