/*
 * Empty marker interface with no methods for implementers to provide.
 */
package functions;

public interface Marker {
}
