/*
 * Callback contract that consumes one T value and returns nothing.
 */
package functions;

public interface Acceptor<T> {
    void accept(T val);
}
