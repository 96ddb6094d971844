/*
 * Answers app-wide checks from the clock, the stored preferences and the device locale. It decides
 * whether a timed action may run now, whether the country code is outside a fixed East Asian list,
 * whether a theme colour index was saved, and whether the stored or current language matches
 * European or Japanese codes. shouldRefresh and isThrottled share one lastTimestamp, so an allowed
 * call to either restarts the window for both. Because lastTimestamp starts at 0, the first call
 * to either is allowed.
 */
package helper

import android.content.Context
import com.tormenix.app.base.BaseApplication
import settings.LanguageConfig as LanguageUtil
import locale.LocaleUtil
import com.tormenix.app.base.PreferenceStore

object AppSettingsHelper{

    // 用于记录上次操作时间（时间戳）
    private var lastTimestamp = 0L

    // 判断是否需要刷新（10秒钟内只允许一次）
    fun shouldRefresh(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Example: if the last allowed call was at 20,000 ms, a call at 29,999 returns false and a
        // call at 30,000 returns true.
        val shouldRefresh = currentTime - lastTimestamp >= 10_000
        // The timestamp moves only on an allowed call, so calls every 5 seconds refresh every 10.
        if (shouldRefresh) lastTimestamp = currentTime
        return shouldRefresh
    }

    //事件节流（intervalMs毫秒内重复调用返回true）
    fun isThrottled(intervalMs: Int = 1000): Boolean {
        val currentTime = System.currentTimeMillis()
        // Returns true while still inside the window. Example with 1000 ms and the last allowed
        // call at 5,000: a call at 5,600 is throttled and leaves the timestamp alone, while a call
        // at 6,000 is let through and moves the timestamp to 6,000.
        val shouldThrottle = currentTime - lastTimestamp < intervalMs
        if (!shouldThrottle) lastTimestamp = currentTime
        return shouldThrottle
    }

    fun isOutsideEastAsia(): Boolean {
        val cc = BaseApplication.getCountryCode()
        val eastAsia = listOf("CN", "HK", "MO", "TW", "JP", "KR")
        // The match is exact and case-sensitive, so a lowercase "cn" counts as outside East Asia.
        return !eastAsia.contains(cc)
    }

    fun hasThemeColorIndex(): Boolean {
        val localColorIndex = PreferenceStore.getInstance().getInt("theme_color_index", -1, true)
        // -1 is only the default, so any saved index, including 0, counts as present.
        return localColorIndex != -1
    }

    fun isEuropeanLanguage(): Boolean {
        val sysLanguage =  PreferenceStore.getInstance().getString("sp_key_system_language", "", true)
        // The empty default matches no code, so an unset preference gives false.
        return "DE".equals(sysLanguage, true) ||//德国
            "GB".equals(sysLanguage, true) ||//英国
            "FR".equals(sysLanguage, true) || //法国
            "ES".equals(sysLanguage, true) || //西班牙
            "IT".equals(sysLanguage, true) //意大利
    }


    fun isJapaneseLocale(context: Context): Boolean {
        val locale = LocaleUtil.getLocale(context, context.getResources().getConfiguration())
        val country = locale.getCountry()
        val language = locale.getLanguage()
        val sysLanguage =  PreferenceStore.getInstance().getString("sp_key_system_language", "", true)
        val appLanguage =  PreferenceStore.getInstance().getString("sp_key_language", "", true)
        // Any single match among the device country, the device language, the stored system
        // language and the stored app language makes this true.
        return LanguageUtil.LanguageType.JAPAN_TRAD_TYPE.locale.country.equals(country, true) ||//日本
            "JP".equals(country, true) ||
            "JP".equals(language, true) ||
            "JA".equals(language, true) ||
            "JP".equals(sysLanguage, true) ||
            "JA".equals(sysLanguage, true) ||
            "JP".equals(appLanguage, true) ||
            "JA".equals(appLanguage, true)

    }
}
