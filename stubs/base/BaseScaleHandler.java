package base;

import android.content.Context;

import com.dravanex.struct.blecenter.base.BaseDevice;

/**
 * Stand-in for the scale maker's SDK class base.BaseScaleHandler (not available): a scale's command side:
 * its link, settings, device and callback.
 */
public abstract class BaseScaleHandler {
    protected final Context context;
    protected final Object bleHandler;
    protected final Object settings;
    protected final BaseDevice device;
    protected final Object callback;

    protected BaseScaleHandler(Context context, Object bleHandler, Object settings, BaseDevice device, Object callback) {
        this.context = context;
        this.bleHandler = bleHandler;
        this.settings = settings;
        this.device = device;
        this.callback = callback;
    }

    public Object getBleHandler() {
        return bleHandler;
    }

    public abstract ScaleManager getManager();
}
