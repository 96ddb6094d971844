package service

import com.google.gson.annotations.SerializedName

/**
 * code stays private; callers read the outcome only through isSuccess.
 */
data class AreaResult(
    @SerializedName("status_code")
    private val code: Int,
    @SerializedName("method")
    val method: Int
) {
    // 20000 is the status code the server returns on success
    val isSuccess: Boolean
        get() = code == 20000
}
