package helper

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's two thread pools for Rx work: ioThread for blocking work, uiThread.scheduler for the
 * Android main thread.
 */
object ThreadHelper {
    val ioThread: Scheduler
        get() = Schedulers.io()

    val uiThread = UiThread

    object UiThread {
        val scheduler: Scheduler
            get() = AndroidSchedulers.mainThread()
    }
}
