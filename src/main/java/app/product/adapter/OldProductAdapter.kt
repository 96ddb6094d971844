/*
 * Shows products as rows in a RecyclerView, each with a name, an image loaded through ImageUtils
 * with a default drawable, and an optional discount message. Tapping a row passes that row's
 * product to the presenter's openProduct. The list only changes through setProducts, which swaps
 * the whole list and rebinds every row.
 */
package app.product.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.product.model.ProductModel
import product.ProductListPresenter

class OldProductAdapter(private val context: Context, private val userGirthListRv: RecyclerView, private val presenter: ProductListPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setProducts runs. setProducts stores the caller's
     * list itself, so later edits to that list need another notify to appear.
     */
    private var products = ArrayList<ProductModel>()

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only this ViewHolder type, so this check passes for every
        // holder it made.
        if(holder is ViewHolder){
            val product = products[position]
            holder.nameView.text = product.name
            ImageUtils.displayImage(product.imageUrl, holder.iconView, R.drawable.product_default_image)

            // Visibility is set in both branches because holders are recycled. Without the GONE
            // branch, a row that once showed a discount would keep showing it for a product that
            // has none.
            if(!TextUtils.isEmpty(product.discountMessage)){
                holder.discountMessageView.visibility = View.VISIBLE
                holder.discountMessageView.text = product.discountMessage
            }else{
                holder.discountMessageView.visibility = View.GONE
            }

            // The listener captures this position's product and is replaced at every bind, so a
            // recycled row opens the product it now shows.
            holder.rootView.setOnClickListener {
                presenter.openProduct(product)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.old_product_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView
        val iconView: ImageView = itemView.findViewById(R.id.product_icon)
        val nameView: TextView = itemView.findViewById(R.id.product_name)
        val discountMessageView: TextView = itemView.findViewById(R.id.discount_message_tv)
    }

    fun setProducts(list: ArrayList<ProductModel>){
        this.products = list
        // Rebinds all visible rows without item animations. The cost is the same whether one
        // product changed or all did.
        notifyDataSetChanged()
    }
}
