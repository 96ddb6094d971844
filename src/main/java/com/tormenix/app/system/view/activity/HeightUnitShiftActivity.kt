/*
 * Shows a list of length units and saves the user's choice. initView sets the title bar, attaches
 * the adapter and divider to the list, then asks the presenter to load the units. The presenter
 * hands them back through showUnits into the adapter. Tapping a row whose unit differs from the
 * current one moves the selection to that row, saves the unit through the presenter, clears the
 * current user's unit-upload flag and marks UnitSync dirty.
 */
package com.tormenix.app.system.view.activity

import unitsetting.UnitAdapter
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingActivity
import com.tormenix.app.R
import decoration.DividerDecoration
import sync.UnitSync
import com.tormenix.app.base.PreferenceStore
import settings.UnitData
import settings.UnitPresenter
import settings.UnitView
import settings.UnitSettings
import users.CurrentUserManager
import util.DensityUtils
import bindings.Binding as HeightUnitBinding

class HeightUnitShiftActivity : BaseBindingActivity<HeightUnitBinding>(), UnitView {

    private val presenter: UnitPresenter by lazy { UnitPresenter(this) }
    private val adapter: UnitAdapter by lazy {
        // Runs only when the tapped unit's name differs from the current unit, so tapping the row
        // that is already chosen does nothing.
        UnitAdapter(this, themeColor) { data, position ->
            if (UnitSettings.getCurrentUnit() != data.name) {
                // Exactly one row ends up selected. Tapping position 1 of three rows leaves the
                // flags false, true, false.
                for (i in adapter.items.indices) {
                    adapter.items[i].isSelected = position == i
                }
                adapter.notifyDataSetChanged()
                presenter.saveHeightUnit(data.name)
                // Reset the unit upload flag of the current user
                PreferenceStore.get().edit()
                    .putBoolean("user_unit_uploading_status2" + CurrentUserManager.currentUser!!.id, false)
                    .commit()
                UnitSync.markDirty()
            }
        }
    }
    /**
     * Assigned in initView, so reading it earlier throws.
     */
    lateinit var mRecyclerView: RecyclerView

    override fun initView() {
        titleBar?.apply {
            setTitle(getString(R.string.circumference_length_unit))
            setTitleColor(themeColor)
        }
        mRecyclerView = findViewById(R.id.recycleView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(
            DividerDecoration.Builder()
                .setSize(DensityUtils.dp2px(this, 20))
                .setColor(context.resources.getColor(R.color.list_divider_color))
                .build()
        )
        // The units arrive through showUnits, which fills the adapter attached above.
        presenter.loadHeightUnits()
    }

    override fun getLayoutId() = R.layout.activity_height_unit_shift

    override fun showUnits(listData: List<UnitData>) {
        adapter.setItems(listData)
    }

    override val context: Context get() {
        return this
    }

    companion object {
        /**
         * Delegates to newIntent, so both build the same explicit intent for this activity.
         */
        fun createIntent(context: Context): Intent = newIntent(context)
        fun newIntent(context: Context): Intent {
            return Intent(context, HeightUnitShiftActivity::class.java)
        }
    }
}
