package message

import api.ApiClient
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import io.reactivex.Observable
import network.RequestParams
import user.UserInfoView
import presenter.MessageDetailPresenter

/**
 * The user a message of the message centre is about, for its user detail screen: the message by id
 * (messages/show_message.json, as MessageDetailPresenter loads it) gives the user's avatar
 * (head_portrait), account (email), name (nickname) and gender.
 */
class MessageUserDetailPresenter(view: UserInfoView) : BasePresenter<UserInfoView>(view) {

    fun loadUser(messageId: String) {
        Observable.create<JsonObject> { emitter ->
            val answer = ApiClient.getInstance().get(MessageDetailPresenter.SHOW_MESSAGE, RequestParams().putString("id", messageId))
            answer?.getAsJsonObject("message")?.let { emitter.onNext(it) }
            emitter.onComplete()
        }.execute(object : BaseObserver<JsonObject>(view) {
            override fun onNext(message: JsonObject) {
                fun text(key: String) = if (message.has(key) && !message.get(key).isJsonNull) message.get(key).asString else ""
                getView().showUserInfo(text("head_portrait"), text("email"), text("nickname"),
                    if (message.has("gender") && !message.get("gender").isJsonNull) message.get("gender").asInt else 0)
            }
        })
    }
}
