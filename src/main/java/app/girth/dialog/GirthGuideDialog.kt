/*
 * Shows the girth guide as swipeable pages in a ViewPager, filled by an adapter built from the
 * dialog's context. The back key can dismiss it, but a touch outside cannot. Only the close icon
 * sends the "broadcast_show_bike" local broadcast.
 */
package app.girth.dialog

import broadcast.LocalBroadcaster as LocalBroadcastUtils
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.tormenix.app.R
import elderio.StepPagerAdapter as GirthGuideAdapter

class GirthGuideDialog(context: Context) : Dialog(context, R.style.dialogActivity) {
    private lateinit var closeIv: ImageView
    private lateinit var tipsVP: ViewPager
    private lateinit var mGuideViewPager: GirthGuideAdapter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_user_guide_girth)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(false)
        closeIv = this.findViewById(R.id.closeIv)
        tipsVP = findViewById(R.id.guide_viewpager)
        // A new adapter is created on each onCreate and attached to the pager at once.
        mGuideViewPager = GirthGuideAdapter(context)
        tipsVP.adapter = mGuideViewPager
        // Dismissing with the back key skips this listener, so no broadcast is sent in that case.
        closeIv.setOnClickListener {
            dismiss()
            LocalBroadcastUtils.getInstance(context).sendBroadcast(Intent("broadcast_show_bike"))
        }
    }
}
