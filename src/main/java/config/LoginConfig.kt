package config

/**
 * Which login screen the app uses: the new one (NewLoginActivity) or the old one (LoginActivity).
 */
object LoginConfig {
    val isNewLogin: Boolean = true
}
