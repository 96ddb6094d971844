/*
 * Declares an empty deprecated marker interface with no members.
 */
package credentials;

@Deprecated
public interface LegacyMarker {
}
