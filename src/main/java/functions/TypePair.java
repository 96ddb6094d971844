/*
 * Empty generic interface carrying two type parameters and no methods.
 */
package functions;

public interface TypePair<T1, T2> {
}
