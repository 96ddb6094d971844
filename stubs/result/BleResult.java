package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.BleResult (not available): the result code of a
 * Bluetooth step (a response code).
 */
public interface BleResult extends ResponseCode {
}
