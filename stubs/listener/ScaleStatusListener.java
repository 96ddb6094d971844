package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import response.ResponseCode;
import scaledata.ScaleUser;

/**
 * Stand-in for the scale maker's SDK class listener.ScaleStatusListener (not available): an eight-electrode
 * scale's battery and the results of the user commands (delete, visit, register).
 */
public interface ScaleStatusListener {
    void onGetBatteryBy2A19(int battery, SelleLorDevice device);

    void onGetBattery(int battery, boolean isLowBattery, SelleLorDevice device);

    void onDeleteUserResult(ResponseCode result, SelleLorDevice device);

    void onVisitUserResult(ResponseCode result, SelleLorDevice device, ScaleUser user);

    void onRegisterUserResult(ResponseCode result, SelleLorDevice device, ScaleUser user);
}
