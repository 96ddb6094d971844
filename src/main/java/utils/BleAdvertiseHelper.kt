/*
 * Starts and stops BLE advertising through BleAdvertiser and logs its listener callbacks. Starting
 * builds advertise data from the config's quatazaOfitindex00o0 value with buildAdvertiseData and
 * passes it along with two fixed string arguments. Stopping needs only the context. Each call
 * gives getInstance a new anonymous listener.
 */
package utils

import advertise.buildAdvertiseData
import android.content.Context
import ble.BleAdvertiser
import callback.AdvertiseListener
import com.dravanex.scale.model.TalriMexConfig
import logging.AppLog
/**
 * Ble广播
 */
object BleAdvertiseHelper {
    fun startAdvertise(context: Context, config: TalriMexConfig) {
        val advertiseManager = BleAdvertiser.getInstance(object : AdvertiseListener {
            override fun onStartSuccess() {
                AppLog.info(javaClass.simpleName, "startAdvertise onStartSuccess")
            }

            override fun onStartFailure() {
                AppLog.info(javaClass.simpleName, "startAdvertise onStartFailure")
            }

        })
        advertiseManager.startAdvertise(
            context,
            "00:00:00:00:00:00",
            "0000",
            config.quatazaOfitindex00o0().buildAdvertiseData()
        )
    }

    fun stopAdvertise(context: Context) {
        // These messages are tagged stopAdvertise, so start callbacks that reach this listener can
        // be told apart from those of startAdvertise.
        BleAdvertiser.getInstance(object : AdvertiseListener {
            override fun onStartSuccess() {
                AppLog.info(javaClass.simpleName, "stopAdvertise onStartSuccess")

            }

            override fun onStartFailure() {
                AppLog.info(javaClass.simpleName, "stopAdvertise onStartFailure")

            }

        }).stopAdvertise(context)
    }
}
