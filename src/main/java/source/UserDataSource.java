package source;

import com.google.gson.JsonObject;
import com.tormenix.app.domain.user.bean.UserGoalBean;

import io.reactivex.Observable;
import network.RequestParams;

/**
 * The server side of repository.UserRepository: each call sends one request when subscribed and
 * emits the server's answer (status_code, status_message and the call's data).
 */
public interface UserDataSource {

    Observable<JsonObject> getAllowRegister(String area);

    Observable<JsonObject> registerAccount(String area, String account, String password);

    /** Registers an account with a profile (email, password, nick_name, ...); the answer is its user. */
    Observable<JsonObject> registerUser(RequestParams params);

    Observable<JsonObject> sendVerificationCode(String account);

    Observable<JsonObject> checkAccountExists(String account);

    /** Another account's user, looked up by its account name (email). */
    Observable<JsonObject> queryUser(String account, int type);

    Observable<JsonObject> requestPasswordReset(String email);

    Observable<JsonObject> checkSmsCode(String smsCode);

    /** Login with an authorisation code; the answer is a login answer. */
    Observable<JsonObject> requestLoginInfo(String authCode);

    /** Binds a login source to an existing account; the answer is a login answer. */
    Observable<JsonObject> bindAccount(String source, String oldAccount, String password);

    /** Login (email and password, or an open-authorisation login when openAuth). */
    Observable<JsonObject> submitUserLogin(RequestParams request, boolean openAuth);

    Observable<JsonObject> fetchUserSession(RequestParams request);

    Observable<JsonObject> verifyCode(String area, String phone);

    Observable<JsonObject> fetchAuthCode(String range);

    Observable<JsonObject> changePassword(String oldPass, String newPass);

    Observable<JsonObject> fetchNoticeBar();

    /** Closes the account's notice bars of the given categories ("1,2"). */
    Observable<JsonObject> closeNoticeBar(String category);

    Observable<JsonObject> fetchServerConfig(String area);

    /** Saves the weight goal (standard) or the body fat goal of the user. */
    Observable<JsonObject> saveUserGoal(UserGoalBean body, boolean standard);

    Observable<JsonObject> fetchPlanInfo(String type);

    Observable<JsonObject> fetchLocaleInfo();

    Observable<JsonObject> fetchRangeInfo(int categoryId);

    Observable<JsonObject> fetchBannerList(int category);

    Observable<JsonObject> fetchUserData(long usrId, boolean isDetail, boolean isAll);

    Observable<JsonObject> fetchUserDetail(long userId);

    Observable<JsonObject> fetchUserSettings(String key);

    /** The account's users: local_users (members without an account) and remote_users. */
    Observable<JsonObject> fetchUserList();

    Observable<JsonObject> updateUserType(long usrId, int category);

    Observable<JsonObject> fetchAppVersion(String category, String area);

    Observable<JsonObject> reportBehavior(int category, String uid);

    Observable<JsonObject> fetchUserRecord(String uid);

    Observable<JsonObject> fetchUserGroups();

    /** Creates (category -1) or updates a user of the account; the answer is the user. */
    Observable<JsonObject> fetchUser(RequestParams request, int category);

    /** Creates (category -1) or updates a user of the account; the answer is the user. */
    Observable<JsonObject> submitUser(RequestParams request, int category);

    Observable<JsonObject> fetchUserSync(RequestParams request);

    Observable<JsonObject> fetchMeasureConfig(int category);

    Observable<JsonObject> fetchRecords(int category, String uid);

    Observable<JsonObject> fetchCategory(String area);

    Observable<JsonObject> fetchMessageDetail(long messageId);

    Observable<JsonObject> fetchRawStatus(String uid);

    /** Deletes a user of the account (only local when there is no account owner). */
    Observable<JsonObject> deleteUser(long userKey, boolean hasOwner);

    /** The account's users for a sync: local_users and remote_users. */
    Observable<JsonObject> syncUserList();
    /** The account's settings: setting (the inbox/notification flag), subscription_flag, subscription_popup_behavior. */
    Observable<JsonObject> showUserSetting();
    /** Saves the account's setting flag. */
    Observable<JsonObject> updateUserSetting(int flag);
    /** Saves whether the account subscribes (subscription_flag). */
    Observable<JsonObject> updateSubscriptionSetting(int flag);
    /** Saves what the user did with the subscription popup. */
    Observable<JsonObject> subscriptionPopupBehavior(int behavior);
    /** A step of account retrieval (users/retrieve_account.json) with the given answers. */
    Observable<JsonObject> retrieveAccount(RequestParams params);
    /** Changes the password; a refused change ends with BizErrorException. */
    Observable<JsonObject> modifyPassword(String oldPass, String newPass);
}
