/*
 * Single-method functional interface that receives a ResponseCode, usable as a lambda target.
 */
package callback;

import response.ResponseCode;

@FunctionalInterface
public interface ResponseCodeConsumer {
    void accept(ResponseCode responseCode);
}
