package data;

/**
 * Stand-in for the scale maker's SDK class data.ScaleDataListener (not available): the same listener as
 * listener.ScaleDataListener under the package the data side imports it from.
 */
public interface ScaleDataListener extends listener.ScaleDataListener {
}
