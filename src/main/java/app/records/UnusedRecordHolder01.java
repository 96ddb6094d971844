/*
 * Declares a final class whose only static method, noOp, does nothing.
 */
package app.records;

public final class UnusedRecordHolder01 {
    public static void noOp() {
    }
}
