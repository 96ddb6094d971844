package measure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter

import com.tormenix.app.R
import com.yolanda.health.qnbaselibrary.utils.ScreenUtils

import melvedor.MelveDorPagerData as MeasureTip

class MelveDorPagerAdapter(private val tips: Array<MeasureTip>) : PagerAdapter() {

    override fun getCount(): Int {
        return tips.size
    }

    /** One indicator dot per page. */
    fun indicatorCount(): Int = count

    /**
     * instantiateItem returns the page view itself as its key, so an equality check finds the
     * match.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Inflated without attaching, then added to the container below; the returned view is the page
     * key that isViewFromObject compares against.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(container.context)
            .inflate(R.layout.pager_dialog_measure_tip, container, false)
        val contentTv: TextView = itemView.findViewById<TextView>(R.id.contentTv)
        contentTv.setText(tips[position].contentResId)
        val params: LinearLayout.LayoutParams =
            contentTv.getLayoutParams() as LinearLayout.LayoutParams
        // top margin in dp, depends on the page
        val topMargin: Float
        // Per-page top margin in dp: page 1 gets 32, page 2 gets 12.5, every other page 19.5.
        when (position) {
            1 -> topMargin = 32f
            2 -> topMargin = 12.5f
            else -> topMargin = 19.5f
        }
        // Converted to pixels before assignment, since LayoutParams margins are in px.
        params.topMargin = ScreenUtils.dpToPx(topMargin)
        contentTv.setLayoutParams(params)
        val tipIv: ImageView = itemView.findViewById<ImageView>(R.id.tipIv)
        tipIv.setImageDrawable(
            ResourcesCompat.getDrawable(
                container.getContext().getResources(), tips[position].imageResId, null
            )
        )
        // PagerAdapter requires the page to be added here; destroyItem removes the same view.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


}
