package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;

import model.ScaleData;

/**
 * Stand-in for the scale maker's SDK class listener.ScaleDataListener (not available): the weighings of
 * an eight-electrode scale.
 */
public interface ScaleDataListener {
    void onDataReceived(ScaleData scaleData, SelleLorDevice device);

    void onDataUpdated(ScaleData scaleData, SelleLorDevice device);

    void onDataCompleted(ScaleData scaleData, SelleLorDevice device);

    void onDataListReceived(ArrayList scaleData, boolean isCompleted, SelleLorDevice device);
}
