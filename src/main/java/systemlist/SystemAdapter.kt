/*
 * Adapts the system settings list by choosing a row type for each entry: a SystemModel maps to
 * view type 0 and a SystemItem, and anything else maps to type 1 and a LogoutItem. Attach and
 * detach events go to the row's section holder only when the view holder is a SectionViewHolder
 * with a non-null sectionHolder; otherwise they are ignored.
 */
package systemlist

import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.system.model.SystemModel
import sections.SectionAdapter
import util.ListUtils
import settings.SystemPresenter

class SystemAdapter(
    private val themeColor: Int,
    private val presenter: SystemPresenter,
    showLogout: Boolean
) : SectionAdapter<Any, Any>(
    ListUtils.sectionList(),
    { type ->
        if (type == 0) {
            SystemItem(presenter)
        } else {
            LogoutItem(showLogout, themeColor, presenter)
        }
    },
    { bean, _ ->
        if (bean is SystemModel) 0 else 1
    }
) {
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SectionAdapter.SectionViewHolder) {
            val itemHolder = holder.sectionHolder
            itemHolder?.onViewAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SectionAdapter.SectionViewHolder) {
            val itemHolder = holder.sectionHolder
            itemHolder?.onViewDetachedFromWindow()
        }
    }
}
