/*
 * Screen for setting a girth goal. A horizontal index list chooses goalType, and refreshValue then
 * asks the presenter for that type's stored goal. The value is shown on one of two rulers: a
 * unit-less float ruler for type 12, and a girth ruler in the configured unit for any other type.
 * Drags on the visible ruler update currentValue and the large value label. The confirm button
 * sends goalType, currentValue and a unit flag to the presenter, which answers through the three
 * toast callbacks at the end.
 */
package com.tormenix.app.girth.view.activity

import groupadapter.GroupAdapter
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseMvpActivity
import com.tormenix.app.R
import com.tormenix.app.system.view.widget.FloatRulerView
import com.tormenix.app.system.view.widget.GirthValueRulerView
import com.tormenix.app.titlebar.TitleBar
import drawable.DrawableUtils
import app.index.holder.IndexDownHolder
import measure.GirthGoalView
import measure.SpanLayoutFactory
import model.IndexItemData as GirthIndexItem
import numbers.NumberUtils
import span.SpanHelper
import toast.ToastUtils
import settings.UnitSettings
import util.ListUtils

/**
 * @Desc 围度目标设定， 支持大部分围度和WHR
 */
class GirthGoalActivity : BaseMvpActivity<SpanLayoutFactory, GirthGoalView>(), GirthGoalView {

    companion object {
        fun newIntent(context: Context) = Intent(context, GirthGoalActivity::class.java)
    }

    /**
     * Read once, on first use, so a unit change made while this screen is open is not picked up.
     * Only "cm" is compared; any other value gets two decimals and unit flag 1.
     */
    private val unit by lazy { UnitSettings.girthUnit() }

    private lateinit var indexRlyAdapter: GroupAdapter<GirthIndexItem>
    lateinit var girthGoalRv: RecyclerView
    lateinit var girthGoalValue: TextView
    lateinit var girthGoalRulerView: GirthValueRulerView
    lateinit var whrGirthGoalRulerView: FloatRulerView
    lateinit var sureBtn: Button
    /**
     * Starts at 0, so the first refresh loads type 0 before any item is clicked.
     */
    var goalType = 0
    /**
     * Both ruler listeners only accept values while this is true, so values reported outside a
     * user drag leave currentValue and the label alone.
     */
    private var isDragging = false
    private var currentValue = 0f

    override fun initView() {
        titleBar().titleTv.text = resources.getString(R.string.goal_set)
        titleBar().setOnBackClick { finish() }
        initRecycler()
        sureBtn.setOnClickListener {
            // Unit flag: 0 for cm and 1 for anything else. currentValue is the stored goal unless
            // a drag has changed it since the last refresh.
            createPresenter().setGoal(goalType, currentValue, if (unit == "cm") 0 else 1)
        }
    }

    private fun initRecycler() {
        indexRlyAdapter = GroupAdapter(ListUtils.newList()) {
            IndexDownHolder(
                this@GirthGoalActivity,
                themeColor(),
                object : IndexDownHolder.OnIndexRlyHolderConverterListener {
                    // Returns goalType whatever the position, so each holder compares its own item
                    // against the current type to draw the selection.
                    override fun getSelectedIndex(position: Int) = goalType
                    override fun onIndexClick(data: GirthIndexItem, position: Int) {
                        // Switching type discards any dragged but unsaved value, because
                        // refreshValue reloads the stored goal.
                        goalType = data.type
                        refreshValue()
                    }
                }
            )
        }

        girthGoalRv.layoutManager = LinearLayoutManager(girthGoalRv.context, LinearLayoutManager.HORIZONTAL, false)
        indexRlyAdapter.setItems(SpanHelper.indexSections(girthGoalRv.context, true))
        girthGoalRv.adapter = indexRlyAdapter
        refreshValue()
        girthGoalRulerView.setValueChangeListener(object : GirthValueRulerView.OnValueChangeListener {
            override fun onValueChange(value: Double) {
                if (isDragging) {
                    // Girth values use one decimal in cm and two in other units, the same
                    // precision as showGirthRuler.
                    val str = if (unit == "cm") NumberUtils.getPrecisionShow(value, 1)
                    else NumberUtils.getPrecisionShow(value, 2)
                    currentValue = value.toFloat()
                    girthGoalValue.text = SpanHelper.valueWithUnit(str, unit, 20, 20)
                }
            }

            override fun onDragStateChange(isDrag: Boolean) {
                isDragging = isDrag
            }
        })

        whrGirthGoalRulerView.setValueChangeListener(object : FloatRulerView.OnValueChangeListener {
            override fun onValueChange(value: Double) {
                if (isDragging) {
                    // WHR is a ratio, so it is shown with two decimals and an empty unit string.
                    val s = NumberUtils.getPrecisionShow(value, 2)
                    currentValue = value.toFloat()
                    girthGoalValue.text = SpanHelper.valueWithUnit(s, "", 20, 20)
                }
            }

            override fun onDragStateChange(isDrag: Boolean) {
                isDragging = isDrag
            }
        })
    }

    private fun refreshValue() {
        // Rebinds every holder so the highlight moves to the new goalType.
        indexRlyAdapter.notifyDataSetChanged()
        val value = createPresenter().getGoalValue(unit, goalType)
        // Saving right after a type switch, with no drag, sends back this stored value unchanged.
        currentValue = value
        // type 12 (WHR) is a ratio without unit
        if (goalType == 12)
            showFloatRuler(value)
        else showGirthRuler(value)
    }

    private fun showFloatRuler(value: Float) {
        // Drag state is cleared before the ruler is set up, so set-up callbacks cannot overwrite
        // currentValue.
        isDragging = false
        val str = NumberUtils.getPrecisionShow(value.toDouble(), 2)
        val c = SpanHelper.valueWithUnit(str, "", 20, 20)
        girthGoalValue.text = c
        // Only one ruler is visible at a time; the other is hidden with GONE.
        girthGoalRulerView.visibility = View.GONE
        whrGirthGoalRulerView.visibility = View.VISIBLE
        whrGirthGoalRulerView.initValue(value)
        whrGirthGoalRulerView.setThemeColor(themeColor())
        whrGirthGoalRulerView.setCanSlide(true)
        whrGirthGoalRulerView.setUnit("")
        whrGirthGoalRulerView.refresh()
    }

    fun showGirthRuler(value: Float) {
        isDragging = false
        // The local copy shadows the lazy property, and the same unit is used for formatting and
        // for the ruler.
        val unit = unit
        val str = if (unit == "cm") NumberUtils.getPrecisionShow(value.toDouble(), 1) else NumberUtils.getPrecisionShow(value.toDouble(), 2)
        girthGoalValue.text = SpanHelper.valueWithUnit(str, unit, 20, 20)
        girthGoalRulerView.visibility = View.VISIBLE
        whrGirthGoalRulerView.visibility = View.GONE
        girthGoalRulerView.initValue(value, unit)
        girthGoalRulerView.setThemeColor(themeColor())
        girthGoalRulerView.setCanSlide(true)
        girthGoalRulerView.setUnit(unit)
        girthGoalRulerView.refresh()
    }

    /**
     * Builds a new SpanLayoutFactory on each call, so setGoal and getGoalValue each run on their
     * own instance.
     */
    override fun createPresenter() = SpanLayoutFactory(this)

    /**
     * initView uses these lateinit fields and the title bar, so they must all be bound here first.
     */
    override fun initLayout() {
        val view = LayoutInflater.from(this).inflate(R.layout.activity_girth_goal, null)
        bindTitleBar(view.findViewById<TitleBar>(R.id.titleBar))
        girthGoalRv = view.findViewById(R.id.girth_goal_Rv)
        girthGoalValue = view.findViewById(R.id.girth_goal_value)
        girthGoalRulerView = view.findViewById(R.id.girth_goal_rulerview)
        whrGirthGoalRulerView = view.findViewById(R.id.whr_girth_goal_rulerview)
        sureBtn = view.findViewById(R.id.sureBtn)
        setContentView(view)
        // The confirm button takes the theme colour, the same colour as the list holders and both
        // rulers.
        sureBtn.background = DrawableUtils.buttonBackground(themeColor())
    }

    override fun showSetGoalSuccess() {
        ToastUtils.show(this, getString(R.string.set_goal_success))
    }

    /**
     * The presenter calls this when it asks the user to pick the girth target again.
     */
    override fun showReselectTarget() {
        ToastUtils.show(this, getString(R.string.plz_reselect_girth_target))
    }

    override fun showPlzInitGirth() {
        ToastUtils.show(this, getString(R.string.plz_init_girth_info))
    }
}
