package device;

import com.dravanex.struct.blecenter.base.BaseDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.Module;
import logging.AppLog;
import result.ResultCode;

/**
 * Stand-in for the scale maker's SDK class device.DeviceCenter (not available): keeps the interaction
 * status of each device (by address) and the controller that runs it.
 */
public class DeviceCenter {
    private final Module logModule;
    private final Map<String, ResultCode> statuses = new ConcurrentHashMap<>();
    private final Map<String, DeviceListener> controllers = new ConcurrentHashMap<>();

    public DeviceCenter(Module logModule) {
        this.logModule = logModule;
    }

    public Module getLogModule() {
        return logModule;
    }

    public void addDevice(String address, DeviceListener controller) {
        controllers.put(address, controller);
    }

    public void updateStatus(ResultCode status, BaseDevice device) {
        AppLog.debug(logModule, "status " + status + " " + device.getAddress());
        statuses.put(device.getAddress(), status);
    }

    /** Forgets the device only while the given controller is the one that runs it. */
    public void removeDevice(String address, DeviceListener controller) {
        if (address != null && controllers.remove(address, controller)) {
            statuses.remove(address);
        }
    }
}
