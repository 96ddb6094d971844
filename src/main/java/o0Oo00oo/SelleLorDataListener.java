/*
 * Implements ScaleDataListener by passing each of its four data events, together with this
 * listener, to the matching static method of ScaleDataDispatcher, and keeps no state of its own.
 */
package o0Oo00oo;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.ArrayList;

import data.ScaleDataDispatcher;
import data.ScaleDataListener;

import model.ScaleData;

/**
 * @Description VA秤监听实现
 */

public final class SelleLorDataListener implements ScaleDataListener {

    @Override
    public void onDataReceived(ScaleData scaleData, SelleLorDevice device) {
        ScaleDataDispatcher.dispatchDataReceived(this, scaleData, device);
    }

    @Override
    public void onDataUpdated(ScaleData scaleData, SelleLorDevice device) {
        ScaleDataDispatcher.dispatchDataUpdated(this, scaleData, device);
    }

    @Override
    public void onDataCompleted(ScaleData scaleData, SelleLorDevice device) {
        ScaleDataDispatcher.dispatchDataCompleted(this, scaleData, device);
    }

    @Override
    public void onDataListReceived(ArrayList scaleData, boolean isCompleted, SelleLorDevice device) {
        // The completion flag is passed on unchanged, so the dispatcher alone decides how a
        // partial list is handled.
        ScaleDataDispatcher.dispatchDataListReceived(this, scaleData, isCompleted, device);
    }
}
