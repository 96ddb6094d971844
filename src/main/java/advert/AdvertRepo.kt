package advert

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import config.ApiConfig
import io.reactivex.Observable
import network.RequestParams

/**
 * The advertisement a page shows (ad_type: which page, e.g. 2 the girth measuring page). The
 * server answers "banner" {picture, jump_link} when one is published for that page, and no
 * "banner" otherwise.
 */
class AdvertRepo : BaseRepository() {

    private val apiService: ApiClient by lazy { ApiClient.create() }

    fun getBanner(adType: Int): Observable<JsonObject> {
        return Observable.create<JsonObject> { emitter ->
            val params = RequestParams()
            params.put("ad_type", adType)
            val result = apiService.get(ApiConfig.baseUrl + SHOW_ADVERTISEMENT, params)
            if (result != null) emitter.onNext(result)
            emitter.onComplete()
        }.applySchedulers()
    }

    companion object {
        const val SHOW_ADVERTISEMENT = "advertisements/show_advertisement.json"
    }
}
