/*
 * Builds the selectable weight and height unit lists for the unit view and stores the user's
 * choice. loadData makes four weight options, and each one is selected by comparing
 * UnitSettings.weightUnit() with 1 to 4. loadHeightUnits makes two height options from
 * UnitSettings.isHeightInch(). The save methods commit the choice to PreferenceStore and then send
 * a local broadcast so that other parts of the app can react.
 */
package settings

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.base.PreferenceStore

class UnitPresenter(view: UnitView) : BasePresenter<UnitView>(view) {

    override fun loadData() {
        val unitDatas = ArrayList<UnitData>()

        val unit1 = view.ctx.resources.getString(R.string.system_weight_kg)
        // Weight codes map in list order: 1 kg, 2 lb, 3 st, 4 st + lb. Any other stored code
        // leaves no option selected.
        val unit1Data = createUnit(unit1, UnitSettings.weightUnit()==1)
        unitDatas.add(unit1Data)

        val unit2 = view.ctx.resources.getString(R.string.system_weight_lb)
        val unit2Data = createUnit(unit2, UnitSettings.weightUnit()==2)
        unitDatas.add(unit2Data)


        val unit3 = view.ctx.resources.getString(R.string.system_weight_st)
        val unit3Data = createUnit(unit3, UnitSettings.weightUnit()==3)
        unitDatas.add(unit3Data)


        // The combined label is the two unit strings joined by " + ", for example "st + lb".
        val unit4 = view.ctx.resources.getString(R.string.system_weight_st)+" + "+view.ctx.resources.getString(R.string.system_weight_lb)
        val unit4Data = createUnit(unit4, UnitSettings.weightUnit()==4)
        unitDatas.add(unit4Data)
        view.showUnits(unitDatas)
    }
    // 创建数据
    fun createUnit(name: String, choose: Boolean): UnitData {
        return UnitData(name, choose)
    }

    fun loadHeightUnits() {
        val infos = ArrayList<UnitData>()

        val isInch = UnitSettings.isHeightInch()
        val cmInfo =
            view.ctx.resources.getString(R.string.system_unit_switch_height_names_cm)
        // Exactly one of cm and inch is selected, because the flags are negations of each other.
        infos.add(createUnit(cmInfo, !isInch))
        val inchInfo =
            view.ctx.resources.getString(R.string.system_unit_switch_height_names_inch)
        infos.add(createUnit(inchInfo, isInch))

        view.showUnits(infos)
    }


    /**
     * 保存体重单位到SharedPreferences
     */
    fun saveWeightUnit(unit:Int) {

        val spHelper = PreferenceStore.getInstance().edit()
        spHelper.putInt("unit_weight", unit)
        // The write runs before the broadcast, so a receiver that reads "unit_weight" on
        // action_weight_unit sees the new code.
        spHelper.commit()
        LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_weight_unit"))
         
    }

    /**
     * 保存身高单位到SharedPreferences
     */
    fun saveHeightUnit(unit:String) {

        val spHelper = PreferenceStore.getInstance().edit()
        // Height is stored as a String under "unit_height", while weight is stored as an Int.
        spHelper.putString("unit_height", unit)
        spHelper.commit()
        LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_height_unit"))

    }
}
