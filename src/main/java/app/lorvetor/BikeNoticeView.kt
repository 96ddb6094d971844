/*
 * Callbacks BikeNoticePresenter uses for closed, failed and shown bike notices.
 */
package app.lorvetor

import com.tormenix.app.base.BasePresenter.BaseView
import notice.Bike as BikeNotice

interface BikeNoticeView : BaseView {
    fun onNoticeLoaded()
    fun hideNoticeBar()
    fun onLoadFailed()
    fun showBikeNotice(notice: BikeNotice)
}
