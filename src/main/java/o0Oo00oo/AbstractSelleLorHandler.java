/*
 * Supplies SelleLor scale handlers with the listeners and manager they report to, all taken from
 * the VaScaleManager singleton. Each getter prefers the listener registered there. When none is
 * set, it logs a warning and falls back to a local default instance, so callers such as the
 * command handlers in this package never receive null.
 */
package o0Oo00oo;

import android.content.Context;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import base.BaseScaleHandler;
import base.ScaleManager;

import listener.ScaleDataListener;
import listener.SelleLorEventListener;

import callback.SelleLorCallback;

import resultcallback.ScaleResultCallback;

import log.ScaleLog;

import manager.VaScaleManager;

public abstract class AbstractSelleLorHandler extends BaseScaleHandler {
    public final SelleLorDataListener dataListener = new SelleLorDataListener();
    public final ScaleEventDispatcher eventListener = new ScaleEventDispatcher();
    public ScaleResultCallback resultCallback;

    public AbstractSelleLorHandler(Context context, SelleLorBleHandler bleHandler, ScaleSettings settings,
                           SelleLorDevice device, SelleLorCallback callback) {
        super(context, bleHandler, settings, device, callback);
    }

    /**
     * Handlers call this for each event rather than caching the result, so a listener registered
     * later is picked up. The fallback ScaleEventDispatcher hands events to SelleLorEventDefaults.
     */
    public final SelleLorEventListener getEventListener() {
        SelleLorEventListener listener = VaScaleManager.getInstance().getListener();
        if (listener == null) {
            ScaleLog.getInstance().warn("selleLorEventListener 为 null");
            return eventListener;
        }
        return listener;
    }

    public final ScaleDataListener getDataListener() {
        ScaleDataListener listener = VaScaleManager.getInstance().getScaleListener();
        if (listener == null) {
            ScaleLog.getInstance().warn("selleLorDataListener 为 null");
            return dataListener;
        }
        return listener;
    }

    @Override
    public final ScaleManager getManager() {
        return VaScaleManager.getInstance();
    }
}
