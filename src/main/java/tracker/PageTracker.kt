package tracker

import analytics.EventTracker
import api.SdkManager

/**
 * Records that a page event happened, by its numeric code (DownloadAppActivity: 1 on the download
 * click, 13 when the page is shown). Sent through [EventTracker] as the event "page_<code>" with the
 * application context; dropped before the application has one.
 */
class PageTracker {
    fun track(code: Int) {
        EventTracker.logEvent(SdkManager.context(), "page_$code")
    }
}
