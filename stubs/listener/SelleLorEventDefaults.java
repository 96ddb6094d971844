package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.List;

import log.ScaleLog;
import result.ScaleResult;
import resultcallback.ScaleResultCallback;

/**
 * Stand-in for the scale maker's SDK class listener.SelleLorEventDefaults (not available): what happens
 * to a scale event that nobody listens to: it is logged, and a request that waits for an
 * answer (onCallbackResult, onCallbackData) gets the event's result back.
 */
public final class SelleLorEventDefaults {
    private SelleLorEventDefaults() {
    }

    public static void onStatus(SelleLorEventListener l, ScaleResult result, SelleLorDevice device) {
        ScaleLog.log("status " + result);
    }

    public static void onCode(SelleLorEventListener l, int code, SelleLorDevice device) {
        ScaleLog.log("code " + code);
    }

    public static void onLevelChanged(SelleLorEventListener l, int level, boolean charge, SelleLorDevice device) {
        ScaleLog.log("battery level " + level + " charge " + charge);
    }

    public static void onUserWeightIdentified(SelleLorEventListener l, ScaleResult result, SelleLorDevice device) {
        ScaleLog.log("user weight identified " + result);
    }

    public static void onMessage(SelleLorEventListener l, ScaleResult result, String msg, SelleLorDevice device) {
        ScaleLog.log("message " + result + " " + msg);
    }

    public static void onDataLists(SelleLorEventListener l, List datas, List bundles, SelleLorDevice device) {
        ScaleLog.log("data lists " + (datas == null ? 0 : datas.size()));
    }

    public static void onVisitorDataAdjusted(SelleLorEventListener l, ScaleResult result, SelleLorDevice device) {
        ScaleLog.log("visitor data adjusted " + result);
    }

    public static void onCallbackResult(SelleLorEventListener l, ScaleResult result, SelleLorDevice device, ScaleResultCallback callback) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static void onUnitSet(SelleLorEventListener l, ScaleResult result, SelleLorDevice device) {
        ScaleLog.log("unit set " + result);
    }

    public static void onCallbackData(SelleLorEventListener l, ScaleResult result, SelleLorDevice device, ScaleResultCallback callback) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static void onModeSet(SelleLorEventListener l, ScaleResult result, SelleLorDevice device) {
        ScaleLog.log("mode set " + result);
    }
}
