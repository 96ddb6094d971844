/*
 * Gson-mapped response status with a numeric code, plus a nullable message and nullable validation
 * fields.
 */
package model

import com.google.gson.annotations.SerializedName

data class ApiResult(
    @SerializedName("status_code") val code: Int,
    @SerializedName("status_message") val message: String? = null,
    @SerializedName("validate_code") val validateCode: String? = null,
    @SerializedName("validate_info") val validateInfo: String? = null
) {
    /**
     * Only 20000 counts as success, so a code such as 20001 gives false.
     */
    val isSuccess get() = code == 20000
}
