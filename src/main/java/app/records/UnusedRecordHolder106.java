/*
 * Declares an empty final class with no fields or methods.
 */
package app.records;

public final class UnusedRecordHolder106 {
}
