package adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of a guide: one text per page (string resources), shown centred, one after another.
 */
open class GuidePagerAdapter(private val pageTextIds: IntArray) : PagerAdapter() {

    override fun getCount(): Int = pageTextIds.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(container.context)
        page.gravity = Gravity.CENTER
        page.textSize = 16f
        val padding = (20 * container.resources.displayMetrics.density).toInt()
        page.setPadding(padding, padding, padding, padding)
        page.setText(pageTextIds[position])
        container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
