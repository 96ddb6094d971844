package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.List;

import result.ScaleResult;
import resultcallback.ScaleResultCallback;

/**
 * Stand-in for the scale maker's SDK class listener.SelleLorEventListener (not available): the events of
 * an eight-electrode scale (results of its commands, battery level, data lists).
 */
public interface SelleLorEventListener {
    void onStatus(ScaleResult result, SelleLorDevice device);
    void onCode(int code, SelleLorDevice device);
    void onLevelChanged(int level, boolean charge, SelleLorDevice device);
    void onUserWeightIdentified(ScaleResult result, SelleLorDevice device);
    void onMessage(ScaleResult result, String msg, SelleLorDevice device);
    void onDataLists(List datas, List bundles, SelleLorDevice device);
    void onVisitorDataAdjusted(ScaleResult result, SelleLorDevice device);
    void onCallbackResult(ScaleResult result, SelleLorDevice device, ScaleResultCallback callback);
    void onUnitSet(ScaleResult result, SelleLorDevice device);
    void onCallbackData(ScaleResult result, SelleLorDevice device, ScaleResultCallback callback);
    void onModeSet(ScaleResult result, SelleLorDevice device);
}
