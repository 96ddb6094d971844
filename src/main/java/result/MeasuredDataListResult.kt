/*
 * Response decoded by Gson, where each SerializedName maps a snake_case JSON key to a property
 * such as status_code to status.
 */
package result

import com.google.gson.annotations.SerializedName
import entity.MeasuredData

/**
 * Gson can leave these non-null properties null when a key is absent from the JSON.
 */
data class MeasuredDataListResult(
    @SerializedName("status_code")
    var status: Int,
    @SerializedName("last_at")
    var lastSynTime: Long,
    @SerializedName("previous_at")
    var previousTime: Long,
    @SerializedName("previous_flag")
    var previousFlag: Int,
    @SerializedName("previous_ary")
    var previousTimeArray: List<MeasuredData>,
    @SerializedName("last_ary")
    var lastTimeArray: List<MeasuredData>,
    @SerializedName("delete_ary")
    var deleteTimeArray: MutableList<Long>,
    @SerializedName("measurements")
    var measuredDataList: MutableList<MeasuredData>
)
