/*
 * Runs the user-assignment screen: it loads users from ScaleRepository into the view and sends the
 * selected unknown measurements to UnknownMeasureApi for a chosen user. The measurement ids go as
 * one comma-separated string, and the reply goes to the view's success or error callback.
 */
package presenter

import unknownmeasure.UnknownMeasureApi
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.result.UnKnownData
import com.tormenix.app.user.model.UserModel
import source.ScaleRepository
import logging.AppLog
import view.UserAssignView

class UserAssignPresenter(view: UserAssignView) : BasePresenter<UserAssignView>(view) {

    private val repository: ScaleRepository = ScaleRepository()

    fun loadUsers() {
        // The cast needs the repository's list to be an ArrayList at runtime, otherwise it throws
        // ClassCastException.
        view.showUserList(repository.userList as ArrayList<UserModel>)
    }

    /** Shows the users (same as [loadUsers]). */
    fun start() = loadUsers()

    /** Same as [allocateData]. */
    fun assignData(deleteList: MutableList<UnKnownData>, userId: Long) = allocateData(deleteList, userId)

    /**
     * Assigns the given unknown measurements, as a comma-separated id list, to the user [userId].
     */
    fun allocateData(deleteList : MutableList<UnKnownData>, userId: Long) {
        // With two or more items the ids are joined by commas, so ids 4, 7 and 9 give "4,7,9". A
        // single item is converted directly, and an empty list throws at deleteList[0].
        val dataIds: String = if (deleteList.size > 1) {
            var str = StringBuilder()
            var i = 0
            for (allocate in deleteList) {
                if (i != 0) {
                    str.append(",")
                }
                str.append(allocate.dataId)
                i++
            }
            str.toString()
        } else {
            deleteList[0].dataId.toString()
        }
        val observable = UnknownMeasureApi.query.deleteData(dataIds, userId)
        observable.subscribe(object :BaseObserver<Int>(view){

            override fun onNext(t: Int) {
                onAssignSuccess(t)
            }

            private fun onAssignSuccess(result:  Int) {
                AppLog.debug("he", "${dataIds}数据成功分配$userId")
                // The qualifier picks the presenter's view rather than any view member of
                // BaseObserver.
                this@UserAssignPresenter.view.showAllocationSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                this@UserAssignPresenter.view.showAllocationError()
                AppLog.debug("he", "${dataIds}分配失败$userId")
            }
        })

    }

}
