package dialogs

import android.content.Context
import com.tormenix.app.R
import entity.KingNewDevice

/**
 * Tells the user that a measurement came from the scale with [mac], which is not paired with
 * them, and offers to add that scale to the user's scales. MeasureReceiver makes one and then
 * passes the mac of later measurements through [updateMac].
 */
class MeasuredDataDialog(context: Context, userId: Long, private var mac: String?) :
    ScaleBindDialog(context, userId) {

    /** Shows the scale with [mac] instead of the one shown so far. */
    fun updateMac(mac: String?) {
        this.mac = mac
        refresh()
    }

    override fun message(): String = context.getString(R.string.measured_on_new_scale, mac ?: "")

    override fun scaleToStore(): KingNewDevice? {
        val mac = mac
        if (mac.isNullOrEmpty()) return null
        val device = KingNewDevice()
        device.mac = mac
        return device
    }
}
