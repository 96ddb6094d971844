/*
 * Forwards user, settings, type, login and plan requests to UserApi and returns each as an
 * Observable through applySchedulers. The one method with its own logic,
 * fetchServerConfigForMessages, joins message ids into a comma-separated string for the batch
 * config endpoint, which is shared with the single-id and raw-string variants.
 */
package repository;

import com.google.gson.JsonObject;
import com.tormenix.app.user.model.MessageModel;

import java.util.List;

import base.BaseRepository;

import api.UserApi;

import io.reactivex.Observable;

public class UserDataRepository extends BaseRepository {

    UserApi userApi = new UserApi();

    public UserDataRepository() {

    }

    public Observable fetchUserInfo(String name) {
        return applySchedulers(userApi.fetchUserInfo(name));
    }

    /**
     * 获取用户设置
     */
    public Observable<JsonObject> fetchUserSettings(String tokenId) {
        return applySchedulers(userApi.fetchUserSettings(tokenId));
    }

    public Observable<JsonObject> fetchUserDetail(Long serverId) {
        return applySchedulers(userApi.fetchUserDetail(serverId));
    }

    /**
     * 获取用户列表
     */
    public Observable<JsonObject> fetchUserList() {
        return applySchedulers(userApi.fetchUserList());
    }

    /**
     * 请求设置用户类型
     * @param serverId 用户id
     * @param userType 用户类型
     */
    public Observable<JsonObject> updateUserType(long serverId, int userType) {
        return applySchedulers(userApi.updateUserType(serverId,userType));
    }

    /**
     * 按类型登录
     *
     * @param smsCode     验证码
     * @param accountCode 账号
     */
    public Observable fetchLoginWithType(String smsCode, int accountCode) {
        return applySchedulers(userApi.loginWithType(smsCode, accountCode));
    }

    /**
     * 批量请求messageModels中serverid对应的实时配置，serverid以逗号分隔
     *
     * @param messageModels messageModels
     */
    public Observable fetchServerConfigForMessages(List<MessageModel> messageModels) {
        // Joins ids with a comma only between items; for example, ids 5, 7 and 9 give "5,7,9".
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty list still makes the request, with an empty id string.
        if (messageModels != null && messageModels.size() != 0) {
            for (int index = 0; index < messageModels.size(); index++) {
                stringBuilder.append(messageModels.get(index).id);
                if (index < messageModels.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return applySchedulers(userApi.fetchServerConfig(stringBuilder.toString()));
    }

    public Observable fetchServerConfigByUserId(Long userId) {
        // A single user id goes to the same batch endpoint as a one-item id string.
        return applySchedulers(userApi.fetchServerConfig(userId.toString()));
    }

    /**
     * 批量请求serverid对应的实时配置
     *
     * @param serverIds serverIds
     */
    public Observable<JsonObject> fetchServerConfig(String serverIds) {
        return applySchedulers(userApi.fetchServerConfig(serverIds));
    }

    /**
     * 获取计划信息数据
     */
    public Observable<JsonObject> fetchPlanInfo(String serverId) {
        return applySchedulers(userApi.fetchPlanInfo(serverId));
    }
}
