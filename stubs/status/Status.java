package status;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class status.Status (not available): the outcome of a GATT request.
 */
public interface Status extends ResponseCode {
}
