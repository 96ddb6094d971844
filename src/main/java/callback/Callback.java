/*
 * Marker interface with no methods, extended by FullCallback, KeysCallback and TaskCallback.
 */
package callback;

public interface Callback{
}
