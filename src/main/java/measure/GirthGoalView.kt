package measure

/** The girth goal screen as its presenter (measure.SpanLayoutFactory) sees it. */
interface GirthGoalView {
    /** The goal was stored. */
    fun showSetGoalSuccess()

    /** The chosen goal equals the part's latest value: there is nothing to reach. */
    fun showReselectTarget()

    /** The part has no measurement yet, so a goal has no starting point. */
    fun showPlzInitGirth()
}
