/*
 * Single-method callback taking one log text per call, usable as a lambda.
 */
package ble;

@FunctionalInterface
public interface  LogListener {
    void onLog(String content);
}
