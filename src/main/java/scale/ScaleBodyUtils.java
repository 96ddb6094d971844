/*
 * Declares a final class that has no members.
 */
package scale;

public final class ScaleBodyUtils {
}
