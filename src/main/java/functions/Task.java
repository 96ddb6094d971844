/*
 * Runnable-style contract for an action taking no arguments and returning nothing.
 */
package functions;

public interface Task {
    void run();
}
