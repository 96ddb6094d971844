/*
 * Fetches the products of one product type through ApiClient and shows them in the view. When the
 * reply body is null or the request fails, it shows a single placeholder product built from the
 * type's own name and image.
 */
package product

import api.ApiClient
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.product.model.ProductModel
import com.tormenix.app.product.model.ProductTypeModel
import com.tormenix.app.product.model.ProductsModel

class ProductTypePresenter(view: ProductTypeView): BasePresenter<ProductTypeView>(view){

    /**
     * The placeholder copies only the image and name, so every other field keeps its ProductModel
     * default.
     */
    private fun showTypeAsProduct(producttype: ProductTypeModel){
        val productList = ArrayList<ProductModel>()
        val productModel = ProductModel().apply {
            setImage(producttype.getImage())
            setName(producttype.getName())
        }
        productList.add(productModel)
        (getView() as ProductTypeView).showProductTypeProducts(productList)
    }

    fun loadProducts(producttype: ProductTypeModel){
        ApiClient.service.getProductsByType(producttype.getId())
                .execute(object : BaseObserver<ProductsModel>() {
                    override fun onNext(bean: ProductsModel) {
                        super.onNext(bean)
                        // The elvis branch runs only for a null body, because let returns Unit
                        // here; a non-null body is passed on even when its list is empty.
                        bean?.let {
                            val productList = bean.getProductsAry()
                            (getView() as ProductTypeView).showProductTypeProducts(productList)
                        } ?: showTypeAsProduct(producttype)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Fall back to showing the type itself as the only product
                        showTypeAsProduct(producttype)
                    }
                })
    }
}
