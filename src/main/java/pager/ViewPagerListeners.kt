package pager

import androidx.viewpager.widget.ViewPager

/**
 * Adds a page change listener set up by [init]: `onPageChangeListener { onPageSelected = { index -> } }`.
 */
fun ViewPager.onPageChangeListener(init: PageChangeCallbacks.() -> Unit) {
    val callbacks = PageChangeCallbacks().apply(init)
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            callbacks.onPageSelected?.invoke(position)
        }
    })
}

class PageChangeCallbacks {
    /** Called with the index of each page that becomes selected. */
    var onPageSelected: ((Int) -> Unit)? = null
}
