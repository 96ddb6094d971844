/*
 * View that receives a type's products or the single placeholder.
 */
package product

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.product.model.ProductModel

interface ProductTypeView : BasePresenter.View{
    fun showProductTypeProducts(products : List<ProductModel>)
}
