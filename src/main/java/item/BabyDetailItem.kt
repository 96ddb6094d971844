/*
 * Builds a list row for a baby's latest record, choosing one of two inner layouts by whether the
 * record has a MAC. createView inflates the outer container and keeps its content area in
 * contentLayout; bind must run after it, inflating a fresh inner layout on each call, filling it
 * and swapping it into that area. Weights in both layouts go through setWeightText, which formats
 * by the unit WeightUnitHelper currently reports. hideTime hides the timestamp, while the change
 * row's final visibility comes from the change-description checks that run later in bind.
 */
package item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.tormenix.app.R
import com.tormenix.app.user.model.BabyDetailModel
import com.yolanda.health.qnbaselibrary.utils.QNSpanUtils
import sections.SectionItem as BaseItem
import dateutil.DateUtils
import units.WeightUnitHelper
import image.ImageLoader
import textstyle.TextStyler
import java.util.Date

class BabyDetailItem(private val hideTime: Boolean = false) :
    BaseItem<BabyDetailModel>() {
    /**
     * Set only by createView; bind writes through safe calls, so a bind before createView puts
     * nothing on screen.
     */
    private var contentLayout: LinearLayout? = null

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_baby, null)
        contentLayout = view.findViewById(R.id.itemBabyContentLly)
        return view
    }

    /**
     * Unit checks run in order, stone-and-pound, then pound, then the default; e.g. if toStoneLb
     * returns 1 and 3, the text "1st3lb" goes to QNSpanUtils with the "st" and "lb" labels, color
     * 333333 and 10.
     */
    fun setWeightText(tv: TextView, kg: Float) {
        val formatted = WeightUnitHelper.formatWeight(context, kg)
        val unit = WeightUnitHelper.unitLabel()

        if (WeightUnitHelper.isStLb()) {
            val (st, lb) = WeightUnitHelper.toStoneLb(kg)
            val text = "${st}st${lb}lb"

            tv.text = QNSpanUtils.quatazaOfitindex00o0(text, arrayOf("st","lb"), context.resources.getColor(R.color.color_333333),10)
        } else if (WeightUnitHelper.isLb()) {
            val lb = WeightUnitHelper.toLb(kg)
            tv.text = QNSpanUtils.quatazaOfitindex00o("$lb", unit, 17,10)
        } else {
            // Default unit: the formatWeight string at 17sp in #333333, followed by unitLabel() at
            // 10sp.
            TextStyler.applyStyle(
                tv,
                value = formatted,
                valueTextSizeSp = 17,
                valueTextColor = Color.parseColor("#333333"),
                unit = unit,
                unitTextSizeSp = 10
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: BabyDetailModel, position: Int) {
        val baby_your_text = context.resources.getString(R.string.baby_your_text)
        val itemView: View
        // A null or empty MAC selects the input-data layout with weight, height and head slots;
        // any other value selects the scale-data layout, which shows weight only.
        if (data.model.mac.isNullOrEmpty()) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_baby_input_data, null)

            val changeRl = itemView.findViewById<View>(R.id.changeRl) as RelativeLayout
            val lastInputTimeTv = itemView.findViewById<View>(R.id.lastInputTimeTv) as TextView
            val babyIv = itemView.findViewById<View>(R.id.babyIv) as RoundedImageView
            val inputWeightTv = itemView.findViewById<View>(R.id.inputWeightTv) as TextView
            val inputHeightTv = itemView.findViewById<View>(R.id.inputHeightTv) as TextView
            val inputHeadTv = itemView.findViewById<View>(R.id.inputHeadTv) as TextView
            val changeTv = itemView.findViewById<View>(R.id.changeTv) as TextView
            val inputWeightNameTv = itemView.findViewById<View>(R.id.inputWeightNameTv) as TextView
            val inputHeightNameTv = itemView.findViewById<View>(R.id.inputHeightNameTv) as TextView
            val inputHeadNameTv = itemView.findViewById<View>(R.id.inputHeadNameTv) as TextView

            // All six fields start invisible, and only the slots filled from dtaList below are
            // shown again; INVISIBLE keeps their space in the layout, where GONE would not.
            inputWeightTv.visibility = View.INVISIBLE
            inputHeightTv.visibility = View.INVISIBLE
            inputHeadTv.visibility = View.INVISIBLE
            inputWeightNameTv.visibility = View.INVISIBLE
            inputHeightNameTv.visibility = View.INVISIBLE
            inputHeadNameTv.visibility = View.INVISIBLE

            if (hideTime) {
                lastInputTimeTv.visibility = View.GONE
                changeRl.visibility = View.GONE
            } else {
                lastInputTimeTv.visibility = View.VISIBLE
                changeRl.visibility = View.VISIBLE
            }
            // timestamp is multiplied by 1000 because Date takes milliseconds, so a timestamp of 5
            // becomes 5000 ms.
            lastInputTimeTv.text =
                DateUtils.formatDate(
                    Date(data.model.timestamp * 1000L),
                    1,
                    3
                )

            // An empty picture string hides the avatar rather than passing an empty path to
            // ImageLoader.
            if (data.model.picture.isEmpty()) {
                babyIv.visibility = View.GONE
            } else {
                babyIv.visibility = View.VISIBLE
                ImageLoader.load(babyIv, data.model.picture)
            }

            // Each entry holds one label -> value pair, shown in the name/value views at the same index
            val dtaList: MutableList<HashMap<String, Float>> = ArrayList()
            val tvNameList: MutableList<TextView> = ArrayList()
            val tvValueList: MutableList<TextView> = ArrayList()

            tvNameList.add(inputWeightNameTv)
            tvNameList.add(inputHeightNameTv)
            tvNameList.add(inputHeadNameTv)
            tvValueList.add(inputWeightTv)
            tvValueList.add(inputHeightTv)
            tvValueList.add(inputHeadTv)

            val keyWeight = data.model.weight
            val keyName = context.resources.getString(R.string.baby_weight)

            val keyHeight = data.model.height
            val keyName1 = context.resources.getString(R.string.baby_height)

            val keyHeadLine = data.model.headline
            val keyName2 = context.resources.getString(R.string.baby_headline)

            val neutralColor = Color.parseColor("#333333")

            // Only positive values get an entry, and entries are packed from the front: with
            // weight 0, height 65 and head 40, height fills the weight views, head fills the
            // height views, and the head views stay invisible.
            if (keyWeight > 0.0f) {
                val map = HashMap<String, Float>()
                map[keyName] = keyWeight
                dtaList.add(map)
            }
            if (keyHeight > 0.0f) {
                val map = HashMap<String, Float>()
                map[keyName1] = keyHeight
                dtaList.add(map)
            }
            if (keyHeadLine > 0.0f) {
                val map = HashMap<String, Float>()
                map[keyName2] = keyHeadLine
                dtaList.add(map)
            }

            // dtaList holds at most three entries, one per view pair, so the index lookups stay in
            // range.
            for ((index, data) in dtaList.withIndex()) {
                val map = data
                val name = tvNameList[index]
                val value = tvValueList[index]
                for ((key, value1) in map.entries) {
                    name.visibility = View.VISIBLE
                    name.text = key

                    value.visibility = View.VISIBLE
                    // The label text decides formatting, because slot positions shift: only the
                    // entry keyed by the weight string goes through setWeightText, while height
                    // and head use WeightUnitHelper.format with unitSuffix().
                    if (key == keyName) {
                        setWeightText(value, value1)
                    } else {
                        val unit = WeightUnitHelper.unitSuffix()
                        val formattedValue = WeightUnitHelper.format(value1)
                        TextStyler.applyStyleSimple(
                            value,
                            formattedValue,
                            17,
                            neutralColor,
                            unit,
                            unitTextSizeSp = 10
                        )
                    }
                }
            }

            // The row shows when at least one description is non-empty, overriding the hideTime
            // setting above. Parts are taken in the order weight, height, girth and joined with ",
            // ": with "up", "" and "down" the text is the baby_your_text string, a space, then
            // "up, down".
            if (data.girthChangeDesc.isNullOrEmpty() && data.weightChangeDesc.isNullOrEmpty() && data.heightChangeDesc.isNullOrEmpty()) {
                changeRl.visibility = View.GONE
            } else {
                changeRl.visibility = View.VISIBLE
                var stringBuilder = StringBuilder()
                val list2: MutableList<String?> = ArrayList()


                if (data.weightChangeDesc.isNotEmpty()) {
                    list2.add(data.weightChangeDesc)
                }
                if (data.heightChangeDesc.isNotEmpty()) {
                    list2.add(data.heightChangeDesc)
                }
                if (data.girthChangeDesc.isNotEmpty()) {
                    list2.add(data.girthChangeDesc)
                }

                val changeDes = list2.joinToString(", ")

                changeTv.text = stringBuilder.append(baby_your_text).append(" ").append(changeDes)
            }

        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_baby_scale_data, null)

            val scaleWeightChangeRl = itemView.findViewById<View>(R.id.scaleWeightChangeRl) as RelativeLayout
            val lastMeasureTimeTv = itemView.findViewById<View>(R.id.lastMeasureTimeTv) as TextView
            val scaleWeightTv = itemView.findViewById<View>(R.id.scaleWeightTv) as TextView
            val scaleWeightChangeTv = itemView.findViewById<View>(R.id.scaleWeightChangeTv) as TextView

            if (hideTime) {
                lastMeasureTimeTv.visibility = View.GONE
                scaleWeightChangeRl.visibility = View.GONE
            } else {
                lastMeasureTimeTv.visibility = View.VISIBLE
                scaleWeightChangeRl.visibility = View.VISIBLE
            }

            lastMeasureTimeTv.text =
                DateUtils.formatDate(
                    Date(1000L * data.model.timestamp),
                    1,
                    3
                )
            // Scale records take only the model's weight; height and headline aren't read in this
            // branch.
            setWeightText(scaleWeightTv, data.model.weight)

            // This check runs after the hideTime branch, so a non-empty weightChangeDesc shows the
            // change row even when hideTime is true.
            if (data.weightChangeDesc.isNullOrEmpty()) {
                scaleWeightChangeRl.visibility = View.GONE
            } else {
                scaleWeightChangeRl.visibility = View.VISIBLE
                scaleWeightChangeTv.text =
                    StringBuilder().append(baby_your_text).append(" ").append(data.weightChangeDesc)
            }
        }

        // The container is cleared first so repeated binds don't stack inner views.
        contentLayout?.removeAllViews()
        contentLayout?.addView(itemView)
    }
}
