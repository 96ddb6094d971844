/*
 * Runs a background sync of measurement records for one user id at a time, started through start()
 * with the id in an intent extra. onStartCommand skips ids already marked in syncing, startSync
 * marks the id and subscribes to either an upload of unsynced records or a full sync, and
 * SyncSubscriber decides on each emitted record whether to run another round or finish. Progress,
 * completion and failure go out as local broadcasts carrying the user id. The syncing entry is
 * cleared on completion or error unless a later round has taken it over.
 */
package com.torravel.foreign.service.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.util.LongSparseArray
import com.torravel.foreign.base.BaseSubscriber
import com.torravel.foreign.domain.measure.dao.MeasureEntity
import com.torravel.foreign.domain.util.log.AppLogger
import com.torravel.foreign.measure.repository.MeasureRepository
import rx.android.schedulers.AndroidSchedulers

class SynMeasuredDataService : Service() {
    // 缓存同步的id
    val syncing = LongSparseArray<Boolean>()


   public override fun onBind(intent: Intent): IBinder {
        return SyncBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A missing extra reads as 0, and 0 is treated as no user, so nothing is started.
            val userId = intent.getLongExtra("key_user_id", 0)
            if (userId != 0L) {
                // A null entry means this id was never started or was already cleared, so both
                // null and false allow a new sync.
                val isSyncing = syncing[userId]
                if (isSyncing == null || !isSyncing)//没有在同步
                {
                    startSync(userId)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startSync(userId: Long) {
        syncing.put(userId, true)

        val unsyncedMeasures = MeasureRepository.getUnsyncedMeasures()
        // Pending local records are uploaded first; only when none are left does a full sync for
        // the user run.
        val syncObservable = if (unsyncedMeasures.isNotEmpty()) {
            MeasureRepository.uploadMeasures(userId, unsyncedMeasures)
        } else {
            MeasureRepository.syncAll(userId)
        }

        syncObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncSubscriber(userId))

    }

    private inner class SyncSubscriber internal constructor(private val userId: Long) : BaseSubscriber<MeasureEntity>() {
        // Set once this chain has started the next round, which then owns the syncing entry.
        private var handedOff = false

        override fun onNext(measureEntity: MeasureEntity) {
            // A record with syncStatus 1, or any unsynced record left in the repository, starts
            // another round; for example, countUnsynced returning 3 calls startSync again and
            // sends actionUpdate instead of actionUpdateAll.
            if (measureEntity.syncStatus == 1 || MeasureRepository.countUnsynced() > 0) {
                AppLogger.logWithTag("hdr", "数据没有同步完,继续同步")
                handedOff = true
                startSync(userId)
                broadcast(SynMeasuredDataService.actionUpdate)
            } else {
                AppLogger.logWithTag("hdr", "数据同步完成")
                broadcast(SynMeasuredDataService.actionUpdateAll)
            }
        }

        private fun broadcast(action: String) {
            val intent = Intent(action).putExtra("key_user_id", userId)
            LocalBroadcastManager.getInstance(this@SynMeasuredDataService)
                    .sendBroadcast(intent)
        }


        override fun onCompleted() {
            super.onCompleted()
            // After a handoff the next round has put its own entry, so removing it here would let
            // a duplicate sync start.
            if (!handedOff) syncing.remove(userId)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (!handedOff) syncing.remove(userId)
            broadcast(SynMeasuredDataService.actionUpdateError)
        }
    }

    inner class SyncBinder : Binder()

    companion object {
        val actionUpdate
            get() = "action_measured_data_update"

        val actionUpdateAll: String
            get() = "action_measured_data_update_all"

        @JvmStatic
        val actionUpdateError: String
            get() = "action_measured_data_update_error"

        @JvmStatic
        fun start(context: Context, userId: Long) {
            // The id reaches onStartCommand, where a call for an id that is still syncing is
            // ignored.
            context.startService(Intent(context, SynMeasuredDataService::class.java)
                    .putExtra("key_user_id", userId))
        }
    }
}
