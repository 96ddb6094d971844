// Stand-in for the scale maker's SDK class transport.Priority (not available): the priority of a transfer.
package transport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
