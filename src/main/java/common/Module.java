package common;

/**
 * The part of the Bluetooth library a log line comes from: the device center (scanning,
 * connections, task queues) or firmware updates.
 */
public enum Module {
    CENTER,
    OTA
}
