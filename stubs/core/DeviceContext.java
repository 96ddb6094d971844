package core;

/**
 * Stand-in for the scale maker's SDK class core.DeviceContext (not available): the device side that a
 * connection belongs to.
 */
public interface DeviceContext {
}
