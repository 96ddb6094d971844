package encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The transport form of a password sent with secure_flag 1: Base64 (no wrap) of its UTF-8
 * bytes, so no raw password stands in the form fields. The server decodes it before hashing.
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String password) {
        if (password == null) {
            return null;
        }
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
