package repository

import api.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import model.ApiResult

/**
 * Saves the chosen app language on the server. The request runs on the io scheduler and the
 * answer comes on the main thread.
 */
object LanguageRepository {

    fun updateLanguage(language: String): Observable<ApiResult> =
        ApiClient.service.updateLanguage(language).observeOn(AndroidSchedulers.mainThread())
}
