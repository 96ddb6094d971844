package remote

import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable
import repository.UserRepository

/**
 * The account's settings (users/show_user_setting.json), delivered on the main thread; a guest (no
 * owner user, UserRepository.hasOwnerUser) has no account, so nothing is asked and nothing arrives.
 */
class SettingsRepository : BaseRepository() {

    fun getSettings(): Observable<JsonObject> =
        if (UserRepository().hasOwnerUser()) UserRepository().showUserSetting().applySchedulers() else Observable.empty()
}
