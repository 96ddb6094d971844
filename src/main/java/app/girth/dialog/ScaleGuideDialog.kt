/*
 * Shows the scale guide as pages in a ViewPager. The dialog can be cancelled only when GuideConfig
 * is not forcing the guide. The close icon just dismisses it and sends no broadcast.
 */
package app.girth.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.tormenix.app.R
import guide.GuidePagerAdapter as ScaleGuideAdapter
import guide.GuideConfig

class ScaleGuideDialog(context: Context) : Dialog(context, R.style.dialogActivity) {
    private lateinit var closeIv: ImageView
    private lateinit var tipsVP: ViewPager
    private lateinit var mGuideViewPager: ScaleGuideAdapter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_user_guide_scale)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(false)
        closeIv = this.findViewById(R.id.closeIv)
        tipsVP = findViewById(R.id.guide_viewpager)
        mGuideViewPager = ScaleGuideAdapter(context)
        tipsVP.adapter = mGuideViewPager
        // This check must stay after the earlier setCancelable(true), or forced mode would be
        // cancelable again.
        if (GuideConfig.isForceGuide()) {
            setCancelable(false)
        }
        closeIv.setOnClickListener {
            dismiss()
        }
    }
}
