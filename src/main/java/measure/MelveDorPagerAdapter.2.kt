/*
 * Shows an array of TipItem entries as pages, one page per item, filling each page's text and
 * image from that item's resource ids. instantiateItem inflates the page, adds it to the container
 * itself and returns the view as the page key. That is why isViewFromObject compares by equality
 * and destroyItem removes that same object.
 */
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

import tip.TipItem

internal class MelveDorPagerAdapter(private val tips: Array<TipItem>) :
    PagerAdapter() {
    override fun getCount(): Int {
        return tips.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(container.context)
            .inflate(R.layout.pager_dialog_measure_tip, container, false)
        val contentTv: TextView = itemView.findViewById<TextView>(R.id.contentTv)
        contentTv.setText(tips[position].contentResId)
        val params: LinearLayout.LayoutParams =
            contentTv.getLayoutParams() as LinearLayout.LayoutParams
        // top margin in dp, depends on the page
        val topMargin: Float
        // Page 1 gets 32 dp and page 2 gets 12.5 dp, while page 0 and every page past 2 fall back
        // to 19.5 dp.
        when (position) {
            1 -> topMargin = 32f
            2 -> topMargin = 12.5f
            else -> topMargin = 19.5f
        }
        params.topMargin = ScreenUtils.dpToPx(topMargin)
        contentTv.setLayoutParams(params)
        val tipIv: ImageView = itemView.findViewById<ImageView>(R.id.tipIv)
        tipIv.setImageDrawable(
            ResourcesCompat.getDrawable(
                container.getContext().getResources(), tips[position].imageResId, null
            )
        )
        // The view was inflated with attachToRoot false, so it has to be added here or the page
        // would stay empty.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
