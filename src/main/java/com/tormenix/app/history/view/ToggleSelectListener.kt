/*
 * Handles a row tap. Outside edit and batch modes it only shows a hint. Otherwise it flips the
 * record's selection, updates the controller's icons and keeps the activity's selected list and
 * bottom bar in step.
 */
package com.tormenix.app.history.view

import com.tormenix.app.R
import controller.HistoryController
import record.MeasureRecord
import toast.ToastUtils
internal class ToggleSelectListener(
    private val activity: NewHistoryActivity,
    private val controller: HistoryController
) : (MeasureRecord, Int) -> Unit {
    override fun invoke(data: MeasureRecord, position: Int) {
        if (!activity.isEditing && !activity.isBatchMode) {
            if (!activity.isEditing && !activity.isBatchMode) {
                ToastUtils.showToast(
                    activity.hostContext(),
                    activity.resources.getString(R.string.please_open_chose_mode)
                )
            }
            return
        }
        data.isHistorySelected = !data.isHistorySelected
        controller.updateChooseIcon()
        // In batch mode the record ends selected whatever the toggle gave, and its server id and
        // timestamp are synced to the activity.
        if (activity.isBatchMode) {
            data.isHistorySelected = true
        }
        if (data.isHistorySelected) {
            if (activity.isBatchMode) {
                activity.syncSelection(data.serverId, data.measureTimeStamp)
            }
            activity.selectedList.add(data)
        } else {
            activity.selectedList.remove(data)
        }
        activity.refreshBottomBar()
    }
}
