/*
 * Keeps the local user table (through UserDao) and the session preferences in step with the
 * account server. Query methods filter rows by UserType and AccountType: owner rows are UserType
 * 0, and AccountType 0 rows are used when such an owner exists (hasOwnerUser), else AccountType 1
 * rows. Server calls go through a RemoteUserDataSource built on ApiClient.service; most return its
 * Observable unchanged, while login, save, sync and delete calls add a map or doOnNext step that
 * writes the answer into the table. Those writes run on whatever thread the Observable emits on;
 * only saveUser moves results to the main thread.
 */
package repository;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.user.bean.UserGoalBean;
import com.tormenix.app.domain.user.dao.UserDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import database.DatabaseManager;

import dateutil.DateUtils;

import entity.UserEntity;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import mapper.ExtraMapper;
import mapper.NoticeBarMapper;
import mapper.UserMapper;

import api.ApiClient;
import network.RequestParams;
import api.ApiHeaders;

import notice.Bike;

import com.tormenix.app.base.PreferenceStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tormenix.app.user.model.UserModel;

import remote.RemoteUserDataSource;

import source.UserDataSource;

import text.StringUtils;

public class UserRepository {

    //:: >> fields

    private final ExtraMapper otherFactory;                       // other map converter
    private final UserDao userDao;                                // user dao
    private final UserDataSource apiClient;                       // rest client
    private final UserMapper userFactory;                         // user map converter
    private final NoticeBarMapper noticeBarFactory;               // notice bar parser

    /**
     * Two stores are used: the username goes through getUserPreferences(), while the session key,
     * area code and measure method go through edit() and one commit.
     */
    private final PreferenceStore sessionPrefs;                   // session preferences

    // login success handler
    private final Consumer<JsonObject> loginCallback = new Consumer<JsonObject>() {
        @Override
        public void accept(JsonObject json) {
            // An answer with open_flag -1 skips every local write and header update; doOnNext
            // still passes the same JSON on.
            if(json.has("open_flag") && json.get("open_flag").getAsInt() == -1){
                // not open
                return;
            }
            UserEntity userEntity = userFactory.fromJson(json);
            userEntity.setUserType(0);

            // Null CategoryType values become 0 in every row, including AccountType 1 rows that
            // survive the delete below; in SQL a NULL never matches CategoryType <> 1, so
            // listSyncableUsers would otherwise leave those rows out.
            fixCategoryType();
            // Every AccountType 0 row, owner or not, is removed before the new owner row goes in,
            // so rows of a previously logged-in account do not remain.
            clearOwnerUsers();
            userDao.insert(userEntity);

            if (json.has("agree_flag")) {
                // Any non-zero value counts as agreed: 0 gives false, 1 or 2 give true.
                boolean agreeFlag = (json.get("agree_flag").getAsInt() != 0);
                AccountEvents.INSTANCE.setAgreeFlag(userEntity.getId(), agreeFlag);
            }

            // save session info
            final String username = StringUtils.isEmpty(userEntity.getAccountName()) ? userEntity.getNickName() : userEntity.getAccountName();
            // Falls back to the nick name when StringUtils.isEmpty reports the account name empty.
            sessionPrefs.getUserPreferences().putString("username", username );

            final String key = json.get("terminal_user_session_key").getAsString();
            final SharedPreferences.Editor edit = sessionPrefs.edit();
            // The stored measure_method is only overwritten when the answer carries method;
            // otherwise the earlier value stays.
            if (json.has("method")) edit.putInt("measure_method", json.get("method").getAsInt());
            final String area_code = json.get("area_code").getAsString();
            edit.putString("sp_key_area_code", area_code);
            edit.putString("session_key", key);
            // commit() writes synchronously, so the new key and area code are stored before
            // ApiHeaders.update makes later requests use them.
            edit.commit();

            ApiHeaders.update(key, area_code);

        }
    };


    //:: >> public ways

    public UserRepository(){
        // The mappers and data source are built per repository, while the DAO and preference store
        // come from shared instances, so every repository reads and writes the same table and
        // preferences.
        this.userFactory = new UserMapper();
        this.noticeBarFactory = new NoticeBarMapper();
        this.otherFactory = new ExtraMapper();
        this.apiClient = new RemoteUserDataSource(ApiClient.service);
        this.userDao = DatabaseManager.INSTANCE.getUserDao();
        this.sessionPrefs = PreferenceStore.getInstance();
    }

    // get current owner user
    public UserEntity getCurrentUser() {
        // Prefers the AccountType 0 owner and falls back to the AccountType 1 owner; returns null
        // when neither exists. limit(1) keeps unique() from failing when several rows match.
        UserEntity user = userDao.queryBuilder().where(
                UserDao.Properties.UserType.eq(0),
                UserDao.Properties.AccountType.eq(0)
        ).limit(1).unique();
        if (user != null) return user;
        return userDao.queryBuilder().where(
                UserDao.Properties.UserType.eq(0),
                UserDao.Properties.AccountType.eq(1)
        ).limit(1).unique();
    }


    public List<UserEntity> listOwnerUsers(){
        // Owner (UserType 0) and local (UserType 1) rows of the account; UserType 2 rows are left
        // out.
        return userDao.queryBuilder().where(
                UserDao.Properties.AccountType.eq(0)
                , UserDao.Properties.UserType.in(0, 1)
        ).list();
    }

    // get syncable users
    public List<UserEntity> listSyncableUsers(){
        // Leaves out UserType 2 rows and CategoryType 1 rows; the AccountType is picked by
        // hasOwnerUser, as in searchUsers. A new Query is built on each call, so forCurrentThread
        // binds it to the calling thread.
        if (hasOwnerUser()) {
            final QueryBuilder<UserEntity> qb = userDao.queryBuilder().where(
                    UserDao.Properties.UserType.notIn(2)
                    , UserDao.Properties.CategoryType.notEq(1)
                    , UserDao.Properties.AccountType.eq(0)
            );
            return qb.build().forCurrentThread().list();
        } else {
            final QueryBuilder<UserEntity> qb = userDao.queryBuilder().where(
                    UserDao.Properties.UserType.notIn(2)
                    , UserDao.Properties.CategoryType.notEq(1)
                    , UserDao.Properties.AccountType.eq(1)
            );
            return qb.build().forCurrentThread().list();
        }
    }

    // get first owner user
    public UserEntity getFirstOwnerUser(){
        // Same filter as hasOwnerUser; null when no AccountType 0 owner is stored.
        return userDao.queryBuilder().where(
                UserDao.Properties.UserType.eq(0),
                UserDao.Properties.AccountType.eq(0)
        ).limit(1).unique();
    }

    // get user entity by key
    public UserEntity getUserByKey(long usrKey) {
        // load works on the primary key and returns null when no row has it.
        return userDao.load(usrKey);
    }

    // get user entity by id
    public UserEntity getUserById(long usrId) {
        return userDao.load(usrId);
    }

    // get users by server ids
    public List<UserEntity> listUsersByServerIds(List<Long> ids) {
        // Rows of any AccountType whose ServerId is in the list, minus UserType 2 rows.
        return userDao.queryBuilder().where(
                UserDao.Properties.ServerId.in(ids),
                UserDao.Properties.UserType.notEq(2)
        ).list();
    }

    // get owner users
    public List<UserEntity> listAccountUsers(){
        // AccountType 0 rows with CategoryType 1, the rows listSyncableUsers leaves out.
        return userDao.queryBuilder().where(
                UserDao.Properties.AccountType.eq(0)
                , UserDao.Properties.CategoryType.eq(1)
        ).list();
    }

    // get default user
    public UserEntity getDefaultUser(){
        // The AccountType 1 owner, the fallback of getCurrentUser.
        return userDao.queryBuilder().where(
                UserDao.Properties.UserType.eq(0)
                , UserDao.Properties.AccountType.eq(1)
        ).limit(1).unique();
    }

    // get by server id
    public UserEntity getUserByServerId(long usrId) {
        // Matches on ServerId alone, across every UserType and AccountType; the first match wins.
        return userDao.queryBuilder().where(
                UserDao.Properties.ServerId.eq(usrId)
        ).limit(1).build().unique();
    }

    // search users
    public List<UserEntity> searchUsers(String value) {
        // The value is wrapped in % for a substring match on either name, e.g. "an" finds "Ann"
        // and "Dan"; % or _ inside the value also act as wildcards. whereOr is joined to the where
        // conditions with AND, and ordering by UserType lists the owner (0) first, then 1, then 2.
        QueryBuilder<UserEntity> qb =
                hasOwnerUser() ?
                        userDao.queryBuilder().where(
                                UserDao.Properties.UserType.in(0, 2, 1),
                                UserDao.Properties.AccountType.eq(0)
                        ).whereOr(
                                UserDao.Properties.AccountName.like("%" + value + "%"),
                                UserDao.Properties.NickName.like("%" + value + "%")
                        ).orderAsc(UserDao.Properties.UserType) :
                        userDao.queryBuilder().where(
                                UserDao.Properties.UserType.in(0, 2, 1),
                                UserDao.Properties.AccountType.eq(1)
                        ).whereOr(
                                UserDao.Properties.AccountName.like("%" + value + "%"),
                                UserDao.Properties.NickName.like("%" + value + "%")
                        ).orderAsc(UserDao.Properties.UserType);

        return qb.build().forCurrentThread().list();
    }

    public void updateUser(UserEntity eo) {
        userDao.update(eo);
    }

    public void insertUser(UserEntity eo) {
        userDao.insert(eo);
    }


    // clear users
    public void clearUsers() {
        userDao.deleteAll();
    }

    // clear owner users
    public void clearOwnerUsers() {
        // Removes every AccountType 0 row of any UserType. Entities already loaded stay in the
        // DAO's identity scope, as executeDeleteWithoutDetachingEntities does not detach them.
        userDao.queryBuilder().where(
                UserDao.Properties.AccountType.eq(0)
        ).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    // clear no owner users
    private void deleteUsersByType() {
        // Removes the account's UserType 1 and 2 rows but keeps its owner; syncUserList refills
        // them afterwards.
        userDao.queryBuilder().where(
                UserDao.Properties.UserType.notEq(0),
                UserDao.Properties.AccountType.eq(0)
        ).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }



    //:: >> query server ways

    private UserEntity saveUserWithType(int usrType, JsonObject json) {
        // usrType -1 marks a new user: it is inserted as type 1 when it has no account name and as
        // type 2 when it has one, e.g. a member with only a nick name becomes 1. Any other type is
        // set as given and update() rewrites the row with the mapped entity's key.
        final UserEntity userEntity = userFactory.fromJson(json);
        userEntity.setUserType(usrType);
        if (usrType == -1) {
            if (StringUtils.isEmpty(userEntity.getAccountName())) {
                userEntity.setUserType(1);
            } else {
                userEntity.setUserType(2);
            }
            userDao.insert(userEntity);
        } else {
            userDao.update(userEntity);
        }
        return userEntity;
    }

    // 判断是否有账户类型为 Owner 的用户
    // @return true 存在 , false 不存在
    public boolean hasOwnerUser(){
        // Decides which AccountType listSyncableUsers, searchUsers and deleteUserRemote work with.
        final UserEntity unique = userDao.queryBuilder().where(
                UserDao.Properties.UserType.eq(0),
                UserDao.Properties.AccountType.eq(0)
        ).limit(1).unique();
        return unique != null;
    }

    /**
     * 修复历史user表CategoryType字段数据
     */
    public void fixCategoryType(){
        // Loads every row and updates only those with a null CategoryType, one update per row;
        // loginCallback calls it on each login.
        List<UserEntity> users = userDao.loadAll();
        for(UserEntity user : users){
            if(user.getCategoryType() == null){
                user.setCategoryType(0);
                userDao.update(user);
            }
        }
    }


    // 获取允许的注册方式
    public Observable<Integer> getAllowRegister(String area){
        // Maps the answer to 0, 1 or 2: status_code "20000" with flag "0" gives 1, with flag "1"
        // gives 2; any other status or flag gives 0.
        return apiClient.getAllowRegister(area)
                .map(json -> {
                    Integer allowed = 0;
                    if("20000".equals(json.get("status_code").getAsString())){
                        final String flag = json.get("allow_register_flag").getAsString();
                        if("0".equals(flag)){
                            allowed = 1;
                        } else if("1".equals(flag)){
                            allowed = 2;
                        }
                    }
                    return allowed;
                });
    }

    /**
     * Passed straight to the data source, as are the next two calls; nothing is stored locally.
     */
    public Observable<JsonObject> registerAccount(String area, String account, String password) {
        return apiClient.registerAccount(area, account, password);
    }

    public Observable sendVerificationCode(String account) {
        return apiClient.sendVerificationCode(account);
    }

    public Observable<JsonObject> checkAccountExists(String account) {
        return apiClient.checkAccountExists(account);
    }

    // queried users other than type 2 are stored locally as type 2
    public Observable queryUser(String account, int type) {
        // For type 2 the raw JSON is emitted; for any other type the answer is stored as a
        // UserType 2 row and a UserEntity is emitted instead, so the raw Observable's item class
        // depends on type.
        if (type == 2) {
            return apiClient.queryUser(account, type);
        }
        return apiClient.queryUser(account, type).map(json -> insertOrReplaceRegisteredUser(json));
    }

    // request password
    public Observable<JsonObject> requestPasswordReset(String email) {
        // The answer is passed on unchanged whatever its status; notifyIfOk only adds the event
        // for status 20000.
        return apiClient.requestPasswordReset(email).doOnNext(notifyCallback);
    }

    // reset handler when reset success
    private static void notifyIfOk(JsonObject json) {
        if (json.get("status_code").getAsString().equalsIgnoreCase("20000")){
            AccountEvents.INSTANCE.onPasswordReset();
        }
    }

    // 重置密码成功后的回调
    private final Consumer<JsonObject> notifyCallback = json -> notifyIfOk(json);

    // 校验验证码
    public Observable<JsonObject> checkSmsCode(String smsCode){
        return apiClient.checkSmsCode(smsCode);
    }

    // 获取登录信息
    public Observable<JsonObject> requestLoginInfo(String authCode){
        // This call, bindAccount and submitUserLogin all attach loginCallback, so each accepted
        // answer replaces the account's rows and session.
        return apiClient.requestLoginInfo(authCode).doOnNext(loginCallback);
    }

    // 帐户绑定登录信息
    public Observable<JsonObject> bindAccount(String source, String oldAccount, String password) {
        return apiClient.bindAccount(source, oldAccount, password).doOnNext(loginCallback);
    }

    // 账户登录
    public Observable<JsonObject> submitUserLogin(RequestParams request, boolean openAuth) {
        return apiClient.submitUserLogin(request, openAuth).doOnNext(loginCallback);
    }

    public Observable<UserEntity> fetchUserSession(RequestParams request) {
        // insertOrReplace overwrites a row with the same key, whatever UserType it had, and stores
        // it as UserType 2.
        return apiClient.fetchUserSession(request).map(json -> insertOrReplaceSessionUser(json));
    }

    // 验证码验证接口
    public Observable<JsonObject> verifyCode(String area, String phone){
        return apiClient.verifyCode(area, phone);
    }

    public Observable<String> fetchAuthCode(String range) {
        // Emits the auth_code for status 20000 and an empty string for any other status.
        return apiClient.fetchAuthCode(range).map(json -> parseAuthCode(json));
    }

    // 修改密码
    public Observable<JsonObject> changePassword(String oldPass, String newPass) {
        return apiClient.changePassword(oldPass, newPass);
    }

    // 获取会话登录 Session
    private UserEntity insertOrReplaceSessionUser(JsonObject json) {
        final UserEntity userEntity = userFactory.fromJson(json);
        userEntity.setUserType(2);
        userDao.insertOrReplace(userEntity);
        return userEntity;
    }

    private UserEntity insertOrReplaceRegisteredUser(JsonObject json) {
        // Same steps as insertOrReplaceSessionUser; queryUser uses it for non-type-2 queries.
        final UserEntity userEntity = userFactory.fromJson(json);
        userEntity.setUserType(2);
        userDao.insertOrReplace(userEntity);
        return userEntity;
    }

    // 解析服务器返回的 authCode
    // @param json 待解析的 Json 对象
    private static String parseAuthCode(JsonObject json) {
        if ("20000".equals(json.get("status_code").getAsString())) {
            return json.get("auth_code").getAsString();
        }
        return "";
    }

    // 插入返回用户
    // @param json j 对像
    private UserEntity createOrUpdateUser(int userType, JsonObject json) {
        // Unlike saveUserWithType, -1 always becomes type 1 here, whatever the account name; other
        // types are updated in place.
        final UserEntity userEntity = userFactory.fromJson(json);
        userEntity.setUserType(userType);
        if (userType == -1) {
            userEntity.setUserType(1);
            userDao.insert(userEntity);
        } else {
            userDao.update(userEntity);
        }
        return userEntity;
    }


    // 获取广告条
    public Observable<Bike> fetchNoticeBar() {
        // Answers with another status are dropped, so the Observable can complete without an item;
        // status_code is compared as a string here.
        return apiClient.fetchNoticeBar()
                .filter(json -> "20000".equals(json.get("status_code").getAsString()))
                .map(json -> parseNoticeBar(json));
    }
    // parser notice bar
    // @param json j 对像
    // Only 20000 answers reach it (fetchNoticeBar filters the others out).
    private Bike parseNoticeBar(JsonObject json) {
        // An absent notice_bar makes json.get return null and this call throw, ending the
        // Observable with that error.
        return noticeBarFactory.fromJson(json.get("notice_bar").getAsJsonObject());
    }

    // 获取服务配置
    public Observable<JsonObject> fetchServerConfig(String area) {
        return apiClient.fetchServerConfig(area);
    }

    // 保存用户目标
    // @param body 目标对像
    public Observable<UserEntity> saveUserGoal(UserGoalBean body, boolean standard) {
        // The local row is changed for every answer emitted, whatever its content.
        return apiClient.saveUserGoal(body, standard)
                        .map(json -> updateUserGoal(body, standard, json));
    }
    // 更新用户目标
    private UserEntity updateUserGoal(UserGoalBean body, boolean standard, JsonObject json) {
        // If no row has body.userId as key, load returns null and the first setter throws, ending
        // the Observable with that error.
        final UserEntity usrEntity = userDao.load(body.userId);
        if (standard) {
            usrEntity.setStandardGoal(body.standardGoal);
            usrEntity.setStandardGoalStart(body.standardGoalStart);
            usrEntity.setStandardGoalDate(body.standardGoalDate);
        } else {
            // Only the custom goal is stored as text, through String.valueOf.
            usrEntity.setCustomGoal(String.valueOf(body.customGoal));
            usrEntity.setCustomGoalStart(body.customGoalStart);
            usrEntity.setCustomGoalDate(body.customGoalDate);
        }
        // The timestamp is the phone's current time as DateUtils formats it, not a time from the
        // answer.
        usrEntity.setGoalUpdatedAt(DateUtils.format(new Date()));
        userDao.update(usrEntity);
        return usrEntity;
    }

    // 仪表盘方案明细
    public Observable<JsonObject> fetchPlanInfo(String type) {
        // Pass-through like the calls down to fetchUserGroups; none of them write locally.
        return apiClient.fetchPlanInfo(type);
    }

    /**
     * 获取本地化信息
     */
    public Observable<JsonObject> fetchLocaleInfo() {
        return apiClient.fetchLocaleInfo();
    }

    /**
     * 获取范围信息
     */
    public Observable<JsonObject> fetchRangeInfo(int categoryId) {
        return apiClient.fetchRangeInfo(categoryId);
    }

    public Observable<JsonObject> fetchBannerList(int category) {
        return apiClient.fetchBannerList(category);
    }

    /**
     * 获取用户数据记录
     */
    public Observable<JsonObject> fetchUserData(long usrId, boolean isDetail, boolean isAll) {
        return apiClient.fetchUserData(usrId, isDetail, isAll);
    }

// 查单用户
    public Observable<JsonObject> fetchUserDetail(long userId) {
        return apiClient.fetchUserDetail(userId);
    }

// 查询用户设置
    public Observable<JsonObject> fetchUserSettings(String key) {
        return apiClient.fetchUserSettings(key);
    }

//:: >> user setting ways

    public Observable<JsonObject> fetchUserList(){
        return apiClient.fetchUserList();
    }

    public Observable<JsonObject> updateUserType(long usrId, int category) {
        return apiClient.updateUserType(usrId, category);
    }

/* ****************** appversion************************************************************************ */
// app版本信息
	public Observable<JsonObject> fetchAppVersion(String category, String area) {
		return apiClient.fetchAppVersion( category, area );
	}

    public Observable<JsonObject> reportBehavior(int category, String uid) {
        return apiClient.reportBehavior(category, uid);
    }

    public Observable<JsonObject> fetchUserRecord(String uid) {
        return apiClient.fetchUserRecord(uid);
    }

    public Observable<JsonObject> fetchUserGroups() {
        return apiClient.fetchUserGroups();
    }

    public Observable<UserEntity> fetchUserAndSave(RequestParams request, int category){
        // The category doubles as the user type: -1 inserts the answer as type 1, any other value
        // updates the row.
        return apiClient.fetchUser(request ,category)
                .map(json -> createOrUpdateUser(category, json));
    }

    public Observable<UserEntity> saveUserWithTypeFromServer(RequestParams request, int category) {
        // The category is also the local user type given to saveUserWithType.
        return apiClient.submitUser(request, category)
                .map(json -> saveUserWithType(category, json));
    }

    // Saves the user's profile on the account server (a new user when its userType is -1, else an
    // update) and stores the server's answer in the local table; the saved user comes back on the
    // main thread, as UserSavePresenter shows it at once.
    public Observable<UserModel> saveUser(UserModel userModel) {
        // observeOn comes last, so the server call, the table write and the mapping still run on
        // the data source's thread.
        return saveUserWithTypeFromServer(userFactory.createUserParams(userModel), userModel.userType)
                .map(entity -> userFactory.toUserModel(entity))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> fetchUserSync(RequestParams request) {
        return apiClient.fetchUserSync(request);
    }

    public Observable<JsonObject> fetchMeasureConfig(int category) {
        return apiClient.fetchMeasureConfig(category);
    }

    public Observable<JsonObject> fetchRecords(int category, String uid) {
        return apiClient.fetchRecords(category, uid);
    }

    public Observable<JsonObject> fetchCategory(String area) {
        return apiClient.fetchCategory(area);
    }

    public Observable<JsonObject> fetchMessageDetail(long messageId) {
        return apiClient.fetchMessageDetail(messageId);
    }

    public Observable fetchRawStatus(String uid) {
        return apiClient.fetchRawStatus(uid);
    }

    public Observable<JsonObject> deleteUserRemote(final long userKey) {
        // hasOwnerUser is read when this method is called, not on subscribe; the local row is
        // removed for each answer emitted, whatever status it carries.
        return apiClient.deleteUser(userKey, hasOwnerUser()).doOnNext(
                json -> deleteUserByKey(userKey, json)
        );
    }

    public Observable<JsonObject> syncUserList() {
        return apiClient.syncUserList().map(new Function<JsonObject, JsonObject>(){
            @Override
            public JsonObject apply(JsonObject json) {

                // Returns the response without touching the table when either user list is missing.
                if(json == null || !json.has("local_users") || !json.has("remote_users"))
                    return json;

                // Both arrays must exist once the has checks pass; getAsJsonArray throws if either
                // value is not an array.
                final JsonArray local_users = json.get("local_users").getAsJsonArray();
                final JsonArray remote_users = json.get("remote_users").getAsJsonArray();

                // All entities are built before deleteUsersByType runs, so a malformed element
                // throws before any row is deleted. With 2 local and 3 remote entries, 5 rows are
                // written.
                final List<UserEntity> userList = new ArrayList<>();

                // save local users
                for (int i = 0; i < local_users.size(); i++) {
                    final UserEntity user = userFactory.fromJson(local_users.get(i).getAsJsonObject());
                    user.setUserType(1);
                    userList.add(user);
                }

                // save remote users
                for (int i = 0; i < remote_users.size(); i++) {
                    final UserEntity user = userFactory.fromJson(remote_users.get(i).getAsJsonObject());
                    user.setUserType(2);
                    userList.add(user);
                }

                // delete other users
                deleteUsersByType();

                // insert
                userDao.insertOrReplaceInTx(userList);

                return json;
            }
        });
    }

    // delete user by key
    // @param usrKey user key
    // @param o data
    private void deleteUserByKey(long usrKey, JsonObject o) {
        // deleteByKey on a key with no row changes nothing.
        userDao.deleteByKey(usrKey);
    }

    // The notice bar of the account, as NoticeViewModel shows it: nothing is emitted when the server
    // has none open for the account (or refuses the call).
    public Observable<Bike> showNoticeBar() {
        // Unlike fetchNoticeBar, presence and type of both fields are checked first, so an
        // incomplete answer is dropped instead of ending in an error.
        return apiClient.fetchNoticeBar()
                .filter(json -> json.has("status_code") && json.get("status_code").getAsInt() == 20000
                        && json.has("notice_bar") && json.get("notice_bar").isJsonObject())
                .map(json -> noticeBarFactory.fromJson(json.getAsJsonObject("notice_bar")));
    }

    // Closes the account's notice bars of the given categories ("1,2").
    public Observable<JsonObject> closeNoticeBar(String category) {
        return apiClient.closeNoticeBar(category);
    }

    // Registers an account with the given profile (UserMapper.createUserParams, email and password);
    // the answer holds the new account's user. A refused registration ends with BizErrorException.
    public Observable<JsonObject> registerUser(RequestParams params) {
        return apiClient.registerUser(params);
    }

    // Whether any user is kept on this phone (the account's or local ones): the settings screen then
    // offers logging out, which clears them.
    public boolean getData() {
        // Counts rows of every UserType and AccountType with a COUNT query on the calling thread.
        return userDao.count() > 0;
    }

    // The account's settings on the server (setting, subscription_flag, subscription_popup_behavior).
    public Observable<JsonObject> showUserSetting() {
        return apiClient.showUserSetting();
    }

    public Observable<JsonObject> updateUserSetting(int flag) {
        return apiClient.updateUserSetting(flag);
    }

    public Observable<JsonObject> updateSubscriptionSetting(int flag) {
        return apiClient.updateSubscriptionSetting(flag);
    }

    public Observable<JsonObject> subscriptionPopupBehavior(int behavior) {
        return apiClient.subscriptionPopupBehavior(behavior);
    }

    // Adds a family member with this name on the account and stores it as a local user.
    public Observable<UserEntity> doAdd(String name) {
        // With type -1 the new member is inserted as type 1, or as type 2 if the answer carries an
        // account name.
        return saveUserWithTypeFromServer(new RequestParams().put("nick_name", name), -1);
    }

    // A step of account retrieval with the given answers.
    public Observable<JsonObject> doRetrieve(RequestParams params) {
        return apiClient.retrieveAccount(params);
    }

    // Saves a user's profile on the server (type -1: a new user) and stores the answer locally;
    // the server's answer is passed on.
    public Observable<JsonObject> updateUser(RequestParams params, int type) {
        // doOnNext stores each answer before passing the JSON on unchanged, whatever its status.
        return apiClient.submitUser(params, type).doOnNext(json -> saveUserWithType(type, json));
    }

    // The same for a baby user's profile.
    public Observable<JsonObject> updateBabyUser(RequestParams params, int type) {
        // Runs exactly the same path as updateUser.
        return updateUser(params, type);
    }

    // Changes the password; a refused change ends with BizErrorException.
    public Observable<JsonObject> modifyPwd(String oldPwd, String newPwd) {
        return apiClient.modifyPassword(oldPwd, newPwd);
    }

}
