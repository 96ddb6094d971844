package device;

/**
 * Stand-in for the scale maker's SDK class device.DeviceSession (not available): a controller's link to
 * a device within its center.
 */
public interface DeviceSession {
    DeviceCenter getCenter();

    void stop();

    void release();
}
