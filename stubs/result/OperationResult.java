package result;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class result.OperationResult (not available): the result code of
 * a user operation on the scale (register, visit, delete).
 */
public interface OperationResult extends ResponseCode {
}
