/*
 * Wraps the notice bar's close and show requests from UserRepository in Observables, passing each
 * one through the base class's applySchedulers before callers subscribe.
 */
package viewmodel

import com.google.gson.JsonObject
import io.reactivex.Observable
import base.BaseViewModel
import repository.UserRepository
import notice.Bike as NoticeBar

class NoticeViewModel : BaseViewModel() {
    private val userRepository: UserRepository by lazy { UserRepository() }

    fun closeNoticeBar(category: String): Observable<JsonObject> {
        return applySchedulers(userRepository.closeNoticeBar(category))
    }

    fun showNoticeBar(): Observable<NoticeBar> {
        return applySchedulers(userRepository.showNoticeBar())
    }
}
