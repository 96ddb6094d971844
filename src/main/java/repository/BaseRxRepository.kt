/*
 * Base for repositories that run Rx streams: applyScheduler makes an observable subscribe on the
 * io scheduler and deliver on the ui scheduler, both defaulting to ThreadHelper threads.
 */
package repository

import helper.ThreadHelper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

abstract class BaseRxRepository(
    private val ioScheduler: Scheduler = ThreadHelper.ioThread,
    private val uiScheduler: Scheduler = ThreadHelper.uiThread.scheduler
) {

    private var disposable: Disposable = Disposables.empty()

    fun <T> applyScheduler(observable: Observable<T>): Observable<T> {
        return observable
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
    }
}
