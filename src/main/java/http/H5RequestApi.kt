package http

import api.ApiClient
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.RequestParams
import org.json.JSONObject

/**
 * Requests a web page asks the app to send to the app's server for it (SystemModule.sendHttpReq):
 * the page's parameters go as the query (GET) or form body (POST, PUT), with the app's session.
 * The answer is the server's JSON, on the main thread; an error status arrives as an error, an
 * expired session completes without an answer (see api.ApiClient).
 */
object H5RequestApi {

    fun request(method: String?, endPoint: String, params: JSONObject?): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val requestParams = RequestParams()
            if (params != null) {
                val keys = params.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = params.opt(key)
                    if (value != null && value != JSONObject.NULL) requestParams.putString(key, value.toString())
                }
            }
            val client = ApiClient.getInstance()
            val answer = when (method?.uppercase()) {
                null, "", "GET" -> client.get(endPoint, requestParams)
                "POST" -> client.post(endPoint, requestParams)
                "PUT" -> client.put(endPoint, requestParams)
                else -> throw IllegalArgumentException("unsupported method: $method")
            }
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
