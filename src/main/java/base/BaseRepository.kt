package base

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the repositories that call the app's server: applySchedulers runs the request on the io
 * scheduler and delivers on the main thread. Kotlin subclasses write `obs.applySchedulers()`, Java
 * subclasses `applySchedulers(obs)`.
 */
abstract class BaseRepository {

    fun <T> Observable<T>.applySchedulers(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** The same, under the names DeviceRepository and WspScaleRepository call. */
    fun <T> transform(obs: Observable<T>): Observable<T> = obs.applySchedulers()

    fun <T> prepareThread(obs: Observable<T>): Observable<T> = obs.applySchedulers()
}
