package compare

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import util.DensityUtils

/**
 * Row of the compare list for any entry that is neither the head nor an index row: the entry's
 * text (the measurement's note shown under the list), or nothing when it has none.
 */
class CompareOtherHolder(context: Context) : sections.SectionItem<Any>() {

    lateinit var textView: TextView

    override fun createView(context: Context): View {
        val tv = TextView(context)
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = DensityUtils.dpToPx(context, 20)
        tv.setPadding(padding, padding / 2, padding, padding / 2)
        tv.textSize = 13f
        tv.setTextColor(0xff808080.toInt())
        tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textView = tv
        return tv
    }

    override fun bind(data: Any, position: Int) {
        textView.text = data as? CharSequence ?: data.toString()
    }
}
