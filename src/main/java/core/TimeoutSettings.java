/*
 * Mutable short and long timeouts, with a getter for the long one.
 */
package core;

public class TimeoutSettings {
    public long shortTimeout = 6000;
    public long longTimeout = 15000;

    public long getLongTimeout() {
        return longTimeout;
    }
}
