package locale;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Reads and applies the app's display language.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * The first locale of the configuration (the single locale field before API 24).
     */
    public static Locale getLocale(Context context, Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /**
     * Switches the given resources to the locale, so strings read from them afterwards come in
     * that language.
     */
    public static void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Opens the given activity in a new task that replaces every open screen, and ends this
     * process so the application starts again with the current locale.
     */
    public static void restartApp(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Whether the context's display language writes decimals with a comma (1,5 rather than 1.5).
     */
    public static boolean usesCommaDecimal(Context context) {
        Locale locale = getLocale(context, context.getResources().getConfiguration());
        return DecimalFormatSymbols.getInstance(locale).getDecimalSeparator() == ',';
    }
}
