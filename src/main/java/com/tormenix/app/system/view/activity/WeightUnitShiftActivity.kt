/*
 * Screen for choosing the weight unit, built in code with Anko: a themed title bar above a
 * RecyclerView of unit rows. initView asks UnitPresenter to load, and showUnits hands the rows to
 * the lazily created UnitAdapter. A row tap calls selectUnit, which moves the isSelected flag,
 * saves the unit through the presenter, clears the per-user upload-status preference and marks
 * UnitSync dirty. When the tapped unit differs from the current one, WeightChangePromptActivity is
 * opened.
 */
package com.tormenix.app.system.view.activity

import unitsetting.UnitAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenix.app.R
import com.tormenix.app.titlebar.TitleBar
import decoration.DividerDecoration
import base.BaseActivity as BaseUiActivity
import base.BaseMvpActivity
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import settings.UnitData
import settings.UnitPresenter
import settings.UnitView
import users.CurrentUserManager as UserSession
import com.tormenix.app.base.PreferenceStore
import sync.UnitSync
import settings.UnitSettings as UnitShiftPresenterHelper

class WeightUnitShiftActivity : BaseMvpActivity<UnitPresenter, UnitView>(), UnitView {
    private val presenter = UnitPresenter(this)

    override fun onCreateView() {
        verticalLayout {
            backgroundColor = Color.WHITE

            val titleBar: TitleBar = ankoView(BaseUiActivity.titleBarFactory, themeColor()) {
                setTitle(context.resources.getString(R.string.personalize_unit_switch))
            }
            titleBar.id = R.id.titleBar
            titleBar.setThemeColor(themeColor())
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // finish() is attached only when backBtnFlag is false.
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.setOnClickListener { finish() }
            }
            setTitleBar(titleBar)

            recyclerView {
                layoutManager = LinearLayoutManager(this@WeightUnitShiftActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                // First access here creates listAdapter through its lazy initializer.
                adapter = listAdapter
                addItemDecoration(
                    DividerDecoration.Builder().height(dip(20)).color(
                        context.resources.getColor(R.color.list_divider_color)
                    ).build()
                )
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(20)
            }
        }
    }

    override fun initView() {
        presenter.loadData()
    }

    override fun getPresenter(): UnitPresenter {
        return presenter
    }

    override fun showUnits(listData: List<UnitData>) {
        listAdapter.setItems(listData)
    }

    val listAdapter: UnitAdapter by lazy {
        UnitAdapter(this, themeColor()) { data, position ->
            val changed = selectedUnit != position + 1
            selectUnit(position)
            if (changed) startActivity(WeightChangePromptActivity.newIntent(context)) }
    }

    // selected unit, kept as list position + 1
    private var selectedUnit = UnitShiftPresenterHelper.defaultUnit()
    fun selectUnit(position: Int) {
        // Re-selecting the current unit returns without saving or touching sync state.
        if (selectedUnit == position + 1) {
            return
        } else {
            var i = 0
            // i++ == position sets isSelected true only on the row at that index and false on
            // every other row.
            for (unit in listAdapter.items) {
                (unit as UnitData).isSelected = i++ == position
            }
            listAdapter.notifyDataSetChanged()
            selectedUnit = position + 1
            presenter.saveWeightUnit(selectedUnit)
            // The key embeds the current user's id; the !! throws when no user is set, and
            // commit() writes synchronously.
            PreferenceStore.getInstance().edit()
                .putBoolean(
                    "user_unit_uploading_status2" + UserSession.currentUser!!.id,
                    false
                ).commit()
            UnitSync.markDirty()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = newIntent(context)
        fun newIntent(context: Context): Intent {
            return Intent(context, WeightUnitShiftActivity::class.java)
        }
    }
}
