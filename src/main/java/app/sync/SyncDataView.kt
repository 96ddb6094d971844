package app.sync

import com.tormenix.app.base.BasePresenter

interface SyncDataView : BasePresenter.BaseView {

    /**
     * Receives the whole list built by one loadData call.
     */
    fun showData(deviceList: List<SyncData>)

}
