package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import result.OperationResult;
import sellelor.SelleLorUser;

/**
 * Stand-in for the scale maker's SDK class listener.ScaleListener (not available): the owner of an
 * eight-electrode scale's link: whether it is connected, when it can take commands, and the
 * results of the user commands. The callbacks do nothing unless overridden.
 */
public abstract class ScaleListener {
    private volatile boolean connected;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void onReady(SelleLorDevice device) {
    }

    public void onDeleteUser(OperationResult result, SelleLorDevice device) {
    }

    public void onRegisterUser(OperationResult result, SelleLorDevice device, SelleLorUser user) {
    }

    public void onVisitUser(OperationResult result, SelleLorDevice device, SelleLorUser user) {
    }
}
