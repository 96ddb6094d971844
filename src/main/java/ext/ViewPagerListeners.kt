package ext

import androidx.viewpager.widget.ViewPager

/**
 * Adds a page change listener built by [init]: `onPageChangeListener { onPageSelected { index -> } }`.
 */
fun ViewPager.onPageChangeListener(init: PageChangeListenerBuilder.() -> Unit) {
    addOnPageChangeListener(PageChangeListenerBuilder().apply(init))
}

class PageChangeListenerBuilder : ViewPager.OnPageChangeListener {
    private var selected: ((Int) -> Unit)? = null

    /** Called with the index of each page that becomes selected. */
    fun onPageSelected(listener: (Int) -> Unit) {
        selected = listener
    }

    override fun onPageSelected(position: Int) {
        selected?.invoke(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
