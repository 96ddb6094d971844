package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;

import model.ScaleData;

/**
 * Stand-in for the scale maker's SDK class listener.ScaleDataListener (not available): the weighings of
 * an eight-electrode scale. A frame parser (parser.SelleLorDataParser) is one too: it takes only release().
 */
public interface ScaleDataListener {
    default void onDataReceived(ScaleData scaleData, SelleLorDevice device) {
    }

    default void onDataUpdated(ScaleData scaleData, SelleLorDevice device) {
    }

    default void onDataCompleted(ScaleData scaleData, SelleLorDevice device) {
    }

    default void onDataListReceived(ArrayList scaleData, boolean isCompleted, SelleLorDevice device) {
    }

    /** The listener is no longer used. */
    default void release() {
    }
}
