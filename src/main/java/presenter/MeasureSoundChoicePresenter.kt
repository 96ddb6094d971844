package presenter

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.MeasureSoundModel
import contract.MeasureSoundView
import settings.VoiceSettings

/**
 * The clip choice of one weight change (the view's "extra_title": 0 gain, 1 loss, 2 steady): the
 * seven clips and "none", the stored choice checked.
 */
class MeasureSoundChoicePresenter(view: MeasureSoundView) : BasePresenter<MeasureSoundView>(view) {

    private val type: Int
        get() = (view.context as? android.app.Activity)?.intent?.getIntExtra("extra_title", 0) ?: 0

    fun getTitle(type: Int): String = VoiceSettings.title(view.context, type)

    override fun loadData() {
        val names = VoiceSettings.choiceNames(view.context)
        val chosen = VoiceSettings.chosen(type)
        // "none" is the last entry and is stored as -1.
        val checked = if (chosen in 0 until names.size - 1) chosen else names.size - 1
        val list = ArrayList<MeasureSoundModel>()
        names.forEachIndexed { i, name -> list.add(MeasureSoundModel(name, check = i == checked)) }
        view.showSoundList(list)
    }
}
