/*
 * Callback a girth presenter invokes once the save and broadcast finish.
 */
package app.lorvetor

import com.tormenix.app.base.BasePresenter

interface GirthView : BasePresenter.BaseView {
    fun onGirthSaved()
}
