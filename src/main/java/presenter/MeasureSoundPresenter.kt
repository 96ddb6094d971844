/*
 * Builds the measurement-sound choices for a SoundView and maps goal-weight type codes to their
 * labels. loadData creates eight rows, seven sounds followed by mute, and passes them to the view
 * in that order.
 */
package presenter

import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.MeasureSoundModel
import contract.SoundView

class MeasureSoundPresenter(view:SoundView) : BasePresenter<SoundView>(view) {


    override fun loadData() {
        var data = ArrayList<MeasureSoundModel>()
        // Every row starts with the first flag true and the second false, and the view receives
        // them unchanged.
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound1),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound2),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound3),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound4),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound5),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound6),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound7),true,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.measure_sound_mute),true,false))
        view.showMeasureSounds(data)
    }

    /**
     * Returns the label for type 0, 1 or 2; any other value, such as 5 or -1, falls back to the
     * weight-gain label, the same result as type 0.
     */
    fun weightTypeLabel(type:Int):String{
        when(type){
            0->{
                return view.context.getString(R.string.weight_gain)
            }
            1->{
                return view.context.getString(R.string.weight_loss)
            }
            2->{
                return view.context.getString(R.string.weight_constant)
            }
        }
        return view.context.getString(R.string.weight_gain)
    }


}
