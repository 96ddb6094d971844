package scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The schedulers the app runs work on.
 */
object SchedulerProvider {
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
