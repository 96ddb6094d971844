/*
 * Supplies a pager with one fragment per tip, built from the tip at that position, and reports the
 * array length as the page count.
 */
package measure

import androidx.fragment.app.FragmentPagerAdapter
import melvedor.MelveDorPagerData as Tip
import melvedor.MelveDorFragment as TipFragment

class TipPagerAdapter(private val tips: Array<Tip>, fm: androidx.fragment.app.FragmentManager) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return TipFragment.newInstance(tips[position])
    }

    override fun getCount(): Int {
        return tips.size
    }
}
