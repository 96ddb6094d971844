package records

/**
 * A measured body-fat percentage for Health Connect: timestamp in epoch seconds, the app user it
 * belongs to, and the app's own id of the record (package_user_time).
 */
data class Bodyfat(
    val value: Float,
    val timestamp: Long,
    val userId: Int,
    val recordId: String
)
