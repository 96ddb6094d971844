/*
 * View contract that shows system model rows and reports its current system type.
 */
package presenter

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.SystemModel

interface SystemView:BasePresenter.BaseView{
    fun showSystemModels(data:List<SystemModel>)
    fun currentSystemType():Int
}
