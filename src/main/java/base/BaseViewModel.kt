package base

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the view models that call the app's server for a screen: applySchedulers runs a request
 * on the io scheduler and delivers its results on the main thread; attach keeps the screen's
 * application context.
 */
abstract class BaseViewModel {

    /** The application context of the screen attached last; null before attach. */
    var context: Context? = null
        private set

    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun <T> applySchedulers(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
