package records

import account.BabyRecordRepo
import android.content.Context
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import logging.AppLog
import mapper.BabyConverter
import users.CurrentUserManager

/**
 * A user's growth records (weight, height, head girth) between the phone and the account server,
 * over account.BabyRecordRepo (the same calls as repository.GrowthRecordRepository's fetchRecords /
 * uploadRecords / syncRecords). [fetchRecords]: brings the server's records to the phone page by
 * page from the user's cursor, then sends "broadcast_baby_measure_data_update". [uploadRecords]:
 * sends the user's records not uploaded yet and marks them uploaded once the server took them.
 * Both need an account (owner user); without one nothing is asked.
 */
object RecordSyncManager {

    fun fetchRecords(userId: Long, context: Context) {
        BabyRecordRepo.syncUser(userId, context)
    }

    fun uploadRecords(userId: Long, context: Context) {
        if (!CurrentUserManager.hasOwnerUser()) return
        val pending = BabyRecordRepo
            .listByUploadState(BabyRecordRepo.getOfflineFilter(), System.currentTimeMillis())
            .filter { it.userId == userId }
        if (pending.isEmpty()) return
        val batches = pending.map { BabyConverter.toDownloadBean(BabyConverter.toEvreVik(it)) }
        BabyRecordRepo.insertMeasuredBatch(batches)
            .subscribe(object : BaseObserver<DownloadEvreVikDataBean>(context) {
                override fun onNext(t: DownloadEvreVikDataBean) {
                    pending.forEach { record ->
                        record.uploadStatus = 1
                        BabyRecordRepo.insert(record)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.e("RecordSyncManager", "growth record upload of user $userId failed: $e")
                }
            })
    }
}
