package com.tormenix.app.domain.base.exception;

/**
 * The server answered with an HTTP status other than 200; the status is kept as the code.
 */
public class HttpResponseErrorException extends RuntimeException {

    private final int code;

    public HttpResponseErrorException(int code) {
        super("HTTP " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
