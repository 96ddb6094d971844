/*
 * Loads the product list through ProductRepository, turns the JSON reply into ProductModel objects
 * and passes them to the view. It also handles a product tap by opening the product's URL and
 * reporting the click. Both requests report back through BaseObserver callbacks. The view is
 * fetched from the base presenter on each use, and it also supplies the Context that starts the
 * browser intent.
 */
package product

import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.product.model.ProductModel
import logging.AppLog
import repository.ProductRepository

class ProductListPresenter(view:ProductListView) : BasePresenter<ProductListView>(view){
    private val repository  = ProductRepository()
    fun loadProducts(){
        repository.getProductList()
                .execute(object : BaseObserver<JsonObject>(){
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onNext(msg: JsonObject) {
                        super.onNext(msg)

                        msg?.let {
                            // Only a status_code equal to the string 20000 counts as success; any
                            // other reply, or one without the key, leaves the view untouched.
                            if (msg.has("status_code") && msg.get("status_code").asString == "20000"){
                                val productJsonArray = msg.getAsJsonArray("products_ary")
                                val productList = ArrayList<ProductModel>()
                                // Each element must be an object whose six keys hold non-null
                                // primitives; a missing or null value makes the asLong or asString
                                // call throw, so the view gets no list at all.
                                for (item  in productJsonArray){
                                    val productModel = ProductModel()
                                    val productJson = item.asJsonObject
                                    productModel.setId(productJson.get("id").asLong)
                                    productModel.setName(productJson.get("name").asString)
                                    productModel.setDescription(productJson.get("description").asString)
                                    productModel.setImage(productJson.get("image").asString)
                                    productModel.setUrl(productJson.get("url").asString)
                                    productModel.setDiscountMessage(productJson.get("discount_message").asString)
                                    productList.add(productModel)
                                }
                                (getView() as ProductListView).showProducts(productList)
                            }
                        }
                    }
                })
    }

    fun openProduct(productModel: ProductModel){
        val url = productModel.getUrl()
        // An empty URL only skips opening the browser; the click below is still reported.
        if (url.isNotEmpty()){
            openUrl(url)
        }
        // The reply to the click report is only logged and changes nothing on screen.
        repository.clickProduct(productModel.getId().toString())
                .execute(object : BaseObserver<JsonObject>(){
                    override fun onNext(msg: JsonObject) {
                        AppLog.d("onItemClick",msg.toString())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    private fun openUrl(url: String){
         // An implicit ACTION_VIEW intent lets the system choose the app that handles the URI.
         val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(url)
        intent.data = uri
        getView().context.startActivity(intent)
    }

}
