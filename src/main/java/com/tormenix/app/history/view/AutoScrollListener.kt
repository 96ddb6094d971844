/*
 * Mirrors a horizontal scroll across rows. Given the scrolled list and its offsets, it walks the
 * activity's visible row range and applies the same scrollBy to every other row's nested list,
 * logging each row it inspects.
 */
package com.tormenix.app.history.view

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import logging.AppLog
internal class AutoScrollListener(
    private val activity: NewHistoryActivity
) : (RecyclerView, Int, Int) -> Unit {
    override fun invoke(recyclerView: RecyclerView, offsetX: Int, offsetY: Int) {
        // A raw first index of 0 is raised to 1, so row 0 is never moved; for example, raw 0 and
        // last 4 gives rows 1..4.
        val firstVisibleItem = activity.layoutManager.firstVisibleIndex().let { raw ->
            if (raw == 0) 1 else raw
        }
        val lastVisibleItem = activity.layoutManager.lastVisibleIndex()
        // This runs before the early return, so the layout manager refreshes on every callback,
        // including those where offsetX is 0.
        activity.layoutManager.refreshScroll()
        if (offsetX == 0 || firstVisibleItem > lastVisibleItem) return
        // Scroll the horizontal lists of the other visible rows along with the scrolled one
        for (i in firstVisibleItem..lastVisibleItem) {
            val holder = activity.recyclerView.OooOo0o(i)
            val itemLayout = holder?.itemView as? LinearLayout
            // Only rows whose third child is a RecyclerView get scrolled; any other layout yields
            // null and is skipped.
            val viewFirst = itemLayout?.getChildAt(2) as? RecyclerView
            AppLog.log(
                "NewHistoryActivity",
                "首条----" + firstVisibleItem + "----最后----" + lastVisibleItem + "----子控件----------" +
                        i + "------" + itemLayout + "--------" + viewFirst
            )
            if (viewFirst != null && viewFirst != recyclerView) {
                viewFirst.scrollBy(offsetX, offsetY)
            }
        }
    }
}
