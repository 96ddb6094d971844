package unknownmeasure

import api.ApiClient
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.RequestParams

/**
 * Server calls for the measurements kept on the server that matched no user of the account (the
 * "unknown" measurements a Wi-Fi scale uploads): delete some of them, or give them to one user,
 * who then owns them as ordinary measurements. Ids are a comma-separated list of the measurements'
 * server ids (UnKnownData.dataId). Each call is sent through api.ApiClient when subscribed (on the
 * io scheduler, answered on the main thread) and emits the answer's status_code (20000); an expired
 * session completes without a value (ApiClient has sent the logout broadcast), any other failure
 * is the stream's error.
 */
object UnknownMeasureApi {

    const val DELETE = "measurement_temps/delete_measurement_temps.json"
    const val DISTRIBUTE = "measurement_temps/distribute_measurement_temps.json"

    /** This object, as callers that use `X.instance` / `X.query` reach it. */
    @JvmField
    val instance: UnknownMeasureApi = this

    @JvmField
    val query: UnknownMeasureApi = this

    /** Deletes the unknown measurements with these server ids ("3,7,9"). */
    @JvmStatic
    fun delete(ids: String): Observable<Int> =
        call { ApiClient.getInstance().post(DELETE, RequestParams().putString("ids", ids)) }

    /** Gives the unknown measurements with these server ids ("3,7,9") to the user [userId]. */
    @JvmStatic
    fun distribute(ids: String, userId: Long): Observable<Int> =
        call {
            ApiClient.getInstance().post(
                DISTRIBUTE,
                RequestParams().putString("ids", ids).putLong("user_id", userId)
            )
        }

    /** Same as [delete] (BikeEventPresenter's name). */
    fun deleteByIds(ids: String): Observable<Int> = delete(ids)

    /** Same as [distribute] (BikeEventPresenter's name for giving the ids to a user). */
    fun findByIdsAndDay(ids: String, userId: Long): Observable<Int> = distribute(ids, userId)

    /** Same as [distribute] (UserAssignPresenter's name for giving the ids to a user). */
    fun deleteData(ids: String, userId: Long): Observable<Int> = distribute(ids, userId)

    private fun call(request: () -> JsonObject?): Observable<Int> = Observable.create<Int> { emitter ->
        val answer = request()
        if (emitter.isDisposed) return@create
        if (answer != null) {
            val code = answer.get("status_code")
            emitter.onNext(if (code != null && !code.isJsonNull) code.asInt else 20000)
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
