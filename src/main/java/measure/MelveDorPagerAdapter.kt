/*
 * Supplies ViewPager pages, one for each tip in the array, and each page shows that tip's text and
 * image resources. instantiateItem inflates the page, adds it to the container and returns the
 * view itself as the page key. isViewFromObject and destroyItem then use that same view.
 */
package measure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter

import com.tormenix.app.R

import melvedor.MelveDorPagerData as MeasureTip

class MelveDorPagerAdapter(private val tips: Array<MeasureTip>) : PagerAdapter() {

    override fun getCount(): Int {
        return tips.size
    }

    /** One indicator dot per page. */
    fun indicatorCount(): Int = count

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // below, and attaching it twice would throw.
        val view = LayoutInflater.from(container.context).inflate(R.layout.pager_dialog_measure_tip_eight, container, false)
        view.findViewById<TextView>(R.id.contentTv).setText(tips[position].contentResId)
        view.findViewById<ImageView>(R.id.tipIv).setImageDrawable(ResourcesCompat.getDrawable(container.context.resources,tips[position].imageResId,null))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


}
