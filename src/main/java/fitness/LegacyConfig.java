/*
 * Deprecated interface with no members, so implementing it requires nothing.
 */
package fitness;

@Deprecated
public interface LegacyConfig {
}
