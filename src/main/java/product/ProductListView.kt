/*
 * Context-providing view that receives the parsed list from ProductListPresenter.
 */
package product

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.product.model.ProductModel

interface ProductListView :BasePresenter.ContextView{
    fun showProducts(products : ArrayList<ProductModel>)
}
