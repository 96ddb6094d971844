package listener;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;

import measurement.FitIndexData;

/**
 * Stand-in for the scale maker's SDK class listener.MeasureListener (not available): an eight-electrode
 * scale's readings: live weight, steady weight while body fat is measured, the finished reading and
 * the stored readings.
 */
public interface MeasureListener {
    void onGetRealTimeData(FitIndexData data, SelleLorDevice device);

    void onGetMeasureEndData(FitIndexData data, SelleLorDevice device);

    void onGetMeasuringFatData(FitIndexData data, SelleLorDevice device);

    void onGetStorageData(ArrayList<FitIndexData> storageList, boolean isCalledNormally, SelleLorDevice device);
}
