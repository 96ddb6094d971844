package o0O0OOo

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
                    // A missing key makes get return null, and a JSON null makes asString or asInt
                    // throw, so onNext fails before reaching the view.
                    val avatar = data["avatar"].asString
                    val email = data["email"].asString
                    val accountName = data["account_name"].asString
                    val gender = data["gender"].asInt
                    // The view is updated only after all four fields are read.
                    getView().showUserInfo(avatar, email, accountName, gender)
                }

            })
    }

}
