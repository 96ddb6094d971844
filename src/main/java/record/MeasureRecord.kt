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
        // Sorts newest first. Records with equal timestamps compare as equal.
        return other.measureTimeStamp.compareTo(this.measureTimeStamp)
    }
}
