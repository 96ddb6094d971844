package remote

import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable
import repository.UserRepository

/** The account's settings (users/show_user_setting.json), delivered on the main thread. */
class SettingsRepository : BaseRepository() {

    fun getSettings(): Observable<JsonObject> = UserRepository().showUserSetting().applySchedulers()
}
