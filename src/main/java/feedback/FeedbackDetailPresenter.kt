package feedback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import repository.UserRepository

/**
 * Presenter of the feedback message screen. [fetchMessage] asks the account server for the message
 * the screen was opened with (messages/show_message.json through repository.UserRepository), which
 * marks it seen on the server; the screen itself shows the content and time its intent carries.
 */
class FeedbackDetailPresenter(private val view: FeedbackDetailView) {

    private val userRepository by lazy { UserRepository() }
    private val disposables = CompositeDisposable()

    fun fetchMessage(messageId: Long) {
        disposables.add(
            userRepository.fetchMessageDetail(messageId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { AppLog.d("FeedbackDetailPresenter", "message $messageId shown") },
                    { e -> AppLog.w("FeedbackDetailPresenter", "message $messageId not fetched: ${e.message}") }
                )
        )
    }

    /** Drops the request still running (the screen is gone). */
    fun release() {
        disposables.clear()
    }
}
