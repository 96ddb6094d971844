/*
 * View contract for assigning measurements to users. By default a successful allocation just calls
 * finishWithResult, so implementers need not override it.
 */
package view

import android.content.Context
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.UserModel

interface UserAssignView : BasePresenter.BaseView {
    fun showAllocationError()
    fun showAllocationSuccess() = finishWithResult()
    fun showUserList(userList: ArrayList<UserModel>)
    fun getViewContext(): Context
    fun finishWithResult()
}
