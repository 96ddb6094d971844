package com.dravanex.struct.blecenter.exception;

/**
 * Thrown by util.ByteUtils.toBytes when an argument (or a list item) is of a type it cannot turn into bytes.
 */
public class ParamTypeNotMatchException extends RuntimeException {

    public ParamTypeNotMatchException() {
        super("parameter type does not match: expected Byte, Integer, byte[], Byte[], int[], Integer[] or a List of Byte/Integer");
    }
}
