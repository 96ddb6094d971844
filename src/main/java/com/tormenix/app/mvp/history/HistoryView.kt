package com.tormenix.app.mvp.history

import com.tormenix.app.base.BasePresenter
import record.MeasureRecord

/** The history screen as its [HistoryPresenter] sees it. */
interface HistoryView : BasePresenter.BaseView {

    /** The screen is built and its presenter started: register receivers and load the first month. */
    fun onEnter()

    /** The records of the month asked for in [HistoryPresenter.loadHistoryList], oldest first. */
    fun onDataLoaded(list: List<MeasureRecord>)

    /** Records were deleted; [isSetting] is the girth flag of the deletion. */
    fun deleteHistory(isSetting: Boolean)
}
