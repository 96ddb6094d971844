package crypto

/**
 * The algorithms of the app's signing helpers (HmacHelper).
 */
object CryptoConfig {
    fun macAlgorithm(): String = "HmacSHA256"
}
