package repository;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.user.model.UserModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

import api.ApiClient;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import session.SessionCache;
import users.CurrentUserManager;

/**
 * Registration and login against the account server. checkAccount asks whether an email may
 * register; login registers the account with its owner's profile and logs it in, storing the
 * session (session key and area code in the user store, the email as "login_account"). Answers
 * come on the main thread; a refusal of the server arrives as BizErrorException with its message.
 */
public class LoginRepository {

    static final String KEY_LOGIN_ACCOUNT = "login_account";
    static final String KEY_SESSION = "session_key";
    static final String KEY_AREA_CODE = "sp_key_area_code";

    /** {status_code: 20000} when the email is well-formed and no account uses it. */
    public Observable<JsonObject> checkAccount(String email) {
        return ApiClient.service.checkEmail(email == null ? "" : email.trim())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registers user (email, nick name, gender, birthday, height in cm, person type, avatar URL)
     * with the password, then logs in. areaCode is the country of the device; sellFlag 1 when the
     * user agreed to receive news. The answer is the login's: the user (id, email, profile) and
     * terminal_user_session_key, already stored as the session.
     */
    public Observable<JsonObject> login(final UserModel user, final String password, int registerType,
                                        String areaCode, int sellFlag) {
        final String email = user.email == null ? "" : user.email.trim();
        String nickName = !TextUtils.isEmpty(user.nickName) ? user.nickName : user.accountName;
        String birthday = user.birthday == null ? null
                : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(user.birthday);
        return ApiClient.service.registerWithProfile(email, password, areaCode, nickName, user.gender, birthday,
                        user.height, user.personType, user.avatar, sellFlag)
                .map(LoginRepository::requireOk)
                .flatMap(registered -> new UserRepository().submitUserLogin(
                        new network.RequestParams().put("email", email).put("password", password), false))
                .map(LoginRepository::requireOk)
                .doOnNext(answer -> storeSession(email, answer))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the session of a successful login answer: terminal_user_session_key and area_code
     * in the user store, the account as the last login, then loads it into SessionCache and makes
     * the account's user the current one (replacing a cached one, e.g. the guest's).
     * Returns false (nothing stored) when the answer holds no session key.
     */
    public static boolean storeSession(String email, JsonObject answer) {
        String sessionKey = text(answer, "terminal_user_session_key");
        if (TextUtils.isEmpty(sessionKey)) {
            return false;
        }
        PreferenceStore store = PreferenceStore.getInstance();
        SharedPreferences.Editor user = store.editUser();
        user.putString(KEY_SESSION, sessionKey);
        String areaCode = text(answer, "area_code");
        if (!TextUtils.isEmpty(areaCode)) {
            user.putString(KEY_AREA_CODE, areaCode);
        }
        user.commit();
        store.edit().putString(KEY_LOGIN_ACCOUNT, email).commit();
        SessionCache.INSTANCE.load();
        CurrentUserManager.INSTANCE.refresh(true);
        return true;
    }

    private static JsonObject requireOk(JsonObject answer) {
        int code = answer != null && answer.has("status_code") ? answer.get("status_code").getAsInt() : -1;
        if (code != 20000) {
            String message = text(answer, "status_message");
            throw new BizErrorException(code, message == null ? "" : message);
        }
        return answer;
    }

    private static String text(JsonObject object, String key) {
        if (object == null || !object.has(key)) {
            return null;
        }
        JsonElement element = object.get(key);
        return element.isJsonNull() ? null : element.getAsString();
    }
}
