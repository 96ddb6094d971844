package app.presenter

import android.content.Context
import analytics.EventTracker

/**
 * Reports that the measure page (MeasureTypeFragment) came into view: a page view "measure" in
 * the app's usage events (analytics.EventTracker).
 */
class PageShowPresenter {
    fun onPageShow(context: Context?) {
        EventTracker.trackPage(context, PAGE_NAME)
    }

    companion object {
        const val PAGE_NAME = "measure"
    }
}
