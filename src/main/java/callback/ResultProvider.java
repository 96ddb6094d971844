/*
 * Functional interface producing a ResponseCode for a BaseTask; CodeTask and KeysTask each store
 * one.
 */
package callback;

import core.BaseTask;

import response.ResponseCode;

@FunctionalInterface
public interface ResultProvider{
    ResponseCode provide(BaseTask task);
}
