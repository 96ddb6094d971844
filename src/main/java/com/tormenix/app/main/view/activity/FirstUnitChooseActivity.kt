/*
 * Lets the user pick a weight unit during first setup, then moves on to the height-unit screen.
 * The activity is the UnitView for its UnitPresenter: initData asks the presenter to load,
 * showUnits hands the list to the adapter, and each row tap comes back through the adapter
 * callback into selectUnit. The choice is saved on every tap that changes it, not when Next is
 * pressed.
 */
package com.tormenix.app.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenix.app.R
import settings.UnitSettings
import decoration.DividerDecoration
import settings.UnitData
import settings.UnitPresenter
import settings.UnitView
import base.BaseActivity
import styling.style
import styling.styleButton
import unitsetting.UnitAdapter
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.listeners.onClick

class FirstUnitChooseActivity : BaseActivity(), UnitView {

    private val presenter = UnitPresenter(this)

    /**
     * Built on first use, inside createView; the click lambda ignores the unit and passes on only
     * the row position.
     */
    private val adapter by lazy {
        UnitAdapter(
            this,
            accentColor()
        ) { unit, position ->
            selectUnit(position)
        }
    }

    // One-based index of the selected unit
    private var selectedIndex = UnitSettings.weightUnit()

    companion object {
        fun createIntent(context: Context) = Intent(context, FirstUnitChooseActivity::class.java)
    }

    /**
     * Hands the list delivered through UnitView to the adapter.
     */
    override fun showUnits(listData: List<UnitData>) {
        adapter.setItems(listData)
    }

    override fun createView() {
        verticalLayout {
            backgroundColor = Color.WHITE
            textView {
                style(textSize = 25f, textColor = Color.BLACK)
                text = context.resources.getString(R.string.SetupDevice_selectedUnit)
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(80)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            recyclerView{
                layoutManager = LinearLayoutManager(this@FirstUnitChooseActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = this@FirstUnitChooseActivity.adapter
                addItemDecoration(
                    DividerDecoration.Builder()
                        .inset(dip(20))
                        .color(context.resources.getColor(R.color.list_divider_color))
                        .build()
                )
            }.lparams(matchParent, dip(200)) {
                topMargin = dip(40)
            }
            // Empty space with weight 1 takes all leftover height, which pushes the Next button
            // toward the bottom.
            space {

            }.lparams(matchParent, 0) {
                weight = 1f
            }
            button {
                styleButton(accentColor(), Color.WHITE)
                setPadding(0, 0, 0, 0)
                text = context.resources.getString(R.string.LoginAndRegister_next)
                onClick {
                    startActivity(FirstHeightUnitChooseActivity.createIntent(context))
                    // Finishing removes this screen from the back stack, so Back from the height
                    // screen does not return here.
                    finish()
                }
            }.lparams(dip(310), dip(42)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(130)
            }
        }
    }

    override fun initData() {
        presenter.loadData()

    }

    fun selectUnit(position: Int) {
        // selectedIndex is one-based and position is zero-based: with unit 2 stored, tapping row 1
        // gives 2 and does nothing, while tapping row 0 marks only row 0 selected, sets
        // selectedIndex to 1 and saves 1.
        if (selectedIndex != position + 1) {
            adapter.items.forEachIndexed { index, unitData ->
                unitData.isSelected = index == position
            }
            adapter.notifyDataSetChanged()
            selectedIndex = position + 1
            presenter.saveWeightUnit(selectedIndex)
        }
    }
}
