package callback;

import listener.LogListener;

/**
 * Receives the log lines of writing a characteristic (util.GattCommands).
 */
public interface WriteCallback extends LogListener {
}
