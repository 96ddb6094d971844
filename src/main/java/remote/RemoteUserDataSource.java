/*
 * Maps each UserDataSource call to a server path and a set of request parameters, then sends it as
 * a GET or a POST through the UserService. Most methods build a fresh RequestParams, chain the
 * call's fields into it, and return the service's Observable unchanged. Some pass the answer
 * through checked, which turns a non-20000 status_code into BizErrorException before any
 * subscriber sees it. deleteUser is the one call that may answer without contacting the server.
 * Several paths are shared by two methods that differ only in whether the answer is checked.
 */
package remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.user.bean.UserGoalBean;

import api.UserService;
import io.reactivex.Observable;
import network.RequestParams;
import source.UserDataSource;

/**
 * The user calls of the account server through the app's Retrofit service (api.UserService).
 *
 * Answers are emitted as the server sends them, except for the calls whose answer the repository
 * stores (logins, the users of the account, goals, deletions): there an answer whose status_code is
 * not 20000 ends the stream with BizErrorException (code and status_message), so a refused call
 * never changes the local users.
 */
public class RemoteUserDataSource implements UserDataSource {

    /**
     * Paths are relative and are passed as-is to the service. REGISTER, UPDATE_USER, LIST_USERS,
     * USER_SETTINGS and CHANGE_PASSWORD are each used by more than one method below, so changing
     * one of them changes all of those calls.
     */
    static final String ALLOW_REGISTER = "users/allow_register.json";
    static final String REGISTER = "users/register.json";
    static final String SEND_VERIFY_CODE = "users/send_verify_code.json";
    static final String CHECK_EMAIL = "users/check_email.json";
    static final String SHOW_ACCOUNT_USER = "users/show_account_user.json";
    static final String FORGOT_PASSWORD = "users/forgot_password.json";
    static final String CHECK_SMS_CODE = "users/check_sms_code.json";
    static final String AUTH_CODE_LOGIN = "users/auth_code_login.json";
    static final String BIND_ACCOUNT = "users/bind_account.json";
    static final String LOGIN = "users/login.json";
    static final String OPEN_AUTH_LOGIN = "users/open_auth_login.json";
    static final String SESSION_USER = "users/show_session_user.json";
    static final String VERIFY_PHONE = "users/verify_phone.json";
    static final String AUTH_CODE = "users/get_auth_code.json";
    static final String CHANGE_PASSWORD = "users/change_password.json";
    static final String NOTICE_BAR = "notice_bars/show_notice_bar.json";
    static final String CLOSE_NOTICE_BAR = "notice_bars/close_notice_bar.json";
    static final String SERVER_CONFIG = "commons/show_server_config.json";
    static final String PLAN_INFO = "dashboards/show_plan_info.json";
    static final String LOCALE_INFO = "commons/show_locale_info.json";
    static final String RANGE_INFO = "commons/show_range_info.json";
    static final String BANNERS = "banners/list_banners.json";
    static final String USER_DATA = "users/show_user_data.json";
    static final String USER_DETAIL = "users/show_user_detail.json";
    static final String USER_SETTINGS = "users/show_user_setting.json";
    static final String LIST_USERS = "users/list_users.json";
    static final String CREATE_USER = "users/create_user.json";
    static final String UPDATE_USER = "users/update_user.json";
    static final String DELETE_USER = "users/delete_user.json";
    static final String APP_VERSION = "apps/show_app_version.json";
    static final String BEHAVIOR = "apps/count_health_app_behavior.json";
    static final String USER_RECORD = "users/show_user_record.json";
    static final String USER_GROUPS = "users/list_user_groups.json";
    static final String USER_SYNC = "users/sync_user.json";
    static final String MEASURE_CONFIG = "measurements/show_measure_config.json";
    static final String RECORDS = "records/list_records.json";
    static final String CATEGORIES = "commons/list_categories.json";
    static final String MESSAGE_DETAIL = "messages/show_message.json";
    static final String RAW_STATUS = "users/show_raw_status.json";
    static final String UPDATE_USER_SETTING = "users/update_user_setting.json";
    static final String UPDATE_SUBSCRIPTION_SETTING = "users/update_subscription_setting.json";
    static final String SUBSCRIPTION_POPUP_BEHAVIOR = "users/subscription_popup_behavior.json";
    static final String RETRIEVE_ACCOUNT = "users/retrieve_account.json";

    /**
     * Every request in this class goes through this service; the class keeps no other state.
     */
    private final UserService service;

    public RemoteUserDataSource(UserService service) {
        this.service = service;
    }

    /**
     * The params are turned into a map only here and in post, so anything put into a RequestParams
     * after this call is not sent.
     */
    private Observable<JsonObject> get(String path, RequestParams params) {
        return service.getUserCall(path, params.toMap());
    }

    private Observable<JsonObject> post(String path, RequestParams params) {
        return service.postUserCall(path, params.toMap());
    }

    /** Ends the stream with BizErrorException when the answer's status_code is not 20000. */
    static Observable<JsonObject> checked(Observable<JsonObject> answers) {
        // The answer is mapped rather than filtered, so a refused answer ends the stream with an
        // error instead of being skipped. For example, {"status_code":40001,"status_message":"x"}
        // becomes BizErrorException(40001, "x"), while {"status_code":20000} passes through
        // unchanged.
        return answers.map(json -> {
            // -1 stands for an unusable code. It covers a missing field, a JSON null, or text such
            // as "abc" whose getAsInt throws NumberFormatException; each of these is then refused
            // with code -1.
            int code = -1;
            JsonElement c = json.get("status_code");
            if (c != null && !c.isJsonNull()) {
                try {
                    code = c.getAsInt();
                } catch (NumberFormatException e) {
                    code = -1;
                }
            }
            if (code != 20000) {
                JsonElement m = json.get("status_message");
                // A missing or null status_message becomes "", so the exception's message is never
                // null.
                throw new BizErrorException(code, m == null || m.isJsonNull() ? "" : m.getAsString());
            }
            return json;
        });
    }

    /**
     * A new instance per request keeps parameters from leaking between calls; put returns the same
     * RequestParams, which lets the calls below chain it.
     */
    private static RequestParams params() {
        return new RequestParams();
    }

    @Override
    public Observable<JsonObject> getAllowRegister(String area) {
        return get(ALLOW_REGISTER, params().put("area_code", area));
    }

    @Override
    public Observable<JsonObject> registerAccount(String area, String account, String password) {
        // The account is sent under the "email" key. Unlike registerUser, which posts to the same
        // path, this answer is not checked.
        return post(REGISTER, params().put("area_code", area).put("email", account).put("password", password));
    }

    @Override
    public Observable<JsonObject> registerUser(RequestParams params) {
        // The caller builds all the fields; only the status check is added here.
        return checked(post(REGISTER, params));
    }

    @Override
    public Observable<JsonObject> sendVerificationCode(String account) {
        return post(SEND_VERIFY_CODE, params().put("account", account));
    }

    @Override
    public Observable<JsonObject> checkAccountExists(String account) {
        // The account goes out under "email", the field name the check-email path reads.
        return post(CHECK_EMAIL, params().put("email", account));
    }

    @Override
    public Observable<JsonObject> queryUser(String account, int type) {
        // Checked, so an unknown or refused account reaches the caller as BizErrorException rather
        // than as an answer to inspect.
        return checked(get(SHOW_ACCOUNT_USER, params().put("account", account).put("type", type)));
    }

    @Override
    public Observable<JsonObject> requestPasswordReset(String email) {
        return post(FORGOT_PASSWORD, params().put("email", email));
    }

    @Override
    public Observable<JsonObject> checkSmsCode(String smsCode) {
        return post(CHECK_SMS_CODE, params().put("code", smsCode));
    }

    @Override
    public Observable<JsonObject> requestLoginInfo(String authCode) {
        return checked(post(AUTH_CODE_LOGIN, params().put("auth_code", authCode)));
    }

    @Override
    public Observable<JsonObject> bindAccount(String source, String oldAccount, String password) {
        return checked(post(BIND_ACCOUNT, params().put("source", source).put("email", oldAccount)
                .put("password", password)));
    }

    @Override
    public Observable<JsonObject> submitUserLogin(RequestParams request, boolean openAuth) {
        // The flag chooses the path only. The caller's request is posted unchanged to
        // OPEN_AUTH_LOGIN when true and to LOGIN when false.
        return checked(post(openAuth ? OPEN_AUTH_LOGIN : LOGIN, request));
    }

    @Override
    public Observable<JsonObject> fetchUserSession(RequestParams request) {
        // Posted even though it only shows the session user, and checked like the logins.
        return checked(post(SESSION_USER, request));
    }

    @Override
    public Observable<JsonObject> verifyCode(String area, String phone) {
        return post(VERIFY_PHONE, params().put("area_code", area).put("phone", phone));
    }

    @Override
    public Observable<JsonObject> fetchAuthCode(String range) {
        return get(AUTH_CODE, params().put("range", range));
    }

    @Override
    public Observable<JsonObject> changePassword(String oldPass, String newPass) {
        // Unchecked twin of modifyPassword; both send the same fields to the same path.
        return post(CHANGE_PASSWORD, params().put("old_password", oldPass).put("password", newPass));
    }

    @Override
    public Observable<JsonObject> fetchNoticeBar() {
        return get(NOTICE_BAR, params());
    }

    @Override
    public Observable<JsonObject> closeNoticeBar(String category) {
        return post(CLOSE_NOTICE_BAR, params().put("category", category));
    }

    @Override
    public Observable<JsonObject> fetchServerConfig(String area) {
        return get(SERVER_CONFIG, params().put("area_code", area));
    }

    /**
     * The weight goal (weight_goal, initial_weight) or the body fat goal (bodyfat_goal,
     * initial_bodyfat) of the user, with the date it was set (set_goal_at).
     */
    @Override
    public Observable<JsonObject> saveUserGoal(UserGoalBean body, boolean standard) {
        // The user id is sent with either goal. Only the chosen goal's three fields are added, so
        // the other goal is not sent.
        RequestParams p = params().put("id", body.userId);
        if (standard) {
            // standard true sends the weight goal. For example, standardGoal 60 with
            // standardGoalStart 72 goes out as weight_goal=60, initial_weight=72, and
            // set_goal_at=standardGoalDate.
            p.put("weight_goal", body.standardGoal).put("initial_weight", body.standardGoalStart)
                    .put("set_goal_at", body.standardGoalDate);
        } else {
            // standard false sends the body fat goal fields built from customGoal, customGoalStart
            // and customGoalDate.
            p.put("bodyfat_goal", body.customGoal).put("initial_bodyfat", body.customGoalStart)
                    .put("set_goal_at", body.customGoalDate);
        }
        // Posted to the same path as updateUserType and submitUser's update case.
        return checked(post(UPDATE_USER, p));
    }

    @Override
    public Observable<JsonObject> fetchPlanInfo(String type) {
        return get(PLAN_INFO, params().put("type", type));
    }

    @Override
    public Observable<JsonObject> fetchLocaleInfo() {
        return get(LOCALE_INFO, params());
    }

    @Override
    public Observable<JsonObject> fetchRangeInfo(int categoryId) {
        return get(RANGE_INFO, params().put("category_id", categoryId));
    }

    @Override
    public Observable<JsonObject> fetchBannerList(int category) {
        return get(BANNERS, params().put("category", category));
    }

    @Override
    public Observable<JsonObject> fetchUserData(long usrId, boolean isDetail, boolean isAll) {
        // The booleans go out as 1 or 0. isDetail true with isAll false sends detail_flag=1 and
        // all_flag=0.
        return get(USER_DATA, params().put("user_id", usrId).put("detail_flag", isDetail ? 1 : 0)
                .put("all_flag", isAll ? 1 : 0));
    }

    @Override
    public Observable<JsonObject> fetchUserDetail(long userId) {
        return get(USER_DETAIL, params().put("user_id", userId));
    }

    @Override
    public Observable<JsonObject> fetchUserSettings(String key) {
        return get(USER_SETTINGS, params().put("key", key));
    }

    @Override
    public Observable<JsonObject> fetchUserList() {
        // Unchecked list of users; syncUserList sends the same request with the check added.
        return get(LIST_USERS, params());
    }

    @Override
    public Observable<JsonObject> updateUserType(long usrId, int category) {
        // Changes category_type through the general update path without a status check, unlike
        // submitUser.
        return post(UPDATE_USER, params().put("id", usrId).put("category_type", category));
    }

    @Override
    public Observable<JsonObject> fetchAppVersion(String category, String area) {
        return get(APP_VERSION, params().put("category", category).put("area_code", area));
    }

    @Override
    public Observable<JsonObject> reportBehavior(int category, String uid) {
        // The behavior code travels as "behavior" even though the Java parameter is named
        // category.
        return post(BEHAVIOR, params().put("behavior", category).put("user_id", uid));
    }

    @Override
    public Observable<JsonObject> fetchUserRecord(String uid) {
        return get(USER_RECORD, params().put("user_id", uid));
    }

    @Override
    public Observable<JsonObject> fetchUserGroups() {
        return get(USER_GROUPS, params());
    }

    @Override
    public Observable<JsonObject> fetchUser(RequestParams request, int category) {
        // Delegates entirely, so this call posts (creating or updating) and is checked, despite
        // its name.
        return submitUser(request, category);
    }

    @Override
    public Observable<JsonObject> submitUser(RequestParams request, int category) {
        // category -1 selects creation; any other value, for example 3, posts to UPDATE_USER with
        // the same request.
        return checked(post(category == -1 ? CREATE_USER : UPDATE_USER, request));
    }

    @Override
    public Observable<JsonObject> fetchUserSync(RequestParams request) {
        // Posted and returned unchecked; the caller reads the status itself.
        return post(USER_SYNC, request);
    }

    @Override
    public Observable<JsonObject> fetchMeasureConfig(int category) {
        return get(MEASURE_CONFIG, params().put("category", category));
    }

    @Override
    public Observable<JsonObject> fetchRecords(int category, String uid) {
        return get(RECORDS, params().put("category", category).put("user_id", uid));
    }

    @Override
    public Observable<JsonObject> fetchCategory(String area) {
        return get(CATEGORIES, params().put("area_code", area));
    }

    @Override
    public Observable<JsonObject> fetchMessageDetail(long messageId) {
        return get(MESSAGE_DETAIL, params().put("id", messageId));
    }

    @Override
    public Observable<JsonObject> fetchRawStatus(String uid) {
        return get(RAW_STATUS, params().put("user_id", uid));
    }

    /**
     * Without an account owner the users exist only on this device: nothing is sent and the answer
     * is a plain success.
     */
    @Override
    public Observable<JsonObject> deleteUser(long userKey, boolean hasOwner) {
        if (!hasOwner) {
            // fromCallable builds a new answer on each subscription. It has the same status_code
            // and status_message fields that checked accepts, so callers handle both branches
            // alike.
            return Observable.fromCallable(() -> {
                JsonObject ok = new JsonObject();
                ok.addProperty("status_code", 20000);
                ok.addProperty("status_message", "");
                return ok;
            });
        }
        // With an owner the deletion reaches the server, and a refusal ends the stream before the
        // repository can drop the local user.
        return checked(post(DELETE_USER, params().put("id", userKey)));
    }

    @Override
    public Observable<JsonObject> syncUserList() {
        // Same request as fetchUserList, but checked, because the repository stores this answer.
        return checked(get(LIST_USERS, params()));
    }

    @Override
    public Observable<JsonObject> showUserSetting() {
        // Sends no key, unlike fetchUserSettings, and the answer is checked.
        return checked(get(USER_SETTINGS, params()));
    }

    @Override
    public Observable<JsonObject> updateUserSetting(int flag) {
        // The flag goes out as "setting" and the answer is not checked.
        return post(UPDATE_USER_SETTING, params().put("setting", flag));
    }

    @Override
    public Observable<JsonObject> updateSubscriptionSetting(int flag) {
        return post(UPDATE_SUBSCRIPTION_SETTING, params().put("subscription_flag", flag));
    }

    @Override
    public Observable<JsonObject> subscriptionPopupBehavior(int behavior) {
        return post(SUBSCRIPTION_POPUP_BEHAVIOR, params().put("behavior", behavior));
    }

    @Override
    public Observable<JsonObject> retrieveAccount(RequestParams params) {
        // The caller's params are posted without additions or a status check.
        return post(RETRIEVE_ACCOUNT, params);
    }

    @Override
    public Observable<JsonObject> modifyPassword(String oldPass, String newPass) {
        // Same request as changePassword; the added check means a wrong old password ends the
        // stream with BizErrorException.
        return checked(post(CHANGE_PASSWORD, params().put("old_password", oldPass).put("password", newPass)));
    }
}
