package text;

import android.content.Context;

/**
 * Small string checks, the password rule of the account screens, and formatting of string
 * resources whose placeholders take other string resources (mostly the app's name).
 */
public final class StringUtils {

    /** Shortest and longest password the account screens accept. */
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;

    private StringUtils() {
    }

    // ---- emptiness

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True when the text holds a character other than white space. */
    public static boolean isNotBlank(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True for text that is neither null, empty nor only white space. */
    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }

    public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    // ---- passwords

    /**
     * A character a password may not hold: anything but the printable ASCII letters, digits and
     * symbols (so no spaces, no control characters and no letters outside ASCII).
     */
    public static boolean hasIllegalChar(String password) {
        if (password == null) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c <= ' ' || c > '~') {
                return true;
            }
        }
        return false;
    }

    /** 6 to 16 characters, none of them illegal (see hasIllegalChar). */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX
                && !hasIllegalChar(password);
    }

    // ---- string resources

    /** The string resource formatted with the text of another string resource (the app name, say). */
    public static String getString(Context context, int resId, int argResId) {
        return context.getString(resId, context.getString(argResId));
    }

    /** The string resource formatted with the arguments. */
    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String formatString(Context context, int resId, int argResId) {
        return getString(context, resId, argResId);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return getString(context, resId, args);
    }

    public static String getStringWithAppName(Context context, int resId, int appNameResId) {
        return getString(context, resId, appNameResId);
    }

    public static String format(Context context, int resId, int argResId) {
        return getString(context, resId, argResId);
    }

    public static String formatTitle(Context context, int resId, int argResId) {
        return getString(context, resId, argResId);
    }
}
