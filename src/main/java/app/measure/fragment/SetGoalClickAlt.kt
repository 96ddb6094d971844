/*
 * Variant of the goal-setting tap handler that keeps the same initial-data prompts. Once past
 * them, it always opens the goal screen with the same flagged intent, whatever the measurement
 * method.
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
internal class SetGoalClickAlt(
    private val fragment: NewMeasureFragment,
    private val context: Context
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val state = fragment.getScaleState()
        // With no scale state, the dialog's confirm button (index 1) opens initial-data entry;
        // cancel does nothing.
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
        val latestString = MeasuredDataDao.getLatestComplete(CurrentUserManager.currentUser!!.id)
        // The prompt appears only when there is no complete record and the measurement is missing
        // or not method 1; method 1 alone is enough to pass.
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
        // Unlike SetGoalClick, there is no separate intent for method 1.
        context.startActivity(SetGoalActivity.createIntentWithFlags(context, false, false))
    }
}
