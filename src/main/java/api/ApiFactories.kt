package api

import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Call adapters for the Retrofit instances. rxAdapterFactory makes calls that run on the io
 * scheduler when subscribed; rxAdapterFactoryAlt makes calls that run on the subscribing thread,
 * for callers that choose their own schedulers.
 */
object ApiFactories {
    val rxAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
    val rxAdapterFactoryAlt: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
}
