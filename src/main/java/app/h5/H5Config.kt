/*
 * Builds the addresses of the embedded web help pages and the user-agent string that passes device
 * and user settings to those pages. The base address can be overridden through a stored
 * preference, while the FAQ links always use the fixed overseas base. The language preference is
 * read by both the FAQ link and the user-agent builder. The user agent appends a tag and a
 * Base64-encoded JSON object of screen metrics, units, region, language and theme to the WebView's
 * own user agent.
 */
package app.h5

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonObject
import base.ThemeColorProvider
import com.yolanda.health.qnbaselibrary.utils.StatusBarUtils
import user.UserManager
import theme.ThemeUtils
import com.tormenix.app.base.PreferenceStore
import settings.UnitSettings
import java.util.Locale

/**
 * Central place for H5 URLs and the user-agent tag.
 */
object H5Config {

    private const val TEST_BASE_URL = "http://h5-test.example/"
    private const val OVERSEA_BASE_URL = "https://oversea-h5.example/"

    private const val FAQ_HOME_PATH = "h5/help-center/faq-home.html?"
    private const val FAQ_DETAIL_PATH = "h5/help-center/faq-detail.html?"

    private const val USER_AGENT_TAG = "h5agent/1.0.0"

    private const val MEASUREMENT_TIPS_URL = "https://html.example/eightelectrodescale/measurementTips.html?lang="
    private const val MEASUREMENT_DIFFERENCE_URL =
        "https://html.example/eightelectrodescale/measurementDifference.html?lang="

    val baseUrl: String
        get() {
            // A non-empty stored override wins; an empty or absent value falls back to the
            // overseas base.
            val custom = PreferenceStore.getInstance().getString("test_set_h5_url", "")
            return if (custom.isNotEmpty()) custom else OVERSEA_BASE_URL
        }

    fun setCustomUrl(url: String) {
        PreferenceStore.getInstance().edit().putString("test_set_h5_url", url).commit()
    }

    /**
     * Builds the link by plain string concatenation, so the language value goes in unencoded. The
     * timestamp makes each call's link different.
     */
    fun faqUrl(isDetail: Boolean): String {
        val path = if (isDetail) FAQ_DETAIL_PATH else FAQ_HOME_PATH
        val lang = PreferenceStore.getInstance().getString("sp_key_language", "", true)
        // The constant has no spaces, so this only lowercases it into the app id.
        val appId = "SCALEAPP".replace(" ", "_").lowercase()
        return OVERSEA_BASE_URL + path +
            "locale=" + lang +
            "&appid=" + appId +
            "&timeStamp=" + System.currentTimeMillis() +
            "&measureType=1&feedbackStatEnable=0"
    }

    val tipsUrl: String
        get() = MEASUREMENT_TIPS_URL

    @JvmStatic
    val measurementTipsUrl: String
        get() = MEASUREMENT_TIPS_URL

    @JvmStatic
    val measurementDifferenceUrl: String
        get() = MEASUREMENT_DIFFERENCE_URL

    val userAgentTag: String
        get() = USER_AGENT_TAG

    private val userManager by lazy { UserManager() }

    /**
     * The WebView's original user agent is kept first, then the tag, then the encoded JSON, each
     * separated by a single space.
     */
    fun buildUserAgent(context: Context, original: String): String {
        val density = context.resources.displayMetrics.density
        // Converts pixels to dp, so a 72 px status bar at density 3.0 is sent as 24.0.
        val statusBarDp = StatusBarUtils.getStatusBarHeight() / density
        val sp = PreferenceStore.getInstance()
        val lang = sp.getString("sp_key_language", "", true)
        val weightUnit = UnitSettings.getWeightUnitType()
        // Maps the stored weight unit type to the code the H5 page expects
        val weightUnitCode = when (weightUnit) {
            2 -> 2
            3 -> 4
            4 -> 3
            else -> 1
        }
        // Only the exact length unit "inch" gives code 1; every other value gives 0.
        val heightUnitCode = if (UnitSettings.getLengthUnit() == "inch") 1 else 0
        // The default locale may have no country, as with a language-only locale, so "US" is used
        // then. The same region fills both area fields.
        var region = Locale.getDefault().country
        if (TextUtils.isEmpty(region)) region = "US"

        val json = JsonObject().apply {
            addProperty("statusBarHeight", statusBarDp.toDouble())
            addProperty("titleBarHeight", 38)
            addProperty("tabbarHeight", 0)
            addProperty("tabbarSafeHeight", 0)
            addProperty("platform", "android")
            addProperty("systemType", Build.VERSION.SDK_INT)
            addProperty("cellphoneType", "${Build.BRAND} ${Build.MODEL}")
            addProperty("appId", "SCALEAPP")
            addProperty("appVer", "1.19.1")
            addProperty("jsbriageVer", "1")
            addProperty("lang", lang)
            addProperty("weightUnit", weightUnitCode)
            addProperty("heightUnit", heightUnitCode)
            addProperty("area_code", region)
            addProperty("date_format", "yyyy/MM/dd")
            addProperty("appName", "ScaleApp")
            addProperty("register_area_code", region)
            addProperty(
                "currentThemeColor",
                ThemeUtils.themeColorOf((context.applicationContext as ThemeColorProvider).getThemeColor())
            )
        }
        // NO_WRAP keeps the encoding on one line, so no line break ends up inside the user agent.
        val encoded = Base64.encode(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return "$original $USER_AGENT_TAG ${String(encoded, Charsets.UTF_8)}"
    }
}
