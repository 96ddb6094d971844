package view

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.UserModel

/**
 * The list may be null; allocation reports either success or error.
 */
interface UserAssignView : BasePresenter.BaseView {
    fun showAllocationError()
    fun showAllocationSuccess()
    fun showUserList(userList: ArrayList<UserModel>?)
}
