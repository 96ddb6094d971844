package item

import com.tormenix.app.R
import indextype.BabyType

/**
 * The baby indexes as measure.MeasureItemHelper lists them: each xxxIndex() is a position in the
 * parallel tables valueArray() (the baby index id, indextype.BabyType) and nameIds() (its name).
 * Positions are the BabyType ids (BabyType.types: position = id).
 */
object BabyIndexes {

    @JvmStatic fun weightIndex(): Int = BabyType.weightIndex()
    @JvmStatic fun heightIndex(): Int = BabyType.heightIndex()
    @JvmStatic fun headlineIndex(): Int = BabyType.headlineIndex()

    /** The baby index id at each position (position = id). */
    @JvmStatic
    fun valueArray(): IntArray = BabyType.types.toIntArray()

    /** The name at each position (the names item/BabyDetailItem shows for the same values). */
    @JvmStatic
    fun nameIds(): IntArray {
        val ids = IntArray(BabyType.types.size)
        ids[BabyType.WEIGHT] = R.string.baby_weight
        ids[BabyType.HEIGHT] = R.string.baby_height
        ids[BabyType.HEAD_CIRCUMFERENCE] = R.string.baby_headline
        return ids
    }
}
