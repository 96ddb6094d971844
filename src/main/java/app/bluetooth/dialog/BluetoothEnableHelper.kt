/*
 * Builds a dialog asking the user to turn Bluetooth on. On releases below Android 12, pressing its
 * button enables the adapter directly. On newer releases the click does nothing further. A shared
 * timestamp blocks new dialogs for 200 ms after a debounced build.
 */
package app.bluetooth.dialog

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import com.tormenix.app.R
import util.BleUtils as BluetoothUtils
import logging.AppLog
import toast.ToastUtils
import dialog.BaseDialog
import dialog.CommonDialog

/**
 * @see 引导用户开启蓝牙开关
 */
object BluetoothEnableHelper {

    /**
     * Only debounced calls set this, but every call checks it. It starts at zero, so the first
     * call passes the check.
     */
    private var lastBuildTime: Long = 0

    @SuppressLint("MissingPermission")
    private fun enableBluetooth(adapter: BluetoothAdapter, progress: Int) {
        runCatching {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Android 12 以下直接开启蓝牙
                adapter.enable()
            }
        }.onFailure {
            AppLog.e("KotlinFragment", "打开蓝牙失败：${it.message}")
        }
    }

    /**
     * 构建“去开启蓝牙”弹窗
     */
    fun buildBleCloseDialog(context: Context, debounce: Boolean = false): BaseDialog? {
        // 获取蓝牙适配器
        val adapter = BluetoothUtils.getBluetoothAdapter(context) ?: run {
            ToastUtils.show(context, R.string.current_device_not_support_bluetooth)
            return null
        }
        AppLog.d("KotlinFragment", "buildBleCloseDialog----1")
        // 防抖判断：控制弹窗触发间隔（200ms 内只显示一个）
        val now = System.currentTimeMillis()
        // Example: a debounced build at 1000 ms stores 1000, so a call at 1150 returns null and a
        // call at 1201 builds. A device with no adapter gets its toast before this check.
        if (now - lastBuildTime <= 200) {
            return null
        }
        AppLog.d("KotlinFragment", "buildBleCloseDialog----2")
        if (debounce) {
            lastBuildTime = System.currentTimeMillis()
        }

        return CommonDialog.Builder()
            .setTitle(R.string.BLEPoweredOff)
            .setButtonText(R.string.sure)
            .setContext(context)
            .setOnPositiveClick { progress ->
                enableBluetooth(adapter, progress)
            }
            .build()
    }
}
