/*
 * Fetches the list only when subscribed, parses it with Gson and emits at most one
 * UnknownMeasureData before completing.
 */
package repo

import api.ApiClient
import base.BaseRepository
import com.google.gson.Gson
import io.reactivex.Observable
import measureresult.UnKnownResult
import network.RequestParams
import result.UnknownMeasureData
import java.util.ArrayList

/**
 * The account's unknown measurements on the server (measurement_temps/list_measurement_temps.json,
 * answer measurement_temps_ary; deleting and giving them to a user is unknownmeasure.UnknownMeasureApi).
 */
object MeasuredDataRepo : BaseRepository() {

    const val LIST = "measurement_temps/list_measurement_temps.json"

    @JvmStatic
    fun fetchUnknown(): Observable<UnknownMeasureData> = Observable.create<UnknownMeasureData> { emitter ->
        val answer = ApiClient.getInstance().get(LIST, RequestParams())
        // A null answer ends the stream with no item, so subscribers get only onComplete.
        if (answer != null) {
            val parsed = Gson().fromJson(answer, UnKnownResult::class.java)
            // Null entries are dropped, and a missing list passes null rather than an empty list.
            val list = parsed?.unknownDataList?.filterNotNull()?.let { ArrayList(it) }
            emitter.onNext(UnknownMeasureData(list))
        }
        emitter.onComplete()
    }.applySchedulers()
}
