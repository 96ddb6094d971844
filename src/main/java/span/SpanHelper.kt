package span

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import girthconst.GirthConst
import model.IndexItemData

/**
 * Texts and picker entries of the girth goal screen: a value with its unit in two text sizes, and
 * the girth parts a goal can be set for (the same labels as tellenix.GirthUtils gives).
 */
object SpanHelper {

    /** value followed by unit; value in valueSizeDp, unit in unitSizeDp (both in dp). */
    @JvmStatic
    fun valueWithUnit(value: String, unit: String, valueSizeDp: Int, unitSizeDp: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(value).append(unit)
        builder.setSpan(AbsoluteSizeSpan(valueSizeDp, true), 0, value.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        if (unit.isNotEmpty()) {
            builder.setSpan(AbsoluteSizeSpan(unitSizeDp, true), value.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return builder
    }

    /**
     * The fixed girth parts as picker entries (type = part index 0..11, name, icon); left and
     * right parts are named "L-"/"R-" + the part. withWhr adds the waist-to-hip ratio (index 12).
     */
    @JvmStatic
    fun indexSections(context: Context, withWhr: Boolean): List<IndexItemData> {
        val names = GirthConst.nameResIds()
        val icons = GirthConst.iconResIds()
        val last = if (withWhr) 12 else 11
        return (0..last).map { i ->
            val name = context.getString(names[i])
            val label = when (i) {
                6, 8, 10 -> "L-$name"
                7, 9, 11 -> "R-$name"
                else -> name
            }
            IndexItemData(i, label, icons[i])
        }
    }
}
