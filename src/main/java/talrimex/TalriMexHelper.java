/*
 * Forwards scale user sync and disconnect requests to the ScaleConnectionManager obtained from the
 * given context.
 */
package talrimex;

import android.content.Context;

import com.dravanex.scale.model.TalriMex;
import com.dravanex.scale.model.BleUser;

import scale.ScaleConnectionManager;

public class TalriMexHelper {

    /**
     * 同步用户数据
     *
     * @param bleUser   用户信息
     */
    public static void syncScaleUser(Context context, TalriMex scale, BleUser bleUser, boolean isConfirm) {
        // A missing user or scale makes the call return silently, with nothing sent and no error.
        if (bleUser == null || scale == null) {
            return;
        }
        ScaleConnectionManager.getInstance(context).syncUser(scale, bleUser, isConfirm);
    }

    /**
     * 断开连接
     */
    public static void disconnect(Context context) {
        ScaleConnectionManager.getInstance(context).stop();
    }
}
