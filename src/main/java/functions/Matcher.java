/*
 * Predicate contract that reports whether a given T value satisfies a condition.
 */
package functions;

public interface Matcher<T> {
    boolean test(T val);
}
