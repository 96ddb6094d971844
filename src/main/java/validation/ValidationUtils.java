package validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the account screens. (Kotlin callers of validation.Validator
 * import this class under that name.)
 */
public final class ValidationUtils {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private ValidationUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Same as isEmpty, under the name some callers use. */
    public static boolean isNull(CharSequence text) {
        return isEmpty(text);
    }

    /** Some text is there (not null, not empty). */
    public static boolean isValid(CharSequence text) {
        return !isEmpty(text);
    }

    /** A well-formed email address: name@domain.tld, without spaces. */
    public static boolean isEmail(CharSequence text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.toString().trim()).matches();
    }

    /** The account password rules, see PasswordChecker. */
    public static boolean isValidPassword(String password) {
        return PasswordChecker.isValid(password);
    }

    public static boolean isPasswordValid(String password) {
        return PasswordChecker.isValid(password);
    }
}
