package manager;

import com.dravanex.struct.sellelor.model.SelleLorDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import base.ScaleManager;
import listener.ScaleDataListener;
import listener.ScaleListener;
import listener.SelleLorEventListener;

/**
 * Stand-in for the scale maker's SDK class manager.VaScaleManager (not available): the eight-electrode
 * scales' manager: the listeners the app registers for their events and data, and the devices
 * whose link is up (by address).
 */
public final class VaScaleManager extends ScaleManager {
    private static final VaScaleManager INSTANCE = new VaScaleManager();

    private final Map<String, ScaleListener> devices = new ConcurrentHashMap<>();
    private volatile SelleLorEventListener listener;
    private volatile ScaleDataListener scaleListener;

    private VaScaleManager() {
    }

    public static VaScaleManager getInstance() {
        return INSTANCE;
    }

    public SelleLorEventListener getListener() {
        return listener;
    }

    public void setListener(SelleLorEventListener listener) {
        this.listener = listener;
    }

    public ScaleDataListener getScaleListener() {
        return scaleListener;
    }

    public void setScaleListener(ScaleDataListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void addDevice(SelleLorDevice device, ScaleListener listener) {
        devices.put(device.getAddress(), listener);
    }
}
