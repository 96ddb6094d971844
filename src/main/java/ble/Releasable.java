/*
 * Single-method cleanup contract; BaseBleHandler stores a GattConnection release reference as one.
 */
package ble;

public interface Releasable {

	void release();

}
