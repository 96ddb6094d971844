/*
 * Offers user lookups in two forms. Observable-returning calls run through applySchedulers, while
 * listSyncableUsers and listUsersByServerIds call UserApi directly and map the results with
 * UserMapper on the caller's thread.
 */
package repository;

import com.google.gson.JsonObject;
import com.tormenix.app.user.model.UserModel;

import java.util.List;

import base.BaseRepository;

import api.UserApi;

import mapper.UserMapper;

import reactive.Observable;
import reactive.ObservableEmitter;

public class UserListRepository extends BaseRepository {

    UserApi userApi = new UserApi();
    UserMapper userMapper = new UserMapper();

    public UserListRepository() {

    }

    /**
     * Runs the search and mapping synchronously, then emits a single list and completes.
     */
    private void emitSearchResult(String query, ObservableEmitter<List<UserModel>> emitter) {
        List<UserModel> data = userMapper.toUserModels(userApi.searchUsers(query));
        emitter.onNext(data);
        emitter.onComplete();
    }

    public Observable<JsonObject> getUserById(long id) {
        return applySchedulers(userApi.getUserById(id));
    }

    public Observable<JsonObject> fetchUserSummary(long serverId) {
        return applySchedulers(userApi.fetchUserSummary(serverId));
    }

    public Observable<JsonObject> fetchAllUsers() {
        return applySchedulers(userApi.fetchAllUsers());
    }

    /**
     * Unlike the Observable methods, this returns the mapped list directly and blocks the calling
     * thread.
     */
    public List<UserModel> listSyncableUsers() {
        return userMapper.toUserModels(userApi.listSyncableUsers());
    }

    public Observable<List<UserModel>> searchUsers(String query) {
        // Observable.create delays the search until subscription, so it runs under the schedulers
        // applySchedulers sets rather than when searchUsers is called.
        return applySchedulers(Observable.create(emitter -> emitSearchResult(query, emitter)));
    }

    public List<UserModel> listUsersByServerIds(List<Long> serverIds) {
        return userMapper.toUserModels(userApi.listUsersByServerIds(serverIds));
    }

    public Observable<JsonObject> fetchUserData(long userId, boolean isFromHeartbeat, boolean isActiveRetrieve) {
        return applySchedulers(userApi.fetchUserData(userId, isFromHeartbeat, isActiveRetrieve));
    }
}
