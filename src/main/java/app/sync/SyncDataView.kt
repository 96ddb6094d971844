package app.sync

import com.tormenix.app.base.BasePresenter

interface SyncDataView : BasePresenter.BaseView {

    /**
     * Receives the whole list built by one loadData call.
     */
    fun showData(deviceList: List<SyncData>)

    /** The context the screen shows its dialogs and starts screens with (the view's context). */
    fun getViewContext(): android.content.Context = context

}
