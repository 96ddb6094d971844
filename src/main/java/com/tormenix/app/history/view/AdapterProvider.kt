/*
 * Supplies a history adapter on demand; each invoke delegates to the activity's createAdapter and
 * caches nothing.
 */
package com.tormenix.app.history.view

import adapter.HistoryBaseAdapter
import model.HistoryItem

internal class AdapterProvider(
    private val activity: NewHistoryActivity
) : () -> HistoryBaseAdapter<HistoryItem> {
    override fun invoke(): HistoryBaseAdapter<HistoryItem> = activity.createAdapter()
}
