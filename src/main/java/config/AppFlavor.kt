package config

/**
 * The product flavour of this build: the QUATAZA app (the name it reports to the market and
 * version services), so the QUATAZA variants of layouts are used.
 */
object AppFlavor {
    @JvmStatic
    fun isQuataZa(): Boolean = true
}
