/*
 * Binds a ScaleView to the base presenter and adds no behavior of its own.
 */
package presenter

import com.tormenix.app.base.BasePresenter
import view.ScaleView

class ScalePresenter(view: ScaleView) : BasePresenter<ScaleView>(view) {

}
