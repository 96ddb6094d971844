package common

import config.LoginConfig
import java.util.Locale

/**
 * How the account screens are set up in this build: which login screen is used (the one choice
 * of config.LoginConfig), whether the data-protection (GDPR) notice is offered, and which button
 * style the welcome screen uses.
 */
object AppConfig {

    /** Countries where the GDPR applies (the EU and the rest of the EEA). */
    private val GDPR_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"
    )

    fun isNewLoginEnabled(): Boolean = LoginConfig.isNewLogin

    /** True when the device's country is one where the GDPR applies. */
    fun isGdprRequired(): Boolean = Locale.getDefault().country.uppercase(Locale.ROOT) in GDPR_COUNTRIES

    /** This build uses the square welcome buttons, not the rounded alternate style. */
    fun isAlternateStyle(): Boolean = false
}
