/*
 * Screen where the user picks a height unit during first setup. It builds a layout with a title, a
 * fixed-height unit list, a spacer and a Next button. Unit loading is delegated to a UnitPresenter
 * that is given this activity as its view. When units arrive in showUnits, the shared adapter is
 * filled and the current selection is saved. Row taps go through onUnitSelected, and Next opens
 * WelcomeActivity.
 */
package com.tormenix.app.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenix.app.R
import com.tormenix.app.user.view.activity.WelcomeActivity
import decoration.DividerDecoration
import base.BaseActivity
import textstyle.TextStyler
import settings.UnitData
import settings.UnitPresenter
import settings.UnitView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import unitsetting.UnitAdapter

class FirstHeightUnitChooseActivity : BaseActivity(), UnitView {
    private val unitHelper: UnitPresenter
    /**
     * Default that showUnits saves even when the user never taps a row, so a unit is stored before
     * Next is pressed.
     */
    private var selectedUnit = "inch"
    private val listAdapterLazy = lazy {
        // The adapter's callback passes (data, position), and this lambda swaps them into
        // onUnitSelected's (position, data) order.
        UnitAdapter(this, accentColor(), {data, position -> onUnitSelected(position, data)})
    }
    /**
     * Every access returns the same adapter, so the list view and the selection code work on one
     * item list.
     */
    val listAdapter get() = listAdapterLazy.value

    init {
        // The presenter receives this activity as its UnitView.
        unitHelper = UnitPresenter(this)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FirstHeightUnitChooseActivity::class.java)
        }
    }

    override fun showUnits(listData: List<UnitData>) {
        listAdapter.setItems(listData)
        // Saves the current selection on every delivery of units, without any tap.
        unitHelper.saveHeightUnit(selectedUnit)
    }


    override fun setupUi() {
        verticalLayout {
            backgroundColor = Color.WHITE
            textView {
                TextStyler.style(this, 25f, Color.BLACK)
                text = context.resources.getString(R.string.SetupDevice_selectedHeightUnit)
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(80)
            }

            // Only 200dp tall, so longer unit lists scroll inside it.
            recyclerView {
                layoutManager = LinearLayoutManager(this@FirstHeightUnitChooseActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = listAdapter
                addItemDecoration(
                    DividerDecoration.Builder()
                        .setSize(dip(20))
                        .setColor(context.resources.getColor(R.color.list_divider_color))
                        .build()
                )
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT,dip(200)){
                topMargin = dip(40)
            }
            // Height 0 with weight 1 takes the leftover height, which pushes the button toward the
            // bottom.
            space{}.lparams(ViewGroup.LayoutParams.MATCH_PARENT,0) {
                weight = 1F
            }
            button {
                TextStyler.styleButton(this, ctx, -1)
                setPadding(0, 0, 0, 0)
                text = context.resources.getString(R.string.LoginAndRegister_next)
                setOnClickListener {
                    startActivity(WelcomeActivity.createIntent(context))
                    // Removes this screen from the back stack, so Back from the welcome screen
                    // does not return here.
                    finish()
                }
            }.lparams(dip(310), dip(42)) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(130)
            }
        }
    }



    override fun loadUnits() {
        unitHelper.loadHeightUnits()
    }

    // Marks only the tapped row as selected and reports the newly chosen unit.
    fun onUnitSelected(position:Int,data: UnitData) {
        // Tapping the already selected unit does nothing. With "inch" selected, a tap on a row at
        // position 1 with another name sets only that row's flag true, stores its name and saves
        // it.
        if (selectedUnit != data.name) {
            listAdapter.items.forEachIndexed { index, unitData ->  unitData.isSelected =  index==position}
            // Full refresh because both the old and the new row change.
            listAdapter.notifyDataSetChanged()
            selectedUnit = data.name
            unitHelper.saveHeightUnit(data.name)
        }
    }

}
