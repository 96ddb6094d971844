/*
 * Renders a list of SyncData entries as 50dp rows, each showing the entry's name with an arrow at
 * the right, and passes taps to a caller-supplied callback. The adapter gives MultiTypeAdapter a
 * factory lambda that builds an ItemBinder around that callback. onCreateView must run before
 * onBind, because onBind writes to the lateinit text view created there. The open flag is never
 * read here.
 */
package adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.sync.SyncData

import com.tormenix.app.R

import recycler.ItemViewBinder
import recycler.MultiTypeAdapter

import ids.IdGenerator

import textstyle.TextStyler

import viewdsl.*

class SyncItemAdapter(context: Context, type: Int, clickListener: (data: SyncData, pos: Int) -> Unit) : MultiTypeAdapter(emptyList(), { ItemBinder(clickListener) }) {

    class ItemBinder(private val itemClickListener: (data: SyncData, pos: Int) -> Unit) : ItemViewBinder<SyncData>() {
        /**
         * Assigned only in onCreateView; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var nameTv : TextView
        lateinit var arrowIv : ImageView

        override fun onCreateView(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(50))

                arrowIv = imageView {
                    id = IdGenerator.generateViewId()
                    imageResource = R.drawable.system_item_arrow
                }.lparams {
                    // Together with alignParentRight, this keeps the arrow 20dp in from the row's
                    // right edge.
                    marginEnd = dip(20)
                    alignParentRight()
                    centerVertically()
                }

                nameTv = textView {
                    id = IdGenerator.generateViewId()
                    TextStyler.applyDefault(this)
                }.lparams {
                    marginStart = dip(30)
                    // Sets the gravity of the row layout itself
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    centerVertically()
                }
            }
        }

        override fun onBind(data: SyncData, pos: Int) {
            nameTv.text = data.name
        }

        override fun onItemClick(data: SyncData, pos: Int) {
            // Hands the tapped item and its position unchanged to the listener given to the
            // constructor.
            itemClickListener(data, pos)
        }

    }

}
