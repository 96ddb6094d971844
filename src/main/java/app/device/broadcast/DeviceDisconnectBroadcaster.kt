/*
 * Sends a device-disconnect broadcast through the local broadcaster; a null context sends nothing.
 */
package app.device.broadcast

import broadcast.LocalBroadcaster as BroadcastHelper
import android.content.Context
import android.content.Intent

object DeviceDisconnectBroadcaster {

    fun broadcastDisconnect(context: Context?) {


        if (context == null) {
            return
        }

        // Receivers match on this exact action string, so the two must stay in sync.
        BroadcastHelper.getInstance(context)
            .sendBroadcast(Intent("broadcast_device_disconnect"))
    }

}
