package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.permission.BluetoothPermissionChecker
import base.BaseActivity
import com.tormenix.app.R
import device.DeviceState
import user.DeviceManager

/**
 * The Bluetooth check itself, opened from BleDetectionDescActivity (after the permission request)
 * and from the result screen's "check again". It runs the checks below in order, lists each one
 * with its outcome, and opens BleDetectionResultActivity with "flag_success" (all passed) and
 * "flag_check_code" (the code of the first failed check; 0 when all passed), the extras that
 * screen reads.
 */
class BleDetectionActivity : BaseActivity() {

    companion object {
        /** Bluetooth is off (or the phone has no Bluetooth adapter). */
        const val CHECK_BLUETOOTH_OFF = 1
        /** The Bluetooth permissions are missing (below Android 12 these include location). */
        const val CHECK_NO_PERMISSION = 2
        /** The location switch is off (below Android 12 scanning needs it). */
        const val CHECK_LOCATION_OFF = 3
        /** No scale is bound to this app. */
        const val CHECK_NO_SCALE = 4

        /** The result screen; named, as it is built on its own. */
        private const val RESULT_SCREEN = "com.tormenix.app.system.view.activity.BleDetectionResultActivity"

        fun newIntent(context: Context): Intent = Intent(context, BleDetectionActivity::class.java)

        fun createIntent(context: Context): Intent = newIntent(context)
    }

    private lateinit var itemsLl: LinearLayout

    override fun getLayoutId(): Int = R.layout.activity_ble_detection

    override fun initViews() {
        itemsLl = findViewById(R.id.ble_detection_items_ll)
    }

    override fun initTitleBar() {
        titleBar?.setTitle(getString(R.string.ble_detection))
    }

    override fun initData() {
        val checkCode = runChecks()
        openActivity(
            Intent().setClassName(this, RESULT_SCREEN)
                .putExtra("flag_success", checkCode == 0)
                .putExtra("flag_check_code", checkCode)
        )
        finish()
    }

    /**
     * Runs every check, lists it, and returns the code of the first one that failed (0 when all
     * passed).
     */
    private fun runChecks(): Int {
        var failed = 0
        fun check(nameRes: Int, passed: Boolean, code: Int) {
            addRow(nameRes, passed)
            if (!passed && failed == 0) failed = code
        }
        check(R.string.ble_detection_item_bluetooth, DeviceState.isBluetoothEnabled(this), CHECK_BLUETOOTH_OFF)
        check(R.string.ble_detection_item_permission, BluetoothPermissionChecker.hasPermissions(this), CHECK_NO_PERMISSION)
        // From Android 12 on, scanning uses the Bluetooth permissions and not the location switch
        // (as BluetoothPermissionChecker.isBluetoothOrLocationEnabled decides).
        if (!DeviceState.isAndroid12OrLater(this)) {
            check(R.string.ble_detection_item_location, DeviceState.isLocationEnabled(this), CHECK_LOCATION_OFF)
        }
        check(R.string.ble_detection_item_scale, DeviceManager.hasDevice(), CHECK_NO_SCALE)
        return failed
    }

    private fun addRow(nameRes: Int, passed: Boolean) {
        val row = TextView(this)
        row.text = getString(
            R.string.ble_detection_item_format, getString(nameRes),
            getString(if (passed) R.string.ble_detection_item_ok else R.string.ble_detection_item_failed)
        )
        itemsLl.addView(row)
    }
}
