package record

import java.util.Date

interface MeasureRecord : Comparable<MeasureRecord> {

    val serverId: Long

    val userId: Long

    val measureTimeStamp: Long

    val date: Date

    var isHistorySelected: Boolean

    val scaleName: String
    val internalModel: String?

    override fun compareTo(other: MeasureRecord): Int {
        // Sorts newest first. It never returns 0, so records with equal timestamps are never
        // treated as equal.
        return if ((this.measureTimeStamp - other.measureTimeStamp) > 0) -1 else 1
    }
}
