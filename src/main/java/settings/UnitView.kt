/*
 * Contract through which the unit presenter hands its weight or height option list to the screen.
 */
package settings

import com.tormenix.app.base.BasePresenter

interface UnitView : BasePresenter.BaseView {
    fun showUnits(productsList: List<UnitData>)
}
