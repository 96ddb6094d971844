package api;

import com.tormenix.app.domain.user.dao.UserDao;

import com.google.gson.JsonObject;

import database.DatabaseManager;
import entity.UserEntity;
import io.reactivex.Observable;
import network.RequestParams;
import remote.RemoteUserDataSource;

/**
 * Questions about the local user table (USER). Needs DatabaseManager.init to have run.
 * The fetch/update calls go to the account server (remote.RemoteUserDataSource over ApiClient.service).
 */
public class UserApi {

    private final RemoteUserDataSource remote = new RemoteUserDataSource(ApiClient.service);

    /**
     * Whether an account user of type owner is stored, i.e. someone is signed in with an account
     * (userType 0 = owner, accountType 0 = account).
     */
    public boolean hasOwnerUser() {
        UserEntity owner = DatabaseManager.INSTANCE.getUserDao().queryBuilder()
                .where(UserDao.Properties.UserType.eq(0), UserDao.Properties.AccountType.eq(0))
                .limit(1)
                .unique();
        return owner != null;
    }

    /** Another account's user, looked up by its account name. */
    public Observable<JsonObject> fetchUserInfo(String name) {
        return remote.queryUser(name, 0);
    }

    public Observable<JsonObject> fetchUserSettings(String tokenId) {
        return remote.fetchUserSettings(tokenId);
    }

    public Observable<JsonObject> fetchUserDetail(Long serverId) {
        return remote.fetchUserDetail(serverId);
    }

    public Observable<JsonObject> fetchUserList() {
        return remote.fetchUserList();
    }

    public Observable<JsonObject> updateUserType(long serverId, int userType) {
        return remote.updateUserType(serverId, userType);
    }

    /** Login with a verification code for the given account type (users/auth_code_login.json). */
    public Observable<JsonObject> loginWithType(String smsCode, int accountCode) {
        return ApiClient.service.postUserCall("users/auth_code_login.json",
                new RequestParams().put("auth_code", smsCode).put("type", accountCode).toMap());
    }

    public Observable<JsonObject> fetchServerConfig(String serverIds) {
        return remote.fetchServerConfig(serverIds);
    }

    public Observable<JsonObject> fetchPlanInfo(String serverId) {
        return remote.fetchPlanInfo(serverId);
    }
}
