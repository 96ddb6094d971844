package model;

/**
 * Stand-in for the scale maker's SDK class model.UuidProvider (not available): the UUIDs a connection
 * looks for.
 */
public interface UuidProvider {
}
