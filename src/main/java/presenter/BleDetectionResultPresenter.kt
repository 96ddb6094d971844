/*
 * Maps each failed-check code to a pair of string resources, a reason and a fix. It resolves both
 * with the given context and hands them to the view together with the code.
 */
package presenter

import android.content.Context
import com.tormenix.app.R
import com.tormenix.app.system.view.activity.BleDetectionActivity
import contract.BleDetectionResultView

/**
 * Turns the code of the failed check (BleDetectionActivity.CHECK_*) into the reason and the fix
 * that the result screen shows.
 */
class BleDetectionResultPresenter(private val view: BleDetectionResultView) {

    fun showCheckCode(context: Context, checkCode: Int) {
        // Any code other than the four listed falls back to the unknown reason and fix.
        val (reason, fix) = when (checkCode) {
            BleDetectionActivity.CHECK_BLUETOOTH_OFF -> R.string.ble_check_reason_bluetooth_off to R.string.ble_check_fix_bluetooth_off
            BleDetectionActivity.CHECK_NO_PERMISSION -> R.string.ble_check_reason_no_permission to R.string.ble_check_fix_no_permission
            BleDetectionActivity.CHECK_LOCATION_OFF -> R.string.ble_check_reason_location_off to R.string.ble_check_fix_location_off
            BleDetectionActivity.CHECK_NO_SCALE -> R.string.ble_check_reason_no_scale to R.string.ble_check_fix_no_scale
            else -> R.string.ble_check_reason_unknown to R.string.ble_check_fix_unknown
        }
        // The check code is passed on unchanged next to the two texts.
        view.showDetectionFailure(context.getString(reason), context.getString(fix), checkCode)
    }
}
