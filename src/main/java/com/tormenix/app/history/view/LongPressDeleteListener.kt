/*
 * Long-pressing a record starts a two-dialog delete. The record is marked selected, a first
 * confirm opens a stricter second warning, and only a second confirm deletes it through the
 * repository. Cancelling at either step restores the record's earlier selection flag.
 */
package com.tormenix.app.history.view

import com.tormenix.app.R
import dialog.CommonDialog
import record.MeasureRecord

internal class LongPressDeleteListener(
    private val activity: NewHistoryActivity
) : (MeasureRecord, Int) -> Unit {
    override fun invoke(data: MeasureRecord, position: Int) {
        val deleteList = ArrayList<MeasureRecord>()
        // The flag is saved so that a cancel can put it back; for example, an unselected record
        // stays unselected after cancel.
        val wasSelected = data.isHistorySelected
        data.isHistorySelected = true
        // The list holds only this record, so the delete covers just what was long-pressed.
        deleteList.add(data)
        val content = activity.resources.getString(R.string.delete_history_data)
        CommonDialog.Builder()
            .setMessage(content)
            .setActivity(activity)
            .setButtons(R.string.cancel, R.string.sure)
            .setOnConfirm { result: Int ->
                confirmDelete(activity, deleteList, result, wasSelected)
                Unit
            }
            .build()
            .show()
    }

    companion object {
        private fun confirmDelete(
            activity: NewHistoryActivity,
            deleteList: ArrayList<MeasureRecord>,
            which: Int,
            wasSelected: Boolean
        ) {
            // A button result of 1 counts as confirm; any other value is treated as cancel.
            if (which == 1) {
                CommonDialog.Builder()
                    .setMessage(R.string.careful_delete_data)
                    .setActivity(activity)
                    .setButtons(R.string.cancel, R.string.sure)
                    .setOnConfirm { result: Int ->
                        deleteSelected(activity, deleteList, result, wasSelected)
                        Unit
                    }
                    .build()
                    .show()
            } else {
                deleteList.forEach { it.isHistorySelected = wasSelected }
            }
        }

        private fun deleteSelected(
            activity: NewHistoryActivity,
            deleteList: ArrayList<MeasureRecord>,
            result: Int,
            wasSelected: Boolean
        ) {
            if (result == 1) {
                // The records are passed to the delete together with the activity's end date and
                // minimum date.
                activity.historyRepository().deleteHistory(
                    deleteList,
                    activity.endDate,
                    activity.minDate
                )
            } else {
                deleteList.forEach { it.isHistorySelected = wasSelected }
            }
        }
    }
}
