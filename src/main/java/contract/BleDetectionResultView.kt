package contract

import com.tormenix.app.base.BasePresenter.BaseView as MvpView

/** The Bluetooth check's result screen: shows why a check failed and how to fix it. */
interface BleDetectionResultView : MvpView {
    fun showDetectionFailure(reasonMsg: String, errorFix: String, errorCode: Int)
}
