package h5

import app.h5.H5Config

/**
 * The legal pages of the domestic build, opened by SingleWebViewActivity: type 0 the user
 * agreement, 1 the privacy policy. They are pages of the app's H5 help centre (app.h5.H5Config),
 * chosen by their code, like the overseas pages.
 */
object H5Urls {

    const val TYPE_AGREEMENT = 0
    const val TYPE_PRIVACY = 1

    @JvmStatic
    fun getUrl(type: Int): String =
        H5Config.faqUrl(true) + "&code=" + if (type == TYPE_AGREEMENT) "agreement" else "privacy"
}
