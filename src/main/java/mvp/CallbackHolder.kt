/*
 * Holds one process-wide, nullable StatusCallback that any code can set.
 */
package mvp

object CallbackHolder {
    var callback: StatusCallback? = null
}
