/*
 * An empty final class with no fields, methods or subclasses.
 */
package app.placeholder;

public final class EmptyHolderOne {
}
