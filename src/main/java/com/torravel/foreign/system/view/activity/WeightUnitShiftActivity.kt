/*
 * Lets the user pick a weight unit from a list and saves the choice. The presenter fills the
 * adapter through showListData. A row tap calls unitChoose, which moves the check mark, saves the
 * new unit tag through the presenter, resets a per-account flag in shared preferences and starts a
 * unit sync. Unit tags are one-based list positions, so row 0 is tag 1. selectedUnit holds the
 * current tag, read from UnitSettings when the activity is created, and the click handler reads it
 * before unitChoose overwrites it.
 */
package com.torravel.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import base.mvp.view.activity.MvpActivity
import base.mvp.view.activity.ThemedActivity
import com.torravel.foreign.common.widget.recycler.decoration.SpaceDivider
import com.torravel.foreign.config.UnitSettings
import com.torravel.foreign.config.sync.UnitSyncHelper
import com.torravel.foreign.domain.data.sp.SpHelper
import com.torravel.foreign.settings.unit.presenter.UnitItem
import com.torravel.foreign.settings.unit.presenter.WeightUnitShiftPresenter
import com.torravel.foreign.settings.unit.presenter.WeightUnitShiftView
import com.torravel.foreign.system.view.adapter.WeightUnitAdapter
import com.torravel.foreign.user.model.UserManager
import com.dravanex.quataza.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WeightUnitShiftActivity : MvpActivity<WeightUnitShiftPresenter, WeightUnitShiftView>(),
    WeightUnitShiftView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WeightUnitShiftActivity::class.java)
        }
    }

    /**
     * Built when the activity is constructed, with this activity as its view.
     */
    override val presenter = WeightUnitShiftPresenter(this)
    val adapter by lazy {
        WeightUnitAdapter(this, themeColor(), { data, position ->
            // deal click
            val changed = selectedUnit != position + 1
            unitChoose(position)
            // changed was worked out before unitChoose updated selectedUnit. With selectedUnit 1,
            // tapping position 1 gives tag 2, so changed is true and the prompt screen opens after
            // the save. Tapping position 0 gives false and opens nothing.
            if (changed) startActivity(WeightChangePromptActivity.createIntent(context))
        })
    }
    /**
     * Tag of the unit now chosen. It starts from the stored setting and only unitChoose changes
     * it.
     */
    private var selectedUnit = UnitSettings.getWeightUnit()
    override fun showListData(listData: List<UnitItem>) {
        adapter.setData(listData)
    }

    fun unitChoose(position: Int) {

        val last = selectedUnit
        val newTag = position + 1

        // Tapping the unit already chosen skips the save and sync, and the click handler opens no
        // prompt screen.
        if (last != newTag) {
            // Every row is rewritten, so only the row at position keeps isChoose set.
            adapter.data.forEachIndexed { index, scanItem ->
                scanItem.isChoose = index == position
            }

            // A full refresh, because any row's isChoose may have flipped.
            adapter.notifyDataSetChanged()
            selectedUnit = newTag
            // The in-memory tag is updated before the save, so a later tap compares against the
            // new unit.
            presenter.saveWeightUnit(newTag)
            //更新是否已修改体重单位
            SpHelper.getInstance().getEditor().putBoolean("user_unit_uploading_status" + UserManager.getCurrentUser()!!.account, false).commit()
            // The sync starts only after the tag is saved and the account's uploading flag is set
            // to false.
            UnitSyncHelper.syncUnit()
        }
    }

    override fun initData() {
        presenter.loadUnitList()
    }

    override fun initView() {
        verticalLayout {
            backgroundColor = Color.WHITE

            val titleBar = ankoView(ThemedActivity.titleBarFactory, themeColor()) {
                setTitleText(context.resources.getString(R.string.personalize_unit_switch))
            }
            titleBar.id = R.id.titleBar
            titleBar.setThemeColor(themeColor())
            titleBar.layoutParams.height = titleBar.getTITLE_BAR_HEIGHT()
            // The back button is wired to finish only when getBackBtnFlag() returns false.
            if (!titleBar.getBackBtnFlag()) {
                titleBar.getBackBtn().setOnClickListener { finish() }
            }
            setTitleBar(titleBar)

            recyclerView {
                layoutManager = LinearLayoutManager(this@WeightUnitShiftActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = this@WeightUnitShiftActivity.adapter
                val spaceDivider = SpaceDivider.Builder().apply {
                    // dip(20) turns 20 dp into pixels for the screen density. The list also sits
                    // 20 dp below the title bar.
                    sizeSp = dip(20)
                    color = context.resources.getColor(R.color.list_divider_color)
                }.build()
                addItemDecoration(spaceDivider)
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(20)
            }
        }
    }

}
