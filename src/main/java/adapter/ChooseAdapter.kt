/*
 * Builds the rows of a list of ChooseItem entries in code with Anko, so there is no XML layout.
 * Each row is a 50dp-high RelativeLayout with an arrow on the right and the item name to its left.
 * The holder's createView builds the row, bind fills in the name, and onItemClick passes the
 * tapped item and its position to the callback given to the constructor.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import choose.ChooseItem
import com.tormenix.app.R
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import section.SectionAdapter
import section.SectionHolder
import textstyle.TextStyler
import ids.IdGenerator

/**
 * Starts with no items; each holder closes over clickListener.
 */
class ChooseAdapter(context: Context, clickListener : (ChooseItem, Int) -> Unit) : SectionAdapter<ChooseItem>(emptyList(),
    itemView = { object : SectionHolder<ChooseItem>(){
        /**
         * Both views are set only inside createView, so calling bind before createView would throw
         * UninitializedPropertyAccessException.
         */
        lateinit var nameTv: TextView
        lateinit var chooseIv: ImageView

        override fun createView(context: Context): RelativeLayout {
            return with(context){
                relativeLayout {
                    layoutParams = ViewGroup.LayoutParams(matchParent, dip(50))
                    // The arrow is created first and gets a generated id, because the name's
                    // leftOf rule below needs an anchor with an id.
                    chooseIv =   imageView {
                        id = IdGenerator.generateViewId()
                        imageResource = R.drawable.system_item_arrow
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = dip(30)
                        centerVertically()
                        alignParentRight()
                    }


                    nameTv =  textView {
                        id = IdGenerator.generateViewId()
                        TextStyler.applyNameStyle(this)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(30)
                        centerVertically()
                        // Together with alignParentRight on the arrow, this stops a long name from
                        // running under the arrow.
                        leftOf(chooseIv)
                    }
                    space().lparams(dip(1), matchParent)
                }
            }

        }

        override fun bind(data: ChooseItem, position: Int) {
            nameTv.text = data.name
        }

        override fun onItemClick(data: ChooseItem, position: Int) {
            clickListener(data, position)

        }
    } })
