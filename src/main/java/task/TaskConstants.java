/*
 * Declares no members; being final, it can't be subclassed.
 */
package task;

public final class TaskConstants {
}
