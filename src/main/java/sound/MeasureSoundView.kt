package sound

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.MeasureSoundModel

/** The measurement-voice page: one row per weight change (gain, loss, steady) with its clip. */
interface MeasureSoundView : BasePresenter.BaseView {
    fun showSounds(list: ArrayList<MeasureSoundModel>)
}
