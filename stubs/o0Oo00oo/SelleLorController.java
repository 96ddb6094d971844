package o0Oo00oo;

import android.content.Context;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import listener.ScaleListener;
import protocol.BaseScaleProtocol;
import sellelor.SelleLorUser;

/**
 * Stand-in for the scale maker's SDK class o0Oo00oo.SelleLorController (not available): runs an
 * eight-electrode scale for its owner: tells it when the link is ready and keeps the user
 * the scale measures for. The static getters hand its device to the user callbacks.
 */
public class SelleLorController extends SelleLorBaseController {
    public SelleLorUser user = new SelleLorUser();
    private volatile boolean ready;

    public SelleLorController(Context context, SelleLorBleHandler bleHandler, BaseScaleProtocol protocol,
                              SelleLorDevice device, ScaleListener listener) {
        super(context, bleHandler, protocol, device, listener);
    }

    public void notifyReady() {
        ready = true;
        if (listener != null) {
            listener.onReady(device);
        }
    }

    /** The scale took the user: it no longer needs registering. */
    public void updateUser() {
        user.setNeedRegister(false);
    }

    public static Object getScaleDevice(SelleLorController controller) {
        return controller.device;
    }

    public static Object getDevice(SelleLorController controller) {
        return controller.device;
    }

    public static Object getDeviceHolder(SelleLorController controller) {
        return controller.device;
    }

    public static Object getDeviceField(SelleLorController controller) {
        return controller.device;
    }

    public static Object getDeviceRef(SelleLorController controller) {
        return controller.device;
    }

    public static Object getDeviceCopy(SelleLorController controller) {
        return controller.device;
    }
}
