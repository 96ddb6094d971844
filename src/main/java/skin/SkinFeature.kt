package skin

/**
 * Whether this build offers skins (the day/night switch of SkinSettings).
 */
object SkinFeature {
    fun isEnabled(): Boolean = true
}
