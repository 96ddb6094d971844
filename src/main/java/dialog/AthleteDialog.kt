/*
 * Shows a dialog of bulleted texts from string resources with a cancel and a confirm button. Each
 * button is styled with a rounded drawable, and the content container gets a white rounded
 * background. The Builder creates the dialog, copies its confirm color and listener onto it and
 * turns off dismissal by an outside touch. It then calls initViews. That order matters because
 * initViews reads confirmColor only once, when it builds the confirm button's background. Either
 * button notifies the listener, if one is set, and then dismisses the dialog.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.tormenix.app.R
import drawable.DrawableUtils
import util.DensityUtils
import textstyle.TextStyler

class AthleteDialog(context: Context) : Dialog(context, R.style.myDialogTheme) {

    /**
     * Read only inside initViews, so changing it after the views are built leaves the button
     * unchanged.
     */
    @ColorInt
    var confirmColor:Int = Color.WHITE
    /**
     * May stay null, in which case both buttons just dismiss the dialog.
     */
    var listener: Listener? = null


    /**
     * Inflates and sets a fresh content view on every call, so it should run once, after the
     * fields are assigned.
     */
    fun initViews() {

        val contentView = LayoutInflater.from(context).inflate(R.layout.athlete_dialog, null)
        setContentView(contentView)
        val desc1 = contentView.findViewById<TextView>(R.id.desc1)
        desc1.text = "\u00b7 ${context.resources.getString(R.string.recalibrate_calculation_model)}"

        val desc2 = contentView.findViewById<TextView>(R.id.desc2)
        desc2.text = "\u00b7 ${context.resources.getString(R.string.suitable_with_below_criteria)}"

        val matchingDesc1 = contentView.findViewById<TextView>(R.id.matching_desc1)
        // The two leading spaces indent these criteria lines under the desc2 bullet.
        matchingDesc1.text = "  \u00b7 ${context.resources.getString(R.string.aged_18_or_above)}"

        val matchingDesc2 = contentView.findViewById<TextView>(R.id.matching_desc2)
        matchingDesc2.text =
            "  \u00b7 ${context.resources.getString(R.string.more_than_6h_exercise_weekly)}"

        val matchingDesc3 = contentView.findViewById<TextView>(R.id.matching_desc3)
        matchingDesc3.text =
            "  \u00b7 ${context.resources.getString(R.string.heartbeat_below_60_per_minute)}"

        val askTv = contentView.findViewById<TextView>(R.id.askTv)
        askTv.text = "  ${context.resources.getString(R.string.ask_to_turn_athlete_mode_on)}"

        val cancelBtn = contentView.findViewById<Button>(R.id.cancelBtn)
        val confirmBtn = contentView.findViewById<Button>(R.id.confirmBtn)

        // The radius is 50 dp converted to pixels, and this three-argument overload also takes 0.5
        // dp in pixels as its third argument.
        val radius = DensityUtils.dp2px(cancelBtn.context, 50f)
        cancelBtn.background =
            DrawableUtils.createRoundedDrawable(radius, Color.parseColor("#999999"),
                DensityUtils.dp2px(cancelBtn.context, 0.5f))

        // The listener runs before dismiss, while the dialog is still showing.
        cancelBtn.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        // This two-argument overload takes the color first and the radius second, unlike the
        // cancel button's call.
        confirmBtn.background = DrawableUtils.createRoundedDrawable( confirmColor,DensityUtils.dp2px(confirmBtn.context, 50f))
        confirmBtn.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }

        val dialogContainer =contentView.findViewById<RelativeLayout>(R.id.dialogContainer)
        TextStyler.applyBackground(dialogContainer, DrawableUtils.createRoundedDrawable(Color.WHITE,DensityUtils.dp2px(dialogContainer.context, 5f)))
    }

    /**
     * Without setter calls, the built dialog gets a white confirm color and no listener.
     */
    class Builder {
        @ColorInt
        private var confirmColor:Int = Color.WHITE
        private var listener: Listener? = null

        fun build(context: Context): AthleteDialog {
            val dialog = AthleteDialog(context)
            dialog.confirmColor = confirmColor
            dialog.listener = listener
            dialog.setCanceledOnTouchOutside(false)
            // Runs last, so the confirm button's background uses the color copied two lines above.
            dialog.initViews()
            return dialog
        }

        /**
         * apply returns this Builder so setter calls can be chained.
         */
        fun setListener(listener: Listener) = apply {
            this.listener = listener
        }

        fun setConfirmColor(@ColorInt confirmColor:Int) = apply {
            this.confirmColor = confirmColor
        }
    }

    interface Listener {
        fun onCancel()
        fun onConfirm()
    }
}
