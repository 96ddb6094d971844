package core;

import java.util.UUID;

/**
 * Stand-in for the scale maker's SDK class core.DeviceHandler (not available): takes the data a
 * connection receives (a characteristic's read value or notification, as unsigned bytes).
 */
public interface DeviceHandler {
    void onDataReceived(int[] data, UUID characteristicUuid);
}
