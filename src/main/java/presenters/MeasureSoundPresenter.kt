package presenters

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.MeasureSoundModel
import settings.VoiceSettings
import sound.MeasureSoundView

/** The measurement-voice page: gain, loss and steady, each with the clip chosen for it. */
class MeasureSoundPresenter(view: MeasureSoundView) : BasePresenter<MeasureSoundView>(view) {

    fun load() {
        val list = ArrayList<MeasureSoundModel>()
        for (type in VoiceSettings.KEYS.indices) {
            list.add(
                MeasureSoundModel(
                    VoiceSettings.title(view.context, type),
                    VoiceSettings.clipName(view.context, VoiceSettings.chosen(type))
                )
            )
        }
        view.showSounds(list)
    }
}
