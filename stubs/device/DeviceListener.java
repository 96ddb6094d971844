package device;

import common.Module;

/**
 * Stand-in for the scale maker's SDK class device.DeviceListener (not available): a device's controller
 * as its center sees it; its log lines go under the module it names.
 */
public interface DeviceListener {
    Module getLogModule();
}
