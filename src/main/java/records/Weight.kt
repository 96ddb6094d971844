package records

import constant.WeightUnit

/**
 * A measured weight for Health Connect: value in [unit], timestamp in epoch seconds, the app user
 * it belongs to, and the app's own id of the record (package_user_time).
 */
data class Weight(
    val value: Float,
    val timestamp: Long,
    val userId: Int,
    val unit: WeightUnit,
    val recordId: String
)
