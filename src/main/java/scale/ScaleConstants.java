/*
 * Declares an empty final class with no fields or methods.
 */
package scale;

public final class ScaleConstants {
}
