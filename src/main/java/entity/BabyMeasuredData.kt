package entity

/**
 * One row of BABY_MEASURED_DATA (schema as dao/AppDatabase builds it): a baby's growth record kept
 * on the phone. [syncStatus] (column STATE) is 1 once the row matches the server, [uploadStatus]
 * (column ONLINE_TYPE) 1 once it was uploaded; rows taken on the phone start at 0.
 */
class BabyMeasuredData {
    var id: Long? = null
    var growthRecordId: Long = 0
    var userId: Long = 0
    /** When the record was made (ms); with the user it identifies the record. */
    var timestamp: Long = 0
    /** The day measured (seconds). */
    var recordTimestamp: Long = 0
    var picture: String? = null
    var weight: Float = 0f
    var height: Float = 0f
    var headline: Float = 0f
    var mac: String? = null
    var uploadStatus: Int = 0
    var syncStatus: Int = 0
}
