/*
 * Supplies the three goal-weight choices to a WeightTypeView as MeasureSoundModel rows, reusing
 * the sound-list model and the view's showMeasureSounds callback.
 */
package presenter

import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.MeasureSoundModel
import contract.WeightTypeView

class GoalWeightPresenter(view:WeightTypeView) : BasePresenter<WeightTypeView>(view) {

    override fun loadData() {
        var data = ArrayList<MeasureSoundModel>()
        // Rows are built with both flags false, unlike the rows of the sound list.
        data!!.add(MeasureSoundModel(view.context.getString(R.string.weight_gain),false,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.weight_loss),false,false))
        data!!.add(MeasureSoundModel(view.context.getString(R.string.weight_constant),false,false))
        view.showMeasureSounds(data)
    }

}
