package com.tormenix.app.domain.base.exception;

/**
 * The request did not reach the server or no answer came back (an I/O failure); the cause is kept.
 */
public class MyNetworkException extends RuntimeException {

    public MyNetworkException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
