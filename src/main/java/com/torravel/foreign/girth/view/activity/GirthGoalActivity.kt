/*
 * Lets the user pick a girth measurement type from a horizontal index list and set a goal for it
 * with a sliding ruler. Picking an item stores its type in girthType and calls refreshGoal.
 * refreshGoal loads the stored goal from the presenter and shows either the unitless float ruler
 * or the girth ruler in the user's unit. Ruler callbacks update currentValue and the label only
 * while the user is dragging, so values set in code are not taken as input. The confirm button
 * passes girthType, currentValue and a unit flag to the presenter, and the GirthGoalView methods
 * report results as toasts.
 */
package com.torravel.foreign.girth.view.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.mvp.view.activity.MvpActivity
import com.torravel.foreign.adapter.IndexAdapter
import com.torravel.foreign.goal.presenter.GirthGoalPresenter
import com.torravel.foreign.goal.presenter.GirthGoalView
import com.torravel.foreign.goal.format.ValueFormatter
import com.torravel.foreign.domain.util.number.NumberUtils
import com.torravel.foreign.unit.UnitSettings
import com.torravel.foreign.util.drawable.DrawableUtils
import com.torravel.foreign.util.toast.ToastUtils
import com.torravel.foreign.measure.model.girth.GirthIndexItem
import com.torravel.foreign.measure.action.MeasureActions
import com.torravel.foreign.measure.view.adapter.girth.GirthIndexAdapter
import com.torravel.foreign.system.view.widget.FloatRulerView
import com.torravel.foreign.system.view.widget.GirthValueRulerView
import com.torravel.foreign.titlebar.TitleBar
import com.dravanex.quataza.R

class GirthGoalActivity : MvpActivity<GirthGoalPresenter, GirthGoalView>(), GirthGoalView {


    override fun showInitGirthInfoTip() {
        ToastUtils.show(this, getString(R.string.plz_init_girth_info))
    }

    override fun showSetGoalSuccess() {
        ToastUtils.show(this, getString(R.string.set_goal_success))
    }

    override fun showReselectTarget() {
        ToastUtils.show(this, getString(R.string.plz_reselect_girth_target))
    }

    /**
     * Read once and cached, so a unit change made while this activity is open is not seen here.
     */
    private val unitLabel: String by lazy {
        UnitSettings.getUnit()
    }

    lateinit var girthGoalRv: RecyclerView
    lateinit var girthGoalValue: TextView

    lateinit var girthGoalRulerView: GirthValueRulerView
    lateinit var whrGirthGoalRulerView: FloatRulerView

    lateinit var sureBtn: Button

    /**
     * Starts at 0, so setupRulers loads the goal for type 0 before any click. The index adapter
     * reads it back through getGirthTypeAt.
     */
    var girthType: Int = 0

    /**
     * True only between the rulers' interaction callbacks. Both show*Ruler methods reset it, so
     * the value changes their setValue calls may cause are ignored.
     */
    private var userInteracting=false

    /**
     * The value the confirm button saves. It is set from the loaded goal in refreshGoal and from
     * user drags.
     */
    private var currentValue = 0f

    private lateinit var indexRlyAdapter: IndexAdapter<GirthIndexItem>

    override fun setupViews() {

        titleBar.titleTv.text = resources.getString(R.string.goal_set)
        titleBar.setBackClickListener {
            finish()
        }

        setupRulers()

        //保存按钮
        sureBtn.setOnClickListener {
            // Unit flag for saveGoal: 0 only when the label is exactly "cm", 1 for any other unit.
            val resultUnitLabel = if (this.unitLabel == "cm") 0 else 1
            createPresenter().saveGoal(this.girthType, currentValue, resultUnitLabel)

        }
    }

    override fun bindViews() {
        val view = LayoutInflater.from(this).inflate(R.layout.activity_girth_goal, null)

        titleBar = view.findViewById<TitleBar>(R.id.titleBar)
        girthGoalRv = view.findViewById<RecyclerView>(R.id.girth_goal_Rv)
        girthGoalValue = view.findViewById<TextView>(R.id.girth_goal_value)
        girthGoalRulerView = view.findViewById<GirthValueRulerView>(R.id.girth_goal_rulerview)
        whrGirthGoalRulerView = view.findViewById<FloatRulerView>(R.id.whr_girth_goal_rulerview)
        sureBtn = view.findViewById<Button>(R.id.sureBtn)

        setContentView(view)
        sureBtn.background = DrawableUtils.createBackground(themeColor)
    }

    override fun createPresenter(): GirthGoalPresenter {
        return GirthGoalPresenter(this)
    }


    companion object {

        fun createIntent(context: Context) = Intent(context, GirthGoalActivity::class.java)
    }


    /**
     * Shows a girth goal with one decimal for cm and two for other units. It hides the ratio ruler
     * and configures the girth ruler with the same unit as the label.
     */
    fun showGirthRuler(value: Float) {
        userInteracting=false
        val unit = this.unitLabel

        var valueShow = if (unit == "cm")
            NumberUtils.getPrecisionShow(value.toDouble(), 1)
        else
            NumberUtils.getPrecisionShow(value.toDouble(), 2)

        girthGoalValue.text = ValueFormatter.format(
            valueShow,
            unit,
            20,
            20
        )


        girthGoalRulerView.visibility = View.VISIBLE
        whrGirthGoalRulerView.visibility = View.GONE

        girthGoalRulerView.setValue(value, unit)
        girthGoalRulerView.setThemeColor(themeColor)
        girthGoalRulerView.setCanSlide(true)
        girthGoalRulerView.setUnit(unit)
        girthGoalRulerView.refresh()
    }

    /**
     * Ratio variant: no unit text, always two decimals, shown on the float ruler while the girth
     * ruler is hidden.
     */
    private fun showWhrRuler(value: Float) {
        userInteracting=false
        val valueShow = NumberUtils.getPrecisionShow(value.toDouble(), 2)

        girthGoalValue.text = ValueFormatter.format(
            valueShow,
            "",
            20,
            20
        )



        girthGoalRulerView.visibility = View.GONE
        whrGirthGoalRulerView.visibility = View.VISIBLE

        whrGirthGoalRulerView.setValue(value)
        whrGirthGoalRulerView.setThemeColor(themeColor)
        whrGirthGoalRulerView.setCanSlide(true)
        whrGirthGoalRulerView.setUnit("")
        whrGirthGoalRulerView.refresh()
    }

    private fun setupRulers() {
        // Each row adapter gets themeColor and a callback that both reads and writes girthType.
        // This keeps the list selection and the activity state in one field.
        indexRlyAdapter = IndexAdapter(
            listOf<GirthIndexItem>(),
            objectCreator = {
                GirthIndexAdapter(MeasureActions.provider.get(),
                    themeColor= themeColor,
                    callback = object : GirthIndexAdapter.Callback {
                        override fun getGirthTypeAt(index: Int): Int {
                            return girthType
                        }

                        override fun onItemClick(data: GirthIndexItem, index: Int) {
                            girthType = data.type
                            refreshGoal()
                        }
                    })
            }
        )


        girthGoalRv.layoutManager =
            LinearLayoutManager(girthGoalRv.context, LinearLayoutManager.HORIZONTAL, false)

        // Rows come from ValueFormatter.createItems. The list is filled once here and does not
        // change afterwards.
        indexRlyAdapter.setData(ValueFormatter.createItems(girthGoalRv.context))
        girthGoalRv.adapter = indexRlyAdapter

        // Must run after indexRlyAdapter is assigned, because refreshGoal notifies that lateinit
        // adapter.
        refreshGoal()

        girthGoalRulerView.setValueChangeListener(object :
            GirthValueRulerView.ValueChangeListener {
            override fun onValueChange(value: Double) {

                // Skips changes not made by the user, such as those caused by setValue in
                // showGirthRuler.
                if(!userInteracting) return
                val valueShow = if (unitLabel == "cm")
                    NumberUtils.getPrecisionShow(value, 1)
                else
                    NumberUtils.getPrecisionShow(value, 2)

                // Kept at full precision; only the label is rounded.
                currentValue = value.toFloat()
                girthGoalValue.text =
                    ValueFormatter.format(
                        valueShow,
                        unitLabel,
                        20,
                        20
                    )
            }
            // Both rulers write the same flag, and only one ruler is visible at a time.
            override fun onInteractionChange(userInteract: Boolean) {
                this@GirthGoalActivity.userInteracting=userInteract
            }
        })

        whrGirthGoalRulerView.setValueChangeListener(object : FloatRulerView.ValueChangeListener {
            override fun onValueChange(value: Double) {

                if(!userInteracting) return
                val valueShow = NumberUtils.getPrecisionShow(value, 2)

                currentValue = value.toFloat()
                girthGoalValue.text =
                    ValueFormatter.format(
                        valueShow,
                        "",
                        20,
                        20
                    )

            }

            override fun onInteractionChange(userInteract: Boolean) {
                this@GirthGoalActivity.userInteracting=userInteract
            }
        })

    }

    /**
     * Redraws the list so the new selection shows, then loads the goal for girthType in unitLabel.
     */
    private fun refreshGoal() {
        indexRlyAdapter.notifyDataSetChanged()
        val value = createPresenter().getGoalValue(unitLabel, girthType)
        // Resetting here means confirm without dragging saves the loaded goal, not a value left
        // over from the previous type.
        currentValue = value
        // type 12 is the unitless waist-to-hip ratio, shown on the float ruler
        if (girthType == 12) {
            showWhrRuler(value)
        } else {
            showGirthRuler(value)
        }
    }


}
