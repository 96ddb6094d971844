/*
 * Single callback reporting a result through one boolean reset flag.
 */
package mvp

interface StatusCallback {
    fun onResult(reset: Boolean)
}
