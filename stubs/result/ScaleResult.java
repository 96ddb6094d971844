package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.ScaleResult (not available): the result code of a
 * scale command.
 */
public interface ScaleResult extends ResponseCode {
}
