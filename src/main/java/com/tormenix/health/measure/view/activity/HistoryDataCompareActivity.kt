/*
 * Shows a list of measurement records passed in through an Intent, under a title bar, with one row
 * per record. Each row holds its own horizontally scrolling RecyclerView, kept in the row's
 * itemView tag. When any row scrolls sideways, the same offset is applied to every other visible
 * row, so the rows stay lined up column by column. With exactly two records, a right-bar button
 * opens CompareDataActivity for those two timestamps.
 */
package com.tormenix.health.measure.view.activity

import adapter.SimpleRowAdapter
import analytics.EventTracker
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.tormenix.app.R
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.measure.view.activity.CompareDataActivity
import decoration.SpaceItemDecoration as SpacingItemDecoration
import record.MeasureRecord
import com.tormenix.app.history.adapter.HistoryListAdapter as MeasureRowView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import users.CurrentUserManager

class HistoryDataCompareActivity : BaseActivity() {

    /**
     * Set inside initView; the row scroll listener reads it, so it is only reached once rows are
     * on screen.
     */
    lateinit var contentRc: RecyclerView

    /**
     * Shared by the RecyclerView and the scroll listener, so the visible range the listener walks
     * matches what is drawn.
     */
    val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    val adapter by lazy {
        SimpleRowAdapter<MeasureRecord>(holderConverterFactory = {
            MeasureRowView(themeColor, true, false, 0L).apply {
                // keep the horizontal scroll position of all visible rows in sync
                setScrollListener { view, dx, dy ->
                    if (dx != 0) {
                        // When nothing is laid out, the first position is -1 and the pos >= 0
                        // check skips the loop. Example: rows 2 to 5 are visible and row 3 scrolls
                        // by dx = 12, so rows 2, 4 and 5 each get scrollBy(12, dy).
                        var pos = layoutManager.findFirstVisibleItemPosition()
                        val endPos = layoutManager.findLastVisibleItemPosition()
                        while (endPos >= pos && pos >= 0) {
                            val holder = contentRc.findViewHolderForAdapterPosition(pos)
                            val recycleView = holder?.itemView?.tag as? RecyclerView
                            // Skipping the row that fired the event stops it from being scrolled
                            // twice. Rows with no bound holder or no RecyclerView tag are passed
                            // over.
                            if (recycleView != null && recycleView != view)
                                recycleView.scrollBy(dx, dy)
                            if (pos == endPos) break else pos++
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * The extra key must match the one initView reads.
         */
        fun newIntent(context: Context, dataList: ArrayList<MeasuredDataModel>): Intent {
            return Intent(context, HistoryDataCompareActivity::class.java)
                    .putParcelableArrayListExtra("key_data_list", dataList)
        }
    }

    override fun initView() {
        // If the extra is absent, no views are built and the screen stays blank.
        intent.getParcelableArrayListExtra<MeasuredDataModel>("key_data_list")?.let {
            adapter.setSections(it)
            verticalLayout {
                    val titleBar = ankoView(titleBarFactory, 0) {
                        setTitle(context.getString(R.string.MyDeviceViewController_compare))
                        setLeftClick { finish() }
                    }
                    titleBar.id = R.id.titleBar
                    titleBar.setThemeColor(themeColor)
                    titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
                    // When the title bar does not handle back itself, its back button is wired to
                    // finish here.
                    if (!titleBar.backBtnFlag) {
                        titleBar.backBtn.setOnClickListener { finish() }
                    }
                     setTitleBar(titleBar)
                    titleBar.lparams(matchParent, dip(45))
                    contentRc = recyclerView {
                        layoutManager = this@HistoryDataCompareActivity.layoutManager
                        addItemDecoration(SpacingItemDecoration(dip(8)))
                        adapter = this@HistoryDataCompareActivity.adapter
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(15)
                    }
                    // The right button appears only for exactly two records, whose timestamps are
                    // passed in list order; any other count shows no button.
                    if (it.size == 2) {
                        getRightBar()!!.setRightIv(R.mipmap.history_share)
                            .setThemeColor(themeColor)
                            .setRightClick { _ ->
                                context.startActivity(CompareDataActivity.newIntent(context,
                                        CurrentUserManager.currentUser!!.id, it[0].timeStamp, it[1].timeStamp, false, true))
                            }
                    }
            }
        }
    }

    /**
     * No listeners are registered beyond those set in initView.
     */
    override fun initListener() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from CompareDataActivity logs the page again.
        EventTracker.trackPage(this, "compare_measure_data")
    }
}
