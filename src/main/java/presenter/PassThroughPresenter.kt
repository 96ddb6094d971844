/*
 * Presenter for a PassThroughView whose lifecycle and loading hooks each only defer to
 * BasePresenter, adding no behavior of their own.
 */
package presenter

import com.tormenix.app.base.BasePresenter
import contract.PassThroughView

class PassThroughPresenter(view:PassThroughView) : BasePresenter<PassThroughView>(view) {

    override fun onStart() {
        super.onStart()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

}
