package ble;

/**
 * Common base of the static entry points that start and stop a device's connection service
 * (ScaleConnector, TapeConnector). It holds no state; each connector talks to its own service.
 */
public abstract class BaseConnector {

    protected BaseConnector() {
    }
}
