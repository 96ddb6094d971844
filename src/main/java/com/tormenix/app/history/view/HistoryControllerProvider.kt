/*
 * Builds a history controller from the activity's list, mode flags, user, end date and sort order.
 * It then loads data for the current date and wires click, long-press and auto-scroll handlers
 * that call back into the activity.
 */
package com.tormenix.app.history.view

import controller.HistoryController
import record.MeasureRecord
import adapter.HistoryBaseAdapter

internal class HistoryControllerProvider(
    private val activity: NewHistoryActivity
) : () -> HistoryBaseAdapter<MeasureRecord> {
    override fun invoke(): HistoryBaseAdapter<MeasureRecord> {
        val controller = HistoryController(
            activity.historyList,
            isBatchMode = activity.isBatchMode,
            userId = activity.userId,
            isEditing = activity.isEditing,
            endDate = activity.endDate,
            sortOrder = activity.sortOrder
        )
        controller.loadHistoryData(activity.currentDate)
        // The click handler is given this controller so that toggles can refresh its choose icons.
        controller.setOnItemClick(ToggleSelectListener(activity, controller))
        controller.setOnItemLongClick(LongPressDeleteListener(activity))
        controller.setOnAutoScroll(AutoScrollListener(activity))
        return controller
    }
}
