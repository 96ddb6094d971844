package contract

import com.tormenix.app.base.BasePresenter
import report.MeasureReport

/**
 * The goal screen (com.tormenix.app.system.view.activity.SetGoalActivity) as presenter.GoalPresenter
 * sees it. [onSaveSuccess]: the goal was stored. [onDataLoaded]: the report of the user's newest
 * measurement, whose weight and body fat bars the screen shows.
 */
interface GoalView : BasePresenter.BaseView {
    fun onSaveSuccess()

    fun onDataLoaded(scaleData: MeasureReport)
}
