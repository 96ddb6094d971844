/*
 * A multi-type list adapter shows month headers (Date), measurement rows (UnKnownData) and any
 * other item as bold centered text. TypeSelector gives each item a view type, and the factory
 * lambda passed to MultiTypeAdapter turns that type into a holder. Each holder builds its row in
 * code with Anko and fills it in bind. Tapping a measurement row flips that item's selected flag,
 * shows or hides its check icon and passes the item and its position to selectListener.
 */
package measurelist

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.measure.result.UnKnownData
import com.tormenix.app.other.image.ImageUtils
import dateutil.DateUtils
import labels.LabelFormatter
import multitype.ItemHolder
import multitype.MultiTypeAdapter
import o0OOoo0.OooO0o_2
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import spans.ColorSpans
import units.Units
import valueformat.ValueFormat
import valueformat.ValueTexts
import ids.IdGenerator
import textstyle.TextStyler
import org.jetbrains.anko.AnkoFactories as ViewFactories
import java.util.Date

/**
 * The adapter starts with an empty list. colorIndex only tints the check icon in DataHolder, and
 * selectListener is called after each selection toggle.
 */
class ResultAdapter(
    private val colorIndex: Int,
    private val selectListener: (UnKnownData, Int) -> Unit
) : MultiTypeAdapter<Any, Any>(emptyList(), { viewType ->
    when (viewType) {
        // These numbers must match the values that TypeSelector returns, or items will get the
        // wrong holder.
        1 -> DateHolder()
        2 -> DataHolder(colorIndex, selectListener)
        else -> DistributeHolder()
    }
}, TypeSelector) {

    class DistributeHolder : ItemHolder<String>() {
        lateinit var distributeTv: TextView

        /**
         * Each text row is 60dp tall, with the text centered both ways.
         */
        override fun createView(context: Context): RelativeLayout =
            context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(60))
                backgroundColor = Color.WHITE
                distributeTv = textView {
                    TextStyler.setupBold(this)
                }.lparams {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }

        override fun bind(data: String, position: Int) {
            distributeTv.text = data
        }
    }

    class DataHolder(
        private val colorIndex: Int,
        private val selectListener: (UnKnownData, Int) -> Unit
    ) : ItemHolder<UnKnownData>() {
        lateinit var weightTv: TextView
        lateinit var timeTv: TextView
        lateinit var chooseIv: ImageView

        /**
         * A measurement row holds the value on the left, its time under it, and a check icon on
         * the right that is hidden until the item is selected.
         */
        override fun createView(context: Context): RelativeLayout =
            context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(55))
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL
                weightTv = textView {
                    // The generated id is needed because timeTv is aligned against weightTv by id
                    // below.
                    id = IdGenerator.nextId()
                    TextStyler.setupValue(this, 15F, Color.BLACK)
                }.lparams {
                    marginStart = dip(15)
                }
                timeTv = textView {
                    id = IdGenerator.nextId()
                    TextStyler.setupSecondary(this)
                }.lparams {
                    OooO0o_2.quatazaOfitindex00Oo(this, weightTv)
                    // Align with the left edge of weightTv, which must have an id
                    val anchor: View = weightTv
                    val anchorId = anchor.id
                    // RelativeLayout rules refer to views by id, so an unset id fails here at view
                    // creation rather than giving a wrong layout later.
                    if (anchorId == View.NO_ID) throw AnkoException("Id is not set for $anchor")
                    addRule(RelativeLayout.ALIGN_LEFT, anchorId)
                }
                chooseIv = imageView {
                    id = IdGenerator.nextId()
                    visibility = View.GONE
                    // The check bitmap is decoded and recolored with colorIndex once per created
                    // row view, not on each bind.
                    setImageBitmap(
                        ImageUtils.replaceColorPixExceptWhite(
                            BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background),
                            colorIndex
                        )
                    )
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    marginEnd = dip(15)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }

        override fun bind(data: UnKnownData, position: Int) {
            // The value is formatted for the unit that is current at bind time, so a changed unit
            // only shows once the row is bound again.
            weightTv.text = ColorSpans.colorize(
                LabelFormatter.format(
                    ValueTexts.wrap(ValueFormat.format(data.type, data.value, Units.currentUnit())),
                    context
                ),
                Color.BLACK
            )
            // data.time is in seconds and Date expects milliseconds, so a time of 60 becomes 60000
            // ms.
            timeTv.text = DateUtils.format(
                Date(data.time * 1000),
                context.resources.getString(R.string.date_format_second)
            )
            // Holders are reused, so visibility is set on every bind, so a recycled row does not
            // keep the previous item's icon.
            chooseIv.visibility = if (data.selected) View.VISIBLE else View.GONE
        }

        override fun onItemClick(data: UnKnownData, adapterPosition: Int) {
            // The flag is stored on the item itself, so the selection survives scrolling and
            // rebinding.
            data.selected = !data.selected
            chooseIv.visibility = if (data.selected) View.VISIBLE else View.GONE
            // The listener gets the item after its flag has already been flipped.
            selectListener(data, adapterPosition)
        }
    }

    class DateHolder : ItemHolder<Date>() {
        lateinit var timeTv: TextView

        override fun createView(context: Context): LinearLayout =
            context.ankoView(ViewFactories.linearLayoutFactory(), theme = 0) {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(28))
                backgroundColor = context.resources.getColor(R.color.color_gray_f2f2f2)
                timeTv = textView {
                    TextStyler.setupLabel(this)
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(15)
                }
            }

        override fun bind(data: Date, position: Int) {
            // Headers show only the year and month of their Date.
            timeTv.text = DateUtils.format(
                data,
                context.getString(R.string.date_format_calendar_year_month)
            )
        }
    }

    // View type per item: 2 for measurements, 1 for month headers, 0 for anything else
    private object TypeSelector : (Any, Int) -> Int {
        override fun invoke(data: Any, position: Int): Int = when (data) {
            is UnKnownData -> 2
            is Date -> 1
            else -> 0
        }
    }
}
