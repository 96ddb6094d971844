package o0Oo00oo;

import android.content.Context;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import listener.ScaleListener;
import log.ScaleLog;
import protocol.BaseScaleProtocol;

/**
 * Stand-in for the scale maker's SDK class o0Oo00oo.SelleLorBaseController (not available): the
 * controller of an eight-electrode scale's link: its link, protocol, device and owner.
 */
public abstract class SelleLorBaseController {
    protected final Context context;
    protected final SelleLorBleHandler bleHandler;
    protected final BaseScaleProtocol protocol;
    protected final SelleLorDevice device;
    protected final ScaleListener listener;
    private volatile boolean setupFinished;

    protected SelleLorBaseController(Context context, SelleLorBleHandler bleHandler, BaseScaleProtocol protocol,
                                     SelleLorDevice device, ScaleListener listener) {
        this.context = context;
        this.bleHandler = bleHandler;
        this.protocol = protocol;
        this.device = device;
        this.listener = listener;
    }

    /** The characteristics of the link are registered. */
    public void finishSetup() {
        setupFinished = true;
        ScaleLog.log("setup finished " + device);
    }

    public ScaleListener getListener() {
        return listener;
    }
}
