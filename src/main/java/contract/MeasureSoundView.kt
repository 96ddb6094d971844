package contract

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.MeasureSoundModel

/** The clip choice page of one weight change: the clips, the chosen one checked. */
interface MeasureSoundView : BasePresenter.BaseView {
    fun showSoundList(arrayList: ArrayList<MeasureSoundModel>)
}
