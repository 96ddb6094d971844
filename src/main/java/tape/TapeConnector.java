/*
 * Offers static connect and disconnect entry points that forward to the shared
 * TapeConnectionService. disconnect calls stop, which destroys the service and clears its
 * singleton, so the next connect starts from a new instance.
 */
package tape;

import android.content.Context;
import android.content.Intent;

import com.dravanex.tape.model.TapeUser;

import ble.BaseConnector;

public class TapeConnector extends BaseConnector {

    public static void connect(Context context, TapeUser user) {
        // The intent is built but never sent; the service is called directly.
        new Intent("ACTION_TAPE_BLE_START_CONNECT").putExtra("com.dravanex.tape.EXTRA_TAPE_USER", user);
        TapeConnectionService.getInstance(context).connect(context, user);
    }

    public static void disconnect(Context context) {
        new Intent("ACTION_TAPE_BLE_DISCONNECT");
        TapeConnectionService.getInstance(context).stop();
    }

}
