package manager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the app's background managers (singletons that talk to the server on their own, outside
 * any screen): their calls run on the io scheduler and answer on the main thread.
 */
open class BaseManager {

    /** The call, run on the io scheduler, answering on the main thread. */
    fun <T> execute(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
