/*
 * Static helper whose release method has an empty body and does nothing.
 */
package ble;

public final class Releasables {

    public static void release(Releasable releasable) {

    }

}
