/*
 * Supplies the LogTag that this package passes to BleLog calls.
 */
package ble;

import tag.LogTag;

public interface LogTagProvider {

    LogTag getLogTag();

}
