/*
 * Shows a two-entry list of unit categories and opens the weight or height unit screen for the
 * tapped entry. initData builds the labels, sets UnitAdapter's click listener, then attaches the
 * adapter to the RecyclerView with id recycleView, which must be in the content view.
 */
package com.tormenix.app.system.view.activity

import adapter.UnitAdapter
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingActivity
import bindings.Binding
import com.tormenix.app.R

class UnitShiftActivity : BaseBindingActivity<Binding>() {

    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: UnitAdapter

    override fun getLayoutId(): Int = R.layout.activity_unit_shift

    override fun initData() {

        titleBar?.run {
            setTitle(getString(R.string.circumference_change_unit))
            setBarColor(themeColor)
        }

        val mData = ArrayList<String?>()
        // The order of these labels sets the positions the click listener switches on.
        mData.add(getString(R.string.circumference_weight_unit))
        mData.add(getString(R.string.circumference_length_unit))

        // Inside apply, this refers to the adapter, so the activity is captured here for starting
        // screens.
        val that = this
        mAdapter = UnitAdapter(this, mData).apply {
            // Position 0 opens the weight unit page, position 1 the height unit page
            setOnItemClickListener { position, _ ->
                when (position) {
                    0 -> that.startActivity(WeightUnitShiftActivity.createIntent(that.context))
                    1 -> that.startActivity(HeightUnitShiftActivity.createIntent(that.context))
                }
            }
        }

        mRecyclerView = findViewById(R.id.recycleView)
        // A vertical LinearLayoutManager must be set, or the RecyclerView lays out no rows.
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }


    companion object {
        /**
         * 打开
         */
        fun createIntent(context: Context) = Intent(context, UnitShiftActivity::class.java)
    }

}
