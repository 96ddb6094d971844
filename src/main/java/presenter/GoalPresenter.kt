package presenter

import com.tormenix.app.base.BasePresenter
import contract.GoalView
import service.GoalService

class GoalPresenter(view: GoalView) : BasePresenter<GoalView>(view) {

    /**
     * Lazy, so creating the presenter does not build a GoalService.
     */
    private val goalService by lazy { GoalService() }

    fun loadGoalType7() {
        goalService.fetchGoalStats(7).subscribe { }
    }

    fun loadGoalType8() {
        goalService.fetchGoalStats(8).subscribe { }
    }

    companion object
}
