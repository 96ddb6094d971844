/*
 * Turns a Gson array of message objects into MessageModel instances, keeping array order. Each
 * field is read by name, so a missing or wrongly typed field throws and aborts the whole parse
 * instead of skipping that entry.
 */
package utils

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tormenix.app.user.model.MessageModel

object MessageParser {

    fun parseUserMessages(jsonElements: JsonArray): List<MessageModel> {
        val objList = ArrayList<MessageModel>()
        // For an empty array the range is 0..-1, so an empty list is returned.
        for (i in 0..jsonElements!!.size() - 1) {
            val item = jsonElements!!.get(i).asJsonObject

            // Only entries whose host is "users" are kept
            val model = if (item.get("host_name").asString.equals(
                    "users",
                    true
                )
            ) {
                val model = MessageModel().apply {
                    id = item.get("id").asLong
                    hostName = item.get("host_name").asString
                    pathName = item.get("path_name").asString
                    viewFlag = item.get("view_flag").asInt
                    operateFlag = item.get("operate_flag").asInt
                    operateStatus = item.get("operate_status").asInt
                    relationId = item.get("relation_id").asLong
                    content = item.get("content").asString
                    createdAt = item.get("created_at").asString
                }
                model
            } else {
                null
            }
            if (model != null) {
                objList.add(model)
            }
        }
        return objList
    }
}
