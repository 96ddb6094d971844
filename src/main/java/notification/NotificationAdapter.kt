/*
 * Shows notifications in a RecyclerView as item rows followed by one load-more footer row, and the
 * footer exists only while the list has items. Callers push pages with appendItems and call
 * setNoMoreData to hide the footer. A tapped row calls the presenter's onItemClick with that row's
 * position and model. markAllRead sets every loaded item's status to 1 and redraws all rows.
 */
package notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.user.model.NotificationModel
import dateutil.DateUtils
import presenter.NotificationPresenter
import java.util.Date

class NotificationAdapter(private val context: Context, private val presenter: NotificationPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes are 0 for notification rows and 1 for the footer, and onCreateViewHolder
     * compares against both.
     */
    private var itemViewType = 0
    private val loadMoreViewType = 1

    private val items = arrayListOf<NotificationModel>()
    /**
     * Affects only the footer's visibility, and nothing here sets it back to true.
     */
    private var hasMore = true

    fun appendItems(tempList: List<NotificationModel>) {
        // The size is taken before adding, so it marks where the new rows start, which is the
        // footer's old position.
        val position = items.size
        items.addAll(tempList)
        // the footer row appears together with the first loaded items
        val footerRow = if (position == 0 && tempList.isNotEmpty()) 1 else 0
        // With 0 items and a page of 10, this inserts 11 rows at 0. With 10 items and another 10,
        // it inserts 10 at position 10 because the footer already exists. An empty page inserts
        // nothing.
        notifyItemRangeInserted(position, tempList.size + footerRow)
    }

    fun setNoMoreData() {
        hasMore = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val count = items.size
        // An empty list shows no footer, so the count is 0 rather than 1.
        if (count == 0) {
            return 0
        }
        // one extra row for the load-more footer
        return count + 1
    }

    override fun getItemViewType(position: Int): Int {
        val count = items.size
        // With 5 items, positions 0 to 4 are rows and position 5 is the footer.
        if (count == 0 || position < count) {
            return itemViewType
        }
        return loadMoreViewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder
        if (holder is ItemViewHolder) {
            // Both branches are set because holders are recycled, so a reused first-row holder
            // must hide its divider again.
            if (position == 0) {
                holder.topDivider.visibility = View.VISIBLE
            } else {
                holder.topDivider.visibility = View.GONE
            }
            if (items.isEmpty()) {
                return
            }
            val item = items[position]

            val imageUrl = item.imageUrl
            ImageUtils.displayImage(imageUrl, holder.iconView, R.drawable.icon_notification_default)
            holder.titleView.text = item.title
            // item.time is read as seconds, and multiplying by 1000L gives Date the Long
            // milliseconds it needs.
            holder.timeView.text = DateUtils.formatTime(Date(item.time * 1000L), 3)
            // The listener captures this binding's position and item and is replaced on every
            // rebind.
            holder.rootLayout.setOnClickListener { v ->
                run {
                    presenter.onItemClick(position, item)
                }
            }
        } else if (holder is LoadMoreViewHolder) {
            if (hasMore) {
                holder.rootLayout.visibility = View.VISIBLE
            } else {
                holder.rootLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any unknown view type falls back to a notification row.
        if (viewType == itemViewType) {
            val holder: ItemViewHolder
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_notification, viewGroup, false)
            holder = ItemViewHolder(itemView)
            return holder
        } else if (viewType == loadMoreViewType) {
            val holder: LoadMoreViewHolder
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_notification_load_more, viewGroup, false)
            holder = LoadMoreViewHolder(itemView)
            return holder
        } else {
            val holder: ItemViewHolder
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_notification, viewGroup, false)
            holder = ItemViewHolder(itemView)
            return holder
        }
    }

    fun markAllRead() {
        for (item in items) {
            // Items are changed in place, so callers holding the list from getItems see the new
            // status.
            item.status = 1
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once at creation, so binding only fills them.
     */
    inner class ItemViewHolder : RecyclerView.ViewHolder {

        val topDivider: View
        val iconView: ImageView
        val titleView: TextView
        val timeView: TextView
        val rootLayout: LinearLayout

        constructor(itemView: View) : super(itemView) {

            rootLayout = itemView.findViewById(R.id.root_ll) as LinearLayout
            topDivider = itemView.findViewById(R.id.top_divider) as View
            iconView = itemView.findViewById(R.id.notification_iv) as ImageView
            titleView = itemView.findViewById(R.id.notification_title_tv) as TextView
            timeView = itemView.findViewById(R.id.notification_time_tv) as TextView
        }
    }

    /**
     * Holds only the footer's root layout, whose visibility onBindViewHolder sets from hasMore.
     */
    inner class LoadMoreViewHolder : RecyclerView.ViewHolder {
        val rootLayout: LinearLayout

        constructor(itemView: View) : super(itemView) {
            rootLayout = itemView.findViewById(R.id.root_ll) as LinearLayout
        }
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    fun getItems(): ArrayList<NotificationModel> {
        return items
    }
}
