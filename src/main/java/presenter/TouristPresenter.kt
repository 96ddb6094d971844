package presenter

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.domain.measure.dao.MeasuredDataDao
import database.DatabaseManager
import logging.AppLog
import repository.UserRepository
import sync.SyncView
import users.CurrentUserManager
import java.util.concurrent.Executors

/**
 * Moves a guest's data to the account that was just made or logged into (TouristSyncActivity):
 * the measurements of the device's local user (AccountType 1, the guest) become the measurements
 * of the account's user the app works for (the current user, else the account's owner). A
 * measurement that user already has at the same time stays and the guest's copy is dropped. The
 * view is told when it is over, also when there was nothing to move or the move failed.
 */
class TouristPresenter(view: SyncView) : BasePresenter<SyncView>(view) {

    private val userRepository by lazy { UserRepository() }

    fun start() {
        executor.execute {
            try {
                AppLog.d(TAG, "moved ${moveGuestData()} guest measurements")
            } catch (e: Exception) {
                AppLog.e(TAG, "guest data not moved: $e")
            }
            view.showReminder()
        }
    }

    /** Moves the rows in one transaction; returns how many now belong to the owner. */
    private fun moveGuestData(): Int {
        val guest = userRepository.defaultUser ?: return 0
        val owner = CurrentUserManager.currentUser?.takeIf { !it.isGuest }?.id
            ?: userRepository.firstOwnerUser?.id ?: return 0
        val table = DatabaseManager.daoSession.measuredDataDao
        val rows = table.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(guest.id)).list()
        var moved = 0
        table.database.beginTransaction()
        try {
            for (row in rows) {
                val taken = table.queryBuilder().where(
                    MeasuredDataDao.Properties.UserId.eq(owner),
                    MeasuredDataDao.Properties.TimeStamp.eq(row.timeStamp)
                ).count() > 0
                if (taken) {
                    table.delete(row)
                } else {
                    row.userId = owner
                    table.update(row)
                    moved++
                }
            }
            table.database.setTransactionSuccessful()
        } finally {
            table.database.endTransaction()
        }
        return moved
    }

    companion object {
        private const val TAG = "TouristPresenter"
        private val executor = Executors.newSingleThreadExecutor()
    }
}
