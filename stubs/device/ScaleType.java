package device;

/**
 * Stand-in for the scale maker's SDK class device.ScaleType (not available): the scale families a
 * protocol is made for.
 */
public enum ScaleType {
    VA
}
