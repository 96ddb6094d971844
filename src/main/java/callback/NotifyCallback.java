package callback;

import listener.LogListener;

/**
 * Receives the log lines of enabling notify or indicate on a characteristic (util.GattCommands).
 */
public interface NotifyCallback extends LogListener {
}
