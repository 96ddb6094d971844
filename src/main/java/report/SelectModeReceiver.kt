/*
 * Passes the boolean KEY_CAN_SELECTED extra from received broadcasts to the adapter's select mode.
 */
package report

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** 接收可选中状态的广播并通知适配器 */
internal class SelectModeReceiver(
    private val adapter: ReportAdapter,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields false, which turns select mode off.
        adapter.setSelectMode(intent.getBooleanExtra("KEY_CAN_SELECTED", false))
    }
}
