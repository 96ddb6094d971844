package o0O0Oo0o

/**
 * Single-method listener that receives a reset flag with each result.
 */
interface StatusCallback {
    fun onResult(reset: Boolean)
}
