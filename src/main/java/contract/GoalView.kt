package contract

import com.tormenix.app.base.BasePresenter

/**
 * The goal screen (com.tormenix.app.system.view.activity.SetGoalActivity) as presenter.GoalPresenter
 * sees it. [onSaveSuccess]: the goal was stored. SetGoalActivity also implements
 * onDataLoaded(scale.ScaleReading), which belongs here once scale.ScaleReading exists.
 */
interface GoalView : BasePresenter.BaseView {
    fun onSaveSuccess()
}
