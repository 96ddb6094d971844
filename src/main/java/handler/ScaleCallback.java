/*
 * Declares parameterless start and completion notifications for scale-handling listeners.
 */
package handler;

public interface ScaleCallback {

    void onStart();

    void onComplete();
}
