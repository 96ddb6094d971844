/*
 * Applies a new start date, then resyncs history for the shown user; setStartDate must run first
 * so the sync reads the new range.
 */
package com.tormenix.app.history.view

import users.CurrentUserManager
import java.util.Date

internal class DateChangeHandler(
    private val activity: NewHistoryActivity
) : (Date) -> Unit {
    override fun invoke(date: Date) {
        activity.setStartDate(date)
        val userId =
            if (activity.userId != 0L)
                activity.userId
            else
                CurrentUserManager.currentUser!!.id
        activity.historyRepository().syncHistory(userId, activity.startDate, activity.endDate)
    }
}
