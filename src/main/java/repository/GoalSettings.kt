/*
 * Uploads goal settings by turning a JsonObject into its JSON text and sending it as a UTF-8 JSON
 * request body to GoalApi.uploadGoal.
 */
package repository

import com.google.gson.JsonObject
import com.tormenix.app.base.NetworkService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object GoalSettings : NetworkService<GoalApi>() {
    /**
     * The lambda creates GoalApi through retrofit each time it is invoked.
     */
    override fun apiProvider(): () -> GoalApi = {
        retrofit.create(GoalApi::class.java)
    }

    /**上传用户目标设置**/
    fun uploadGoal(jsonObject: JsonObject) =
            service().uploadGoal(jsonObject.toString().toRequestBody("application/json;charset=UTF-8".toMediaType()))
}
