package record

import java.util.Date

interface MeasureRecord : Comparable<MeasureRecord> {

    var serverId: Long

    var userId: Long

    val measureTimeStamp: Long

    val date: Date

    var isHistorySelected: Boolean

    var scaleName: String
    var internalModel: String?

    override fun compareTo(other: MeasureRecord): Int {
        // Sorts newest first. It never returns 0, so records with equal timestamps are never
        // treated as equal.
        return if ((this.measureTimeStamp - other.measureTimeStamp) > 0) -1 else 1
    }
}
