package api

import com.google.gson.JsonObject
import com.tormenix.app.system.model.DeviceMarketInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app stores where the app can be rated, as the account server lists them
 * (apps/list_app_markets.json for a brand: markets of {icon, id, url, name}). The list comes on
 * the main thread; a refused call emits an empty list.
 */
class MarketApi {

    fun getMarketInfos(brand: String): Observable<List<DeviceMarketInfo>> =
        ApiClient.service.getUserCall(PATH, mapOf("brand" to brand))
            .map { json -> parse(json) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private fun parse(json: JsonObject): List<DeviceMarketInfo> {
        if (!json.has("status_code") || json.get("status_code").asInt != 20000) return emptyList()
        val markets = json.getAsJsonArray("markets") ?: return emptyList()
        return markets.filter { it.isJsonObject }.map {
            val o = it.asJsonObject
            DeviceMarketInfo(text(o, "icon"), text(o, "id"), text(o, "url"), text(o, "name"))
        }
    }

    private fun text(o: JsonObject, key: String): String =
        if (o.has(key) && !o.get(key).isJsonNull) o.get(key).asString else ""

    companion object {
        const val PATH = "apps/list_app_markets.json"
    }
}
