/*
 * Mutable short and long timeout values, defaulting to 6000 and 15000.
 */
package core;

public class DefaultTimeouts {
    public long shortTimeout = 6000;
    public long longTimeout = 15000;
}
