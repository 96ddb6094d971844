package indextype

/**
 * The index ids of baby records (EvreVikDataModel), as report/ReportJson.kt itemValue numbers them:
 * 0 weight (kg, shown in the weight unit), 1 height and 2 head circumference ("headline"), both
 * lengths shown in the length unit. They are separate from the body-index ids of IndexType.
 *
 * kinds.MeasureKinds (specialKind = weight, plainKindA = height, plainKindB = head circumference)
 * and indexes.MeasureIndexes' baby getters (weightIndex/heightIndex/headlineIndex) callers import it 'as'.
 */
object BabyType {

    const val WEIGHT = 0
    const val HEIGHT = 1
    const val HEAD_CIRCUMFERENCE = 2

    /** All baby index ids; position = id. */
    @JvmStatic
    val types: List<Int> = listOf(WEIGHT, HEIGHT, HEAD_CIRCUMFERENCE)

    @JvmStatic
    fun weightIndex(): Int = WEIGHT

    @JvmStatic
    fun heightIndex(): Int = HEIGHT

    @JvmStatic
    fun headlineIndex(): Int = HEAD_CIRCUMFERENCE

    /** The weight: the one baby index formatted as a weight. */
    @JvmStatic
    fun specialKind(): Int = WEIGHT

    @JvmStatic
    fun plainKindA(): Int = HEIGHT

    @JvmStatic
    fun plainKindB(): Int = HEAD_CIRCUMFERENCE
}
