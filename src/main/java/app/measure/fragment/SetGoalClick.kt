/*
 * Routes a goal-setting tap. It uses the fragment's scale state and the user's latest complete
 * record to either show a dialog offering initial-data entry or open the goal screen, with intent
 * options chosen by the measurement method. Only one action runs per tap.
 */
package app.measure.fragment

import android.content.Context
import android.view.View
import com.tormenix.app.R
import com.tormenix.app.measure.view.activity.InitialDataActivity
import com.tormenix.app.system.view.activity.SetGoalActivity
import dialog.ConfirmDialog
import measuredata.MeasuredDataDao
import users.CurrentUserManager

/**
 * 设置目标点击
 */
internal class SetGoalClick(
    private val fragment: NewMeasureFragment,
    private val context: Context
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val state = fragment.getScaleState()
        // Without any scale state, the user is first sent to enter initial data.
        if (state == null) {
            ConfirmDialog.Builder()
                .setMessage(R.string.scale_setGoal_tips)
                .setContext(context)
                .setButtons(R.string.cancel, R.string.sure)
                .setOnResult { index ->
                    if (index == 1) {
                        context.startActivity(InitialDataActivity.createIntent(context))
                    }
                }.build().show()
            return
        }
        val measuredData = state.measuredData
        // Requires a current user; the !! throws if there is none.
        val latestString = MeasuredDataDao.getLatestComplete(CurrentUserManager.currentUser!!.id)
        if (latestString == null && (state == null || measuredData == null || measuredData.method != 1)) {//没有完整数据时，需要设置初始数据
            ConfirmDialog.Builder()
                .setMessage(R.string.scale_setGoal_tips)
                .setContext(context)
                .setButtons(R.string.cancel, R.string.sure)
                .setOnResult { index ->
                    if (index == 1) {
                        context.startActivity(InitialDataActivity.createIntent(context))
                    }
                }.build().show()
            return
        }
        // Reached with a complete record but a measurement that is missing or whose method is not
        // 1.
        if (state != null && (measuredData == null || measuredData.method != 1)) {
            context.startActivity(SetGoalActivity.createIntentWithFlags(context, false, true))
            return
        }
        // Only a measurement with method 1 gets this plain goal intent.
        context.startActivity(SetGoalActivity.createIntent(context, true))
    }
}
