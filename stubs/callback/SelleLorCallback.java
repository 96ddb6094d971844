package callback;

/**
 * Stand-in for the scale maker's SDK class callback.SelleLorCallback (not available): what an
 * eight-electrode scale handler tells its owner (nothing that the callers use).
 */
public interface SelleLorCallback {
}
