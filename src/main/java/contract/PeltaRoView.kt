package contract

import com.tormenix.app.base.BaseContract

/**
 * The baby growth-record screen (com.tormenix.app.user.view.activity.PeltaRoActivity) as
 * presenter.PeltaRoPresenter sees it: [onDeviceFound] the record was stored (the screen tells the
 * record lists and closes), [showSaveFailed] it could not be stored; hideLoading (BaseContract)
 * after a failed upload.
 */
interface PeltaRoView : BaseContract.BaseView {

    fun showSaveFailed()

    fun onDeviceFound()
}
