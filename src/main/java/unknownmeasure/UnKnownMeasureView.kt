package unknownmeasure

import app.lorvetor.BikeEventView

/**
 * The unknown-measurements screen as its presenter (BikeEventPresenter) sees it: told when the
 * chosen measurements were given to a user ([onDistributeSuccess]) or deleted
 * ([onDeleteSuccess]).
 */
interface UnKnownMeasureView : BikeEventView {

    /** The chosen measurements now belong to the user they were given to. */
    fun onDistributeSuccess()

    /** The chosen measurements were deleted. */
    fun onDeleteSuccess()

    /** The presenter's "given to a user" callback. */
    override fun refreshContent() = onDistributeSuccess()

    /** The presenter's "deleted" callback. */
    override fun refreshList() = onDeleteSuccess()

    /** Nothing is shown that would have to be cleared apart from the chosen rows. */
    override fun clearContent() {}
}
