package bluetooth

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import com.tormenix.app.R
import dialog.MessageDialog

/** The dialog that asks to switch Bluetooth on. */
object BluetoothDialogHelper {

    /**
     * A dialog telling that Bluetooth is off; its second button asks the system to switch it on.
     * Null when the screen is closing.
     */
    @JvmStatic
    fun createBluetoothDialog(activity: Activity): Dialog? {
        if (activity.isFinishing) return null
        return MessageDialog.Builder()
            .messageRes(R.string.bluetooth_off_tips)
            .attach(activity)
            .buttonTexts(activity.getString(R.string.cancel), activity.getString(R.string.turn_on_bluetooth))
            .listener { index ->
                if (index == 1) {
                    try {
                        activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    } catch (e: ActivityNotFoundException) {
                        // no system page to switch Bluetooth on
                    } catch (e: SecurityException) {
                        // the connect permission is missing
                    }
                }
            }
            .build()
    }
}
