package api

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.RequestParams

/**
 * The measure method (the body-composition formula) of an area: the server answers it with the
 * area code (commons/set_area_code.json, key method).
 */
class MeasureApi {

    fun getMeasureMethod(areaCode: String): Observable<MeasureMethodResult> =
        Observable.fromCallable {
            val json = ApiClient.getInstance().post(AREA_CODE, RequestParams().putString("area_code", areaCode))
            val code = json?.get("status_code")?.takeIf { !it.isJsonNull }?.asInt ?: -1
            val method = json?.get("method")?.takeIf { !it.isJsonNull }?.asInt ?: 0
            MeasureMethodResult(code, method)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val AREA_CODE = "commons/set_area_code.json"

        @JvmField
        val instance = MeasureApi()
    }
}
