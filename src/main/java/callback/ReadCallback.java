package callback;

import listener.LogListener;

/**
 * Receives the log lines of reading a characteristic (util.GattCommands).
 */
public interface ReadCallback extends LogListener {
}
