/*
 * Shows products as rows with a name and an image loaded through ImageUtils. Tapping a row hands
 * the product's url to the system as a view request. setProducts replaces the whole list and
 * redraws, and each bind sets the click handler for the product at that position.
 */
package app.product.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.product.model.ProductModel

class ProductUrlAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var products = ArrayList<ProductModel>()

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ViewHolder){
            val product = products[position]
            holder.nameView.text = product.name
            ImageUtils.displayImage(product.imageUrl, holder.iconView, R.drawable.product_default_image)

            // The listener is attached to every row, but taps on a product with an empty url do
            // nothing.
            holder.itemLayout.setOnClickListener {
                if(product.url.isNotEmpty()){
                    openUrl(product.url)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the root view of product_list_item to be a LinearLayout; any other
         * root type makes holder creation throw ClassCastException.
         */
        val itemLayout: LinearLayout = itemView as LinearLayout
        val iconView: ImageView = itemView.findViewById(R.id.product_icon)
        val nameView: TextView = itemView.findViewById(R.id.product_name)
    }

    fun setProducts(list: ArrayList<ProductModel>){
        this.products = list
        notifyDataSetChanged()
    }

    /**
     * Builds an implicit ACTION_VIEW intent, so Android picks the app that handles the URI's
     * scheme; for example, an https url usually opens a browser. startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    private fun openUrl(url: String){
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }
}
