/*
 * Asks the repository for one account's user info and forwards four fields from the returned JSON
 * object to the view. The repository is built on the first fetch. Each object emitted to onNext is
 * read for avatar, email, account_name and gender, and then showUserInfo is called once with those
 * values.
 */
package user

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import repository.UserInfoRepository

class UserInfoPresenter(mView: UserInfoView) : BasePresenter<UserInfoView>(mView) {
    private val model: UserInfoRepository by lazy { UserInfoRepository() }

    fun fetchUserInfo(account: String) {
        model.getUserInfo(account)
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onNext(jsonObject: JsonObject) {
                    val data = jsonObject
                    // A missing key or a JSON null falls back to an empty string or 0,
                    // so onNext still reaches the view.
                    val avatar = data.valueOf("avatar")?.asString ?: ""
                    val email = data.valueOf("email")?.asString ?: ""
                    val accountName = data.valueOf("account_name")?.asString ?: ""
                    val gender = data.valueOf("gender")?.asInt ?: 0
                    getView().showUserInfo(avatar, email, accountName, gender)
                }

            })
    }

    /**
     * Turns a JSON null into a Kotlin null so that the safe calls above skip it.
     */
    private fun JsonObject.valueOf(key: String): JsonElement? =
        get(key)?.takeUnless { it.isJsonNull }

}
