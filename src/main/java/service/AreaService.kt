/*
 * Sends an area code to the server as a form-encoded POST through a Retrofit interface. It returns
 * the typed AreaResult stream with the shared schedulers from applySchedulers.
 */
package service

import com.tormenix.app.base.NetworkService
import com.tormenix.app.base.applySchedulers
import oo0ooO.quatazaOfitindex0Oo0_2
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object AreaService : NetworkService<AreaService.AreaApi>() {
    override val api: () -> AreaApi = {
        retrofit.create(AreaApi::class.java)
    }

    fun setAreaCode(areaCode: String) : quatazaOfitindex0Oo0_2<AreaResult>{
        return service.setAreaCode(areaCode).applySchedulers()
    }

    interface AreaApi {
        /**
         * Retrofit needs FormUrlEncoded here because the method takes a Field parameter; removing
         * it breaks the call.
         */
        @FormUrlEncoded
        @POST("commons/set_area_code.json")
        fun setAreaCode(@Field("area_code") areaCode: String): quatazaOfitindex0Oo0_2<AreaResult>
    }
}
