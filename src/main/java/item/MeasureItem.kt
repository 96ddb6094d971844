package item

/**
 * One entry of a user's list of measured indexes (measure.MeasureItemHelper.getMeasureItems): the
 * index's display [name], its index-type id [value] (indextype.IndexType for adults,
 * indextype.BabyType for babies; the chart type a chart opens on) and its position [index] in the
 * name/value tables it was read from (indexes.MeasureIndexes / item.BabyIndexes).
 */
data class MeasureItem(
    val name: String,
    val value: Int,
    val index: Int
) {
    /** The index-type id this entry stands for (= [value]). */
    fun getIndexType(): Int = value
}
