package measure

import androidx.fragment.app.OooO0OO_2
import tip.Tip
import tip.TipFragment

class TipPagerAdapter(private val tips: Array<Tip>, fm: androidx.fragment.app.FragmentManager) :
    OooO0OO_2(fm) {
    /**
     * A new fragment is built for the tip at this position, which must be within tips.
     */
    override fun quatazaO00o0ooo(position: Int): androidx.fragment.app.Fragment {
        return TipFragment.newInstance(tips[position])
    }

    override fun quatazaSolviRixOo(): Int {
        return tips.size
    }
}
