/*
 * Builds one 50dp unit row in code with Anko: a name on the left and a tinted marker on the right,
 * pushed there by a weighted spacer. bind shows the marker only for the selected unit. A click
 * passes the item and its position to the callback given by UnitAdapter.
 */
package unitsetting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import groupadapter.GroupViewHolder
import settings.UnitData
import ui.LayoutFactories
import textstyle.TextStyler
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 单位类： GroupViewHolder 设置数据适配器
 */
class UnitViewHolder(
    context: Context,
    color: Int,
    private val clickListener: (UnitData, Int) -> Unit
) : GroupViewHolder<UnitData>() {

    /**
     * Recolored once per holder, on first access while the row is built.
     */
    val colorBitmap by lazy {
        ImageUtils.replaceColorPix(context, R.drawable.system_persinalize_themecolor_cricle_red, color)
    }

    /**
     * Set only in createView, so bind must not run before the view is created.
     */
    lateinit var nameTv: TextView
    lateinit var chooseIv: ImageView

    override fun createView(context: Context): _LinearLayout {
        val view = context.ankoView(LayoutFactories.linearLayoutFactory(), theme = 1) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip(50)
            )
            nameTv = textView {
                TextStyler.applyDefaults(this)
            }.lparams {
                marginStart = dip(40)
                gravity = Gravity.CENTER_VERTICAL
            }
            // Width 0 with weight 1 takes all leftover width, keeping the marker at the end.
            space().lparams(width = 0, height = wrapContent) { weight = 1F }
            chooseIv = imageView {
                // Hidden until bind marks the row as selected.
                visibility = View.GONE
                setImageBitmap(colorBitmap)
            }.lparams {
                marginEnd = dip(30)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
        return view
    }

    override fun bind(data: UnitData, position: Int) {
        nameTv.text = data.name
        // Both states are set on every bind because a reused holder may still show a previous
        // row's marker.
        chooseIv.visibility = if (data.isSelected) View.VISIBLE else View.GONE
    }

    override fun onItemClick(data: UnitData, position: Int) {
        clickListener(data, position)
    }

}
