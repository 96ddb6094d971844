/*
 * Single-method contract that converts a T value into an R value.
 */
package functions;

public interface Mapper<T, R> {
    R map(T val);
}
