package repository

import api.ApiClient
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The shop products of the app's server. Calls run on the io scheduler when subscribed; the
 * presenters choose where the answer is delivered.
 */
class ProductRepository {

    /** {"status_code": 20000, "products_ary": [{id, name, description, image, url, discount_message}]} */
    fun getProductList(): Observable<JsonObject> = ApiClient.service.listProducts()

    /** Counts one click on the product on the server. */
    fun clickProduct(productId: String): Observable<JsonObject> = ApiClient.service.clickProduct(productId)
}
