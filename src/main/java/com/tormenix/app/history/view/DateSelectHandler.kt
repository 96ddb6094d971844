/*
 * A picked date item becomes the start date before the reload, so the reload sees the new date.
 */
package com.tormenix.app.history.view

import model.DateItem

internal class DateSelectHandler(
    private val activity: NewHistoryActivity
) : (DateItem) -> Unit {
    override fun invoke(item: DateItem) {
        activity.setStartDate(item.date)
        activity.reloadData()
    }
}
