package api

import com.google.gson.JsonObject
import config.ApiConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The account server's call that sets the remark of an uploaded measurement. */
class RemarkApi {

    private interface Api {
        @FormUrlEncoded
        @POST(MEASUREMENT_REMARK)
        fun updateRemark(
            @Field("measurement_id") measurementId: String,
            @Field("remark") remark: String
        ): Observable<JsonObject>
    }

    private val api: Api by lazy { ApiConfig.retrofit().create(Api::class.java) }

    /** Sends the remark of the measurement with this server id; results arrive on the main thread. */
    fun updateRemark(measurementId: String, remark: String): Observable<JsonObject> =
        api.updateRemark(measurementId, remark)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val MEASUREMENT_REMARK = "measurements/update_remark.json"
    }
}
