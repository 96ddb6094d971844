/*
 * Joins the ids of the selected unknown records into one comma-separated string and sends it to
 * the measurement API. The API call either deletes the records or assigns them to a goal id. When
 * the call emits a result, the view refreshes its list or its content. Failures go through the
 * base observer's handling and are logged with the ids.
 */
package app.lorvetor

import android.annotation.SuppressLint
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.result.UnKnownData
import logging.AppLog
import unknownmeasure.UnknownMeasureApi

class BikeEventPresenter(view: BikeEventView) : BasePresenter<BikeEventView>(view) {


    // 数据删除
    @SuppressLint("CheckResult")
    fun deleteRecords(deleteList: List<UnKnownData>) {
        // The list must not be empty, because element 0 is read directly. For example, ids 5, 8
        // and 9 become "5,8,9".
        var dataids = deleteList[0].dataId.toString()
        for (i in 1 until deleteList.size) {
            dataids = "$dataids,${deleteList[i].dataId}"
        }
        UnknownMeasureApi.instance.deleteByIds(dataids).subscribe(object : BaseObserver<Int>(view) {

            override fun onNext(o: Int) {
                onSuccess(o)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                AppLog.d("he", "$dataids" + "删除失败")

            }

            fun onSuccess(i: Int) {
                AppLog.d("he", "$dataids" + "数据成功删除")

                //删除数据成功刷新数据源
                view.refreshList()

            }
        })
    }

    // 数据分配
    @SuppressLint("CheckResult")
    fun assignRecords(deleteList: List<UnKnownData>, goalId: Long) {
        // The ids are joined the same way as in deleteRecords, and the goal id is passed as a
        // separate argument.
        var dataids = deleteList[0].dataId.toString()
        for (i in 1 until deleteList.size) {
            dataids = "$dataids,${deleteList[i].dataId}"
        }
        UnknownMeasureApi.instance.findByIdsAndDay(dataids, goalId).subscribe(object : BaseObserver<Int>(view) {

            override fun onNext(o: Int) {
                onSuccess(o)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                AppLog.d("he", "$dataids" + "分配失败" + goalId)

            }

            fun onSuccess(i: Int) {
                AppLog.d("he", "$dataids" + "数据成功分配" + goalId)
                //分配数据成功刷新数据源
                view.refreshContent()
            }
        })
    }
}
