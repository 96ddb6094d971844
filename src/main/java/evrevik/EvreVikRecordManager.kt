/*
 * Records one weight measurement for a user and, when an owner account exists, also uploads it.
 * uploadMeasure fills an EvreVikDataModel and saves it locally first. If UserAccount reports no
 * owner user, it stops there. Otherwise it sends a one-item batch, stores each growth record the
 * server returns as synced and uploaded, and then calls updateWeight. updateWeight changes the
 * user's stored weight only when the new record's day is not earlier than the stored measurement
 * day.
 */
package evrevik

import android.content.Context
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean as UploadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import mapper.BabyConverter as MeasureMapper
import logging.AppLog
import dateutil.DateUtils
import account.BabyRecordRepo as MeasureDao
import dao.UserAccount
import account.BabyRecordRepo as EvreVikApi
import java.util.Date

//宝宝上传成长记录业务类
object EvreVikRecordManager {

    /**
     * Created on first use and used only by updateWeight; the owner check in uploadMeasure builds
     * its own UserAccount.
     */
    private val userAccount: UserAccount by lazy {
        UserAccount()
    }

    fun uploadMeasure(context: Context, userId: Long, weight: Float, mac: String, date: Date) {
        val evreVikDataModel = EvreVikDataModel()
        evreVikDataModel.userId = userId
        evreVikDataModel.mac = mac
        evreVikDataModel.weight = weight
        // The start-of-day value is kept in seconds and multiplied by 1000 again before
        // updateWeight, e.g. 86400000 becomes 86400, then 86400000.
        evreVikDataModel.recordTimestamp = DateUtils.getZeroTimestamp(date) / 1000
        evreVikDataModel.timestamp = DateUtils.getTimestamp(date)
        val uploadModel = MeasureMapper.toDownloadBean(evreVikDataModel)
        // The local row is written before the owner check, so a measurement is kept even when
        // nothing is uploaded.
        MeasureDao.insert(MeasureMapper.toEntity(evreVikDataModel))
        if (!UserAccount().hasOwnerUser()) {
            return
        }
        val uploadModelList = mutableListOf<UploadEvreVikDataBean>()
        uploadModelList.add(uploadModel)
        EvreVikApi.insertMeasuredBatch(uploadModelList)
            .subscribe(object : BaseObserver<DownloadEvreVikDataBean>(context) {
                override fun onNext(t: DownloadEvreVikDataBean) {
                    super.onNext(t)
                    // If growthRecords is null, nothing is stored, the weight is not updated and
                    // no success is logged.
                    t.growthRecords?.let { growthRecords ->
                        for (i in growthRecords.indices) {
                            val growthRecord = growthRecords[i]
                            val entity = MeasureMapper.toEntity(growthRecord)
                            entity.syncStatus = 1
                            entity.uploadStatus = 1
                            MeasureDao.insert(entity) // 保存到本地数据库
                        }
                        //跟新体重值
                        updateWeight(
                            evreVikDataModel.userId,
                            evreVikDataModel.weight,
                            evreVikDataModel.recordTimestamp * 1000
                        );
                        AppLog.info(
                            javaClass.simpleName,
                            "上传成长记录成功"
                        )
                    }
                }

                // Failure is only logged; the row saved before the upload stays in the database.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.info(
                        javaClass.simpleName,
                        "上传成长记录失败----------" + e.localizedMessage
                    )
                }
            })

    }

    /**
     * 更新体重值
     */
    fun updateWeight(userId: Long, weight: Float, timestamp: Long) {
        // Zero or negative weights never replace the stored value.
        if (weight <= 0) {
            return
        }
        val bean = userAccount.getUserByServerId(userId)
        if (bean != null) {
            // With no stored measureTime, the start of the current day is used, so only records
            // dated today or later are applied.
            val oldTimestamp = (bean.measureTime ?: Date()).let {
                DateUtils.getZeroTimestamp(it)
            }
            // A record from the same day as the stored one passes, since both are start-of-day
            // values and are equal; an earlier day is ignored.
            if (timestamp >= oldTimestamp) {
                bean.weight = weight
                bean.measureTime = Date(timestamp)
                userAccount.saveUserInfo(bean)
            }
        }
    }

}
