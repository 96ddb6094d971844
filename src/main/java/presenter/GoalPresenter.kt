package presenter

import android.content.Intent
import broadcast.LocalBroadcaster
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.domain.user.bean.UserGoalBean
import com.tormenix.app.measure.model.DeviceInfoModel
import contract.GoalView
import dateutil.DateUtils
import device.DeviceInfoStore
import measuredata.MeasuredDataDao
import report.MeasureReport
import service.GoalService
import toast.ToastUtils
import users.CurrentUserManager
import viewmodel.UserViewModel
import java.util.Date

class GoalPresenter(view: GoalView) : BasePresenter<GoalView>(view) {

    /**
     * Lazy, so creating the presenter does not build a GoalService.
     */
    private val goalService by lazy { GoalService() }

    private val userViewModel by lazy { UserViewModel() }

    private val deviceStore by lazy { DeviceInfoStore() }

    fun loadGoalType7() {
        goalService.fetchGoalStats(7).subscribe { }
    }

    fun loadGoalType8() {
        goalService.fetchGoalStats(8).subscribe { }
    }

    /**
     * The report of the user's newest measurement (its weight and body fat bars), built for the
     * scale that took it (a default model when the scale is unknown). Nothing is shown when the
     * user has no measurement.
     */
    fun loadData(userId: Long) {
        val md = MeasuredDataDao.findLatestByUser(userId, false) ?: return
        val deviceInfo = deviceStore.findDevice(md.scaleName, md.internalModel)
            ?: DeviceInfoModel.defaultModel(md.scaleName, md.internalModel)
        view.onDataLoaded(MeasureReport(md, deviceInfo, view.context))
    }

    /**
     * Sends the weight goal ([isWeight]) or the body fat goal to the server, dated today; the
     * repository stores it on the local user. Then the goal counts as set (pref
     * "key_target_need_weight" / "key_target_need_bodyfat"), the current user is replaced and the
     * user list is told to refresh before the view hears of it. A failure shows the network error.
     */
    fun submit(goal: UserGoalBean, isWeight: Boolean) {
        val today = DateUtils.format(Date())
        if (isWeight) goal.standardGoalDate = today else goal.customGoalDate = today
        userViewModel.setGoalWeight(goal, isWeight).subscribe({ userModel ->
            PreferenceStore.getInstance().editor()
                .putBoolean(if (isWeight) "key_target_need_weight" else "key_target_need_bodyfat", true).commit()
            CurrentUserManager.setCurrentUser(userModel)
            LocalBroadcaster.getInstance(view.context).sendBroadcast(Intent("action_user_list_update"))
            view.onSaveSuccess()
        }, {
            ToastUtils.show(view.context, view.context.getString(R.string.bad_network))
        })
    }

    companion object
}
