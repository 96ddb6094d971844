package data;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;

import log.ScaleLog;
import model.ScaleData;

/**
 * Stand-in for the scale maker's SDK class data.ScaleDataDispatcher (not available): what a data listener
 * does when nobody else takes the weighings: it logs them.
 */
public final class ScaleDataDispatcher {
    private ScaleDataDispatcher() {
    }

    public static void dispatchDataReceived(ScaleDataListener listener, ScaleData data, SelleLorDevice device) {
        ScaleLog.log("data received " + data + " " + device);
    }

    public static void dispatchDataUpdated(ScaleDataListener listener, ScaleData data, SelleLorDevice device) {
        ScaleLog.log("data updated " + data + " " + device);
    }

    public static void dispatchDataCompleted(ScaleDataListener listener, ScaleData data, SelleLorDevice device) {
        ScaleLog.log("data completed " + data + " " + device);
    }

    public static void dispatchDataListReceived(ScaleDataListener listener, ArrayList data, boolean isCompleted, SelleLorDevice device) {
        ScaleLog.log("data list received " + (data == null ? 0 : data.size()) + " completed " + isCompleted + " " + device);
    }
}
