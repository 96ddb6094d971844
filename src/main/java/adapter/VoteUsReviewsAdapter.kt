/*
 * Shows DeviceMarketInfo entries as cards with a background, a model label and a title, and passes
 * an entry's jump link to a listener on tap. The background is chosen per entry from its banner
 * field. The value "1" picks one bundled drawable, another non-empty value is loaded through
 * ImageUtils, and an empty or null value picks a second drawable.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.system.model.DeviceMarketInfo

import listener.OnItemClickListener

class VoteUsReviewsAdapter(private val context: Context, private val items: ArrayList<DeviceMarketInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnItemClickListener<String>? = null

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (viewHolder) {
            is ReviewViewHolder -> {
                //设置背景
                viewHolder.backgroundIv.setImageDrawable(null)
                // A recycled holder may still carry the previous entry's image and tag, so both
                // are reset before the new background is applied.
                viewHolder.backgroundIv.setTag(R.id.image_uri_tag, null)
                if (items[i].banner == "1") {
                    // The bundled drawables are set as the view background, while a loaded banner
                    // goes in as the image drawable.
                    viewHolder.backgroundIv.background = context.resources.getDrawable(R.drawable.apply_market_reviews_bg)

                } else {
                    val banner = items[i].banner
                    // Example: banner "" or null gives discover_reviews_bg, and any other text
                    // except "1" is passed to ImageUtils.displayImage.
                    if(!banner.isNullOrEmpty()){
                        ImageUtils.displayImage(items[i].banner, viewHolder.backgroundIv)
                    }else{
                        viewHolder.backgroundIv.background = context.resources.getDrawable(R.drawable.discover_reviews_bg)
                    }
                }
                //标识
                val model = items[i].model
                // An empty model clears nameTv's text; the title below is handled
                // the same way.
                if(!model.isNullOrEmpty()){
                    viewHolder.nameTv.text = items[i].model
                } else {
                    viewHolder.nameTv.text = ""
                }
                //标题
                val title = items[i].title
                if (!title.isNullOrEmpty()){
                    viewHolder.titleTv.text = items[i].title
                } else {
                    viewHolder.titleTv.text = ""
                }
                viewHolder.itemView.setOnClickListener {
                    // The link is read from items when the card is tapped, not at bind time. Taps
                    // on entries with a null or empty link are ignored.
                    val jumpLink = items[i].jump_link
                    if (!jumpLink.isNullOrEmpty()){
                        listener?.onItemClick(i,jumpLink)
                    }
                }

            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vote_us_reviews, viewGroup, false)
        return ReviewViewHolder(view)
    }

    /**
     * Passing null removes the listener, after which taps are ignored.
     */
    fun setOnItemClickListener(listener: OnItemClickListener<String>?) {
        this.listener = listener
    }

    inner class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reviewsRl: RelativeLayout = itemView.findViewById<View>(R.id.rl_reviews) as RelativeLayout
        val backgroundIv: ImageView = itemView.findViewById<View>(R.id.iv_background) as ImageView
        val nameTv: TextView = itemView.findViewById<View>(R.id.tv_name_reviews) as TextView
        val titleTv: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
    }

}
