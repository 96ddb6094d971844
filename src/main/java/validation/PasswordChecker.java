package validation;

import text.StringUtils;

/**
 * The account password rules (the same as text.StringUtils.isValidPassword): 6 to 16 printable
 * ASCII characters without spaces.
 */
public final class PasswordChecker {

    private PasswordChecker() {
    }

    /** True when the password holds a character outside printable ASCII, or a space. */
    public static boolean hasIllegalChars(String password) {
        return StringUtils.hasIllegalChar(password);
    }

    /** True when the length is within the rules (6 to 16 characters). */
    public static boolean isWellFormed(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** All rules: length and characters. */
    public static boolean isValid(String password) {
        return StringUtils.isValidPassword(password);
    }
}
