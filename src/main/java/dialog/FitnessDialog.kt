/*
 * Builds in code a white dialog that asks the user to link Samsung Health, Google Fit or Fitbit.
 * The mode is chosen by samsungHealth first and then by googleFit. The constructor's init block
 * creates a vertical layout and adds, from top to bottom, a logo image, a one-line title, a
 * description, a connect button and a skip link, and sets each child's LinearLayout params after
 * adding it. The connect button either stores a Samsung Health switch preference or opens the
 * Google Fit or Fitbit activity, and both buttons dismiss the dialog.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tormenix.app.R
import com.tormenix.app.system.view.activity.FitBitActivity
import com.tormenix.app.system.view.activity.GoogleFitActivity
import app.measure.receiver.MeasureReceiver
import com.tormenix.app.base.PreferenceStore
import text.StringUtils
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import styling.applyButtonStyle
import styling.applyTextStyle
import util.DensityUtils
import org.jetbrains.anko.AnkoFactories as LayoutFactories
import views.LayoutParamsUtils
import org.jetbrains.anko.AnkoFactories as ViewFactories
import util.ViewUtils

class FitnessDialog @JvmOverloads constructor(
    context: Context,
    color: Int,
    private val fragmentActivity: FragmentActivity,
    val googleFit: Boolean = true,
    val dialogListener: DialogListener? = null,
    val samsungHealth: Boolean = false,
    private val receiver: MeasureReceiver? = null,
    itemId: Int = R.style.myDialogTheme
) : Dialog(context, itemId) {

    /**
     * The whole view tree is built once here, so the mode flags, which are all read-only, fix the
     * dialog's content for its lifetime.
     */
    init {
        val layout = LayoutFactories.verticalLayoutFactory.invoke(LayoutBuilder.wrapContext(context, 0))
        // 自定义弹窗的最终宽度
        layout.layoutParams = ViewGroup.LayoutParams(
            DensityUtils.dp2px(layout.context, 300),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ViewUtils.setBackgroundColor(layout, Color.WHITE)            //设置背景颜色

        val img: ImageView = ViewFactories.imageViewFactory.invoke(
            LayoutBuilder.wrapContext(LayoutBuilder.contextOf(layout), 0)
        ).apply {
            // samsungHealth is tested before googleFit, so the Samsung logo shows when both are
            // true; googleFit only chooses between Google Fit and Fitbit when samsungHealth is
            // false.
            if (samsungHealth){
                /**  三星 */
                ViewUtils.setImageResource(this, R.drawable.samsung_health_image)
            }else {
                if (googleFit) {
                    /**  谷歌 */
                    ViewUtils.setImageResource(this, R.drawable.google_fit_image)
                } else {
                    /**  fitbit */
                    ViewUtils.setImageResource(this, R.drawable.fitbit_image_and_text)
                }
            }
        }
        LayoutBuilder.addView(layout, img)
        //高宽 wrap_content的时候，表示大小 随着内容大小本身的图片 大小定义 ，
        img.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dp2px(layout.context, 25)
            gravity = Gravity.CENTER_HORIZONTAL//设置居中
        }

        val textView: TextView = ViewFactories.textViewFactory.invoke(
            LayoutBuilder.wrapContext(LayoutBuilder.contextOf(layout), 0)
        ).apply {
            applyTextStyle()
            // The title line appears only in Google Fit mode; in the other two modes GONE removes
            // it and its margins from the vertical layout.
            if (samsungHealth){
                visibility = View.GONE
            }else {
                if (googleFit) {
                    text = context.resources.getText(R.string.google_fit_line)
                } else {
                    visibility = View.GONE
                }
            }
            gravity = Gravity.CENTER_HORIZONTAL//设置居中
        }
        LayoutBuilder.addView(layout, textView)
        //高宽 wrap_content的时候，表示大小 随着内容大小自适应
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dp2px(layout.context, 15)
            LayoutParamsUtils.setHorizontalMargin(this, DensityUtils.dp2px(layout.context, 20))
        }

        val textView2: TextView = ViewFactories.textViewFactory.invoke(
            LayoutBuilder.wrapContext(LayoutBuilder.contextOf(layout), 0)
        ).apply {
            applyTextStyle()
            //文本框的内容
            if (!samsungHealth){
                if (googleFit) {
                    text = context.resources.getText(R.string.google_fit_description)
                } else {
                    // The Fitbit wording is built by StringUtils from the description resource and
                    // the app_name resource.
                    text = StringUtils.formatString(context, R.string.fit_bit_description, R.string.app_name)
                }
            }
            gravity = Gravity.CENTER_HORIZONTAL //设置居中
        }
        LayoutBuilder.addView(layout, textView2)
        //高宽 wrap_content的时候，表示大小 随着内容大小自适应
        textView2.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dp2px(layout.context, 25)
            LayoutParamsUtils.setHorizontalMargin(this, DensityUtils.dp2px(layout.context, 20))
        }

        val btn: Button = ViewFactories.buttonFactory.invoke(
            LayoutBuilder.wrapContext(LayoutBuilder.contextOf(layout), 0)
        ).apply {
            // The button background uses the constructor's color with a 22dp corner radius, about
            // half of the 45dp height set below.
            applyButtonStyle(color, -1, cornerRadius = DensityUtils.dp2px(this.context, 22)) //设置样式
            setPadding(0, 0, 0, 0)
            gravity = Gravity.CENTER //按钮文字居中显示
            // In Samsung mode the button gets no text.
            if (!samsungHealth) {
                if (googleFit) {
                    text = context.resources.getText(R.string.connect_to_google_fit)
                } else {
                    text = context.resources.getText(R.string.connect_to_fitbit)
                }
            }
            setOnClickListener {
                dialogListener?.run {
                    samsungHealth
                }
                // Samsung mode only stores true under sHealth_switch in PreferenceStore and starts
                // no activity; the other modes launch the matching screen through its
                // createIntent.
                if (samsungHealth){
                    PreferenceStore.getInstance().getEditor().putBoolean("sHealth_switch", true).apply()
                }else {
                    if (googleFit) {
                        context.startActivity(GoogleFitActivity.createIntent(context))
                    } else {
                        context.startActivity(FitBitActivity.createIntent(context))
                    }
                }
                // This runs after the branch in every mode, so the dialog closes once the
                // preference is written or the activity start has been requested.
                dismiss()
            }
        }
        LayoutBuilder.addView(layout, btn)
        // The button spans the width left after its 25dp side margins and has a fixed height of
        // 45dp.
        btn.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsUtils.matchParent(),
            DensityUtils.dp2px(layout.context, 45)
        ).apply {
            topMargin = DensityUtils.dp2px(layout.context, 20)
            LayoutParamsUtils.setHorizontalMargin(this, DensityUtils.dp2px(layout.context, 25))
        }

        val btn2: TextView = ViewFactories.textViewFactory.invoke(
            LayoutBuilder.wrapContext(LayoutBuilder.contextOf(layout), 0)
        ).apply {
            applyTextStyle()
            text = context.resources.getText(R.string.skip)
            // Skip closes the dialog without touching preferences or starting an activity.
            setOnClickListener {
                dialogListener?.run {
                    samsungHealth
                }
                dismiss()
            }
        }
        LayoutBuilder.addView(layout, btn2)
        //高宽 wrap_content的时候，表示大小 随着内容大小自适应
        btn2.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dp2px(layout.context, 10)
            // This is the last child's bottom margin, which leaves 20dp below the skip link.
            bottomMargin = DensityUtils.dp2px(layout.context, 20)
            gravity = Gravity.CENTER_HORIZONTAL//设置居中
        }

        LayoutBuilder.attachToContext(context, layout)
        setContentView(layout)
        // A back press or a tap outside also closes the dialog but bypasses both click listeners,
        // so nothing is stored or launched in that case.
        setCancelable(true)
        setCanceledOnTouchOutside(true)

    }


}
