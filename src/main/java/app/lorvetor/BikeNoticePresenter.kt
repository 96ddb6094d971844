/*
 * Decides whether to show a bike notice and tells the server when the notice bar is closed.
 * NoticeViewModel makes the notice calls. JumpRepository holds a state value and a shared enabled
 * flag. Closing category 4 clears that flag, which stops later category 4 notices from being
 * shown. The last-shown time is stored per notice id in PreferenceStore, and repeating types use
 * it to limit how often they appear.
 */
package app.lorvetor

import android.content.Context
import com.tormenix.app.base.BasePresenter
import logging.AppLog
import repository.UserRepository
import com.tormenix.app.base.PreferenceStore
import viewmodel.NoticeViewModel as BikeNoticeRepository
import repository.JumpRepository
import users.CurrentUserManager as UserSession
import java.util.Calendar

class BikeNoticePresenter(view: BikeNoticeView) : BasePresenter<BikeNoticeView>(view) {

    private val repository by lazy { BikeNoticeRepository() }
    private val jumpRepository by lazy { JumpRepository() }
    private val userService by lazy { UserRepository() }

    /**
     * Binds the context to jumpRepository and sets its state to 3. dismiss later sets it to 2.
     */
    fun attach(context: Context) {
        jumpRepository.attach(context)
        jumpRepository.setState(3)
    }

    fun dismiss() {
        jumpRepository.setState(2)
    }

    fun loadBikeNotice(category: String) {
        // Closing category 2 also closes category 1, so "2" is sent as "1,2". Other categories
        // pass through unchanged.
        val finalType = if (category == "2") "1,2" else category
        if (category == "4") {
            JumpRepository.config.setEnabled(false)
        }
        repository.closeNoticeBar(finalType)
            .subscribe({ response ->
                if (response.get("status_code").asString == "20000") {
                    view.onNoticeLoaded()
                }
            }) {
                view.hideNoticeBar()
                AppLog.warn(javaClass.simpleName, "closeNoticeBar 失败：$it")
            }
    }

    fun showIfNeeded() {
        // No request is made unless userService reports an owner user.
        if (!userService.hasOwnerUser()) {
            return
        }
        repository.showNoticeBar().subscribe({ notice ->
            if (notice != null) {
                // Types 2, 3 and 4 are shown at most once a day, week or month
                if (notice.type > 1) {
                    // Example for type 2: calendar becomes now minus one day. A stored time later
                    // than that means the notice was shown within the last day, so it is skipped.
                    // A missing key reads as 0 and never blocks. Types 1 and below are never
                    // limited.
                    val calendar = Calendar.getInstance()
                    when (notice.type) {
                        2 -> calendar.add(Calendar.DAY_OF_MONTH, -1)
                        3 -> calendar.add(Calendar.WEEK_OF_MONTH, -1)
                        4 -> calendar.add(Calendar.MONTH, -1)
                    }
                    val lastShow = PreferenceStore.instance().getLong("BIKE_LAST_TIME_SHOW" + notice.id, 0L, true)
                    if (lastShow > calendar.timeInMillis) {
                        return@subscribe
                    }
                }
                // Categories 1 to 3 are shown here without further checks. Showing a notice
                // records the current time under its id, which the check above reads next time.
                if (notice.category == "1" || notice.category == "2" || notice.category == "3") {
                    view.showBikeNotice(notice)
                    PreferenceStore.instance().edit().putLong("BIKE_LAST_TIME_SHOW" + notice.id, Calendar.getInstance().timeInMillis).apply()
                }
                // Category 4 also needs the shared flag to still be enabled and the user to have
                // bike access.
                if (JumpRepository.config.isEnabled() && notice.category == "4" && UserSession.instance.hasBikeAccess()) {
                    view.showBikeNotice(notice)
                    PreferenceStore.instance().edit().putLong("BIKE_LAST_TIME_SHOW" + notice.id, Calendar.getInstance().timeInMillis).apply()
                }
            }
        }) {
            view.onLoadFailed()
            AppLog.debug("jdoe", it.toString())
        }
    }
}
