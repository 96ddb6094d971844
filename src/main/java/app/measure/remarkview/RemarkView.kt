/*
 * View contract; the remark presenter calls refresh() once a remark is stored.
 */
package app.measure.remarkview

import com.tormenix.app.base.BasePresenter

interface RemarkView : BasePresenter.BaseView {
    fun refresh()
}
