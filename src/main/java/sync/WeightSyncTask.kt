package sync

import com.tormenix.app.base.BaseApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import users.CurrentUserManager

/**
 * The main screen's data sync when sync is on: brings the owner's measurements and user data from
 * the server (DataSync) and emits the id of the user synced; completes empty without an owner.
 */
class WeightSyncTask {

    fun start(): Observable<Long> = Observable.defer {
        val owner = CurrentUserManager.mainUser
        if (owner == null) {
            Observable.empty()
        } else {
            DataSync.sync(owner.id, BaseApplication.getAppContext())
            Observable.just(owner.id)
        }
    }.subscribeOn(AndroidSchedulers.mainThread())
}
