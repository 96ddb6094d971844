package tracker

import android.app.Activity
import analytics.EventTracker

/**
 * Records that a screen came to the front (MainActivity.onResume): a page view named after the
 * screen's class in the app's usage events (analytics.EventTracker).
 */
object ResumeTracker {
    fun track(activity: Activity) {
        EventTracker.trackPage(activity, activity.javaClass.simpleName)
    }
}
