package message

import app.measure.receiver.ContextKeeper
import android.content.Intent
import broadcast.LocalBroadcaster
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import repository.MessageRepository

/**
 * Reads the newest page of the account's messages and tells the main screen whether one is unseen
 * (action_red_dog with key_red_dog_flag: the mine tab's red dot).
 */
object MessageHelper {

    fun refresh() {
        MessageRepository().getMessages().subscribe(object : BaseObserver<JsonObject>() {
            override fun onNext(t: JsonObject) {
                val messages = t.get("messages_ary")
                val unseen = messages != null && messages.isJsonArray && messages.asJsonArray.any {
                    val flag = it.asJsonObject.get("view_flag")
                    flag == null || flag.isJsonNull || flag.asInt == 0
                }
                LocalBroadcaster.getInstance(ContextKeeper.appContext())
                    .sendBroadcast(Intent("action_red_dog").putExtra("key_red_dog_flag", unseen))
            }
        })
    }
}
