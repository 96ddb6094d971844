/*
 * Acts as the fallback event listener that AbstractSelleLorHandler.getEventListener returns when
 * VaScaleManager holds no registered listener, so every event the command handlers raise then
 * lands in SelleLorEventDefaults. It holds no state of its own.
 */
package o0Oo00oo;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.List;

import listener.SelleLorEventDefaults;
import listener.SelleLorEventListener;

import result.ScaleResult;

import resultcallback.ScaleResultCallback;

/**
 * 事件监听器
 */
public final class ScaleEventDispatcher implements SelleLorEventListener {

    /**
     * Every callback here forwards to SelleLorEventDefaults with this instance. What happens when
     * no listener is registered is therefore decided by those defaults.
     */
    @Override
    public void onStatus(ScaleResult result, SelleLorDevice device) {
        SelleLorEventDefaults.onStatus(this, result, device);
    }

    @Override
    public void onCode(int code, SelleLorDevice device) {
        SelleLorEventDefaults.onCode(this, code, device);
    }

    /**
     * Receives the raw level byte from ScaleInfoHandler, with charge true whenever that level is
     * 11 or less; for example, level 9 gives charge true and level 40 gives false.
     */
    @Override
    public void onLevelChanged(int level, boolean charge, SelleLorDevice device) {
        SelleLorEventDefaults.onLevelChanged(this, level, charge, device);
    }

    /**
     * UserWeightHandler raises this twice per command: once from execute with the incoming result
     * and once from onResponse with the decoded one.
     */
    @Override
    public void onUserWeightIdentified(ScaleResult result, SelleLorDevice device) {
        SelleLorEventDefaults.onUserWeightIdentified(this, result, device);
    }

    @Override
    public void onMessage(ScaleResult result, String msg, SelleLorDevice device) {
        SelleLorEventDefaults.onMessage(this, result, msg, device);
    }

    @Override
    public void onDataLists(List datas, List bundles, SelleLorDevice device) {
        SelleLorEventDefaults.onDataLists(this, datas, bundles, device);
    }

    /**
     * VisitorDataAdjustHandler calls this in the same execute-then-response pattern.
     */
    @Override
    public void onVisitorDataAdjusted(ScaleResult result, SelleLorDevice device) {
        SelleLorEventDefaults.onVisitorDataAdjusted(this, result, device);
    }

    @Override
    public void onCallbackResult(ScaleResult result, SelleLorDevice device, ScaleResultCallback callback) {
        SelleLorEventDefaults.onCallbackResult(this, result, device, callback);
    }

    /**
     * ScaleConfigHandler raises onUnitSet and onModeSet both before and after the reply;
     * fat-measurement and baby-hold mode changes share onModeSet.
     */
    @Override
    public void onUnitSet(ScaleResult result, SelleLorDevice device) {
        SelleLorEventDefaults.onUnitSet(this, result, device);
    }

    @Override
    public void onCallbackData(ScaleResult result, SelleLorDevice scaleDevice, ScaleResultCallback callback) {
        SelleLorEventDefaults.onCallbackData(this, result, scaleDevice, callback);
    }

    @Override
    public void onModeSet(ScaleResult result, SelleLorDevice scaleDevice) {
        SelleLorEventDefaults.onModeSet(this, result, scaleDevice);
    }
}
