/*
 * Static entry points that start or stop a scale connection by delegating to the
 * ScaleConnectionManager instance obtained for the given context.
 */
package scale;

import android.content.Context;

import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.BleUser;

import ble.BaseConnector;

public class ScaleConnector extends BaseConnector{
    public static void start(Context context, TalriMex scale, BleUser user) {
        ScaleConnectionManager.getInstance(context).start(context, scale, user);
    }

    public static void stop(Context context) {
        ScaleConnectionManager.getInstance(context).stop();
    }
}
