package region

/**
 * Which of the maker's server regions this build belongs to. This build talks to the overseas
 * (international) service, never to the domestic one, and so uses the overseas registration flow
 * and the newer wording of the profile tip that goes with it.
 */
object RegionConfig {

    fun isDomesticServer(): Boolean = false

    /** Same as isDomesticServer (SingleWebViewActivity's name for it). */
    fun isDomestic(): Boolean = isDomesticServer()

    fun isOverseas(): Boolean = !isDomesticServer()

    fun isNewUserInfoFlow(): Boolean = isOverseas()
}
