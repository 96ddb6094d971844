/*
 * Handles a popup choice. The first option adds the current user's records from the start-to-end
 * range to the selection. Any other option loads the records before the end date as the list. Both
 * paths then mark data loaded, resubmit and refresh the bottom bar.
 */
package com.tormenix.app.history.view

import com.tormenix.app.history.interfaces.HistoryInterface
import record.MeasureRecord

internal class SwitchHistoryListener(
    private val options: List<String>,
    private val activity: NewHistoryActivity
) : (String) -> Unit {
    override fun invoke(item: String) {
        // options must be non-empty, since options[0] is read on every call; currentUser!! throws
        // if no user is set.
        if (item == options[0]) {
            val all = activity.historyRepository().queryHistory(
                activity.userStore().currentUser!!.userId,
                activity.startDate,
                activity.endDate
            )
            // Selected entries that share a serverId with a queried record are dropped before
            // addAll. For example, selected id 5 plus queried ids 5 and 7 ends with one 5 and one
            // 7.
            for (r in all) {
                val sameList = ArrayList<MeasureRecord>()
                for (r1 in activity.selectedList) {
                    if (r1.serverId == r.serverId) {
                        sameList.add(r1)
                    }
                }
                for (r3 in sameList) {
                    activity.selectedList.remove(r3)
                }
            }
            activity.selectedList.addAll(all)
        } else {
            val oldList = activity.historyRepository().queryHistoryBefore(
                activity.userStore().currentUser!!.userId,
                activity.endDate
            )
            activity.replaceList(oldList as ArrayList<HistoryInterface>)
        }
        activity.setDataLoaded(true)
        activity.submitHistory(activity.currentHistory)
        activity.refreshBottomBar()
    }
}
