/*
 * Contract a user-list screen implements so that its presenter can ask it to refresh or to show an
 * empty state.
 */
package userlist

import com.tormenix.app.base.BasePresenter

interface UserListView : BasePresenter.BaseView{
    fun refresh()
    fun showEmpty()
}
