/*
 * View contract told of a loaded UserModel or a cleared user.
 */
package mvp

import com.tormenix.app.user.model.UserModel

import com.tormenix.app.base.BasePresenter.BaseView

interface UserView : BaseView {
    fun onUserLoaded(user: UserModel)
    fun onUserCleared()
}
