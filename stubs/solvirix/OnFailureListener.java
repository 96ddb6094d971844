// Stand-in for the scale maker's SDK interface solvirix.OnFailureListener (not available).
package solvirix;

/**
 * Listener called when a {@link Task} fails with an exception.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
