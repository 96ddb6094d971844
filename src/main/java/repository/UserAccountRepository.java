/*
 * Wraps account-related server calls (login, profile upload, binding, password, verification code,
 * session logout, version check) as Observables passed through the inherited applySchedulers.
 * Login-info lookup and account binding both feed their responses through deviceBindsConsumer,
 * which replaces the local device-bind cache with the response's bind list. Saving a profile or
 * binding an account then pushes the locally stored language to the server once the stream
 * finishes. The one state shared across methods is the DeviceBindCache instance; the other calls
 * are thin forwards to UserApi or SessionApi.
 */
package repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.user.model.UserModel;

import java.io.File;

import base.BaseRepository;

import multipart.MultipartBuilder;

import device.DeviceBindCache;

import validation.ValidationUtils;

import api.UserApi;

import services.AppServices;

import mapper.UserMapper;

import response.ResponseData;

import functions.ResultConsumer;

import reactive.Observable;

import session.SessionApi;

import com.tormenix.app.base.PreferenceStore;

import toast.ToastUtils;

import dateutil.DateUtils;

import util.Encryptor;

/**
 * 用户账号仓库：负责登录、资料保存与部分账号维护能力。
 */
public class UserAccountRepository extends BaseRepository {

    /**
     * Each repository instance creates its own API, cache and mapper objects; the cache here is
     * the one that all device-bind updates in this class write to.
     */
    UserApi userApi = new UserApi();
    DeviceBindCache deviceBindCache = new DeviceBindCache();
    UserMapper userMapper = new UserMapper();

    /**
     * 处理设备绑定
     *
     * @param jsonObject json信息
     */
    private void onDeviceBindsLoaded(JsonObject jsonObject) {
        // A missing key or a non-array value is treated the same as no binds.
        JsonArray deviceBindsAry = jsonObject.has("device_binds_ary") && jsonObject.get("device_binds_ary").isJsonArray()
                ? jsonObject.getAsJsonArray("device_binds_ary") : null;
        // The cache is cleared before the check, so a response with an empty or absent array
        // leaves the cache empty rather than keeping old binds.
        deviceBindCache.clear();
        if (deviceBindsAry != null && deviceBindsAry.size() > 0) {
            //保存到本地
            deviceBindCache.saveDeviceBinds(deviceBindsAry);
        }
    }

    /**
     * Shared as a field so that requestLoginInfo and bindAccount run the same cache replacement on
     * each emitted response.
     */
    public ResultConsumer<JsonObject> deviceBindsConsumer =
            jsonObject -> {
                onDeviceBindsLoaded(jsonObject);
            };


    public UserAccountRepository() {
    }


    /**
     * 初次登陆,需要把本地所选的语言告知服务器
     */
    public void syncLanguageToServer() {
        // The language id may be null if none was stored, and it is sent as is.
        String langID = PreferenceStore.getInstance().getString("sp_key_language", null, true);
        AppServices.languageService.setLanguage(langID)
                .subscribe(new BaseObserver<ResponseData>() {
                    @Override
                    public void onNext(ResponseData responseData) {
                        ToastUtils.showSuccess("he", "初次登陆设置语言,成功保存语言到服务器");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the failure toast is
                        // shown.
                        super.onError(e);
                        ToastUtils.showError("he", "初次登陆设置语言,网络不好,语言未保存到服务器");
                    }
                });
    }


    /**
     * 根据账号获取设备信息
     *
     * @param account 账号
     */
    public Observable<JsonObject> requestLoginInfo(String account) {
        // The cache update runs in doOnNext, so subscribers see the response only after the local
        // binds have been replaced.
        return applySchedulers(userApi.requestLoginInfo(account))
                .doOnNext(deviceBindsConsumer);
    }

    /**
     * 获取当前用户信息
     */
    public Observable getCurrentUser() {
        return applySchedulers(userApi.getCurrentUser());
    }

    //region 用户资料保存

    /**
     * 保存用户资料
     *
     * @param userModel     用户模型
     * @param password      密码
     * @param securityType  登录模式 1:FB 2:TW 3:LL
     */
    public Observable<JsonObject> saveUser(UserModel userModel, String password, int securityType, String smsVerifyCode, int sendSnsFlag) {
        // Builds the multipart upload field by field; the avatar file is attached only when a path
        // is set and the file exists on disk.
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        if (userModel.avatarPath != null) {
            File imgFile = new File(userModel.avatarPath);
            if (imgFile.exists()) {
                multipartBuilder.addFile("avatar", imgFile);
            }
        }
        multipartBuilder.addInt("gender", userModel.gender);

        //三方登录来源  1:FB 2:TW 3:LL
        switch (securityType) {
            case 1://FB
                multipartBuilder.addString("facebook_account", userModel.facebookAccount);
                break;
            case 2://TW
                multipartBuilder.addString("twitter_account", userModel.twitterAccount);
                break;
            case 3://LL
                multipartBuilder.addString("line_account", userModel.lineAccount);
                break;
        }
        //存在合法邮箱时，一并提交邮箱、加密后的密码和安全项标记
        if (userModel.email != null && ValidationUtils.isEmail(userModel.email)) {
            multipartBuilder.addString("email", userModel.email);
            multipartBuilder.addString("password", Encryptor.encrypt(password));
            multipartBuilder.addInt("secure_flag", 1);//安全项flag
        }


        multipartBuilder.addString("account_name", userModel.accountName);
        // The birthday goes out as a yyyy-MM-dd string, for example 1990-05-01.
        multipartBuilder.addString("birthday", DateUtils.format(userModel.birthday, "yyyy-MM-dd"));
        multipartBuilder.addInt("waistline", userModel.waistline);
        multipartBuilder.addInt("hip", userModel.hip);
        multipartBuilder.addInt("height", userModel.height);
        multipartBuilder.addInt("weight_unit", userModel.weightUnit);
        multipartBuilder.addString("area_code", smsVerifyCode);
        multipartBuilder.addInt("person_type", userModel.personType);
        multipartBuilder.addInt("sell_flag", sendSnsFlag);
        multipartBuilder.addValue("stature", userModel.stature);
        multipartBuilder.addInt("new_bodyage_logic_flag", 1);

        // Any non-zero securityType makes sendSns true; for example, 2 gives true and 0 gives
        // false.
        boolean sendSns = securityType == 0 ? false : true;
        return applySchedulers(userApi.uploadUserProfile(multipartBuilder, sendSns))
                .doOnNext(new ResultConsumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) {
                        // A successful save empties the device-bind cache and does not refill it
                        // from the response.
                        deviceBindCache.clear();//清除设备绑定缓存
                    }
                }).doFinally(() -> {
                    syncLanguageToServer();
                });
    }
    //endregion

    /**
     * 登录
     *
     * @param account     账号
     * @param password    密码
     * @param logInSource 登录来源
     */
    public Observable login(String account, String password, String logInSource) {
        return applySchedulers(userApi.login(account, password, logInSource));
    }

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    public Observable sendVerifyCode(String mobile) {
        return applySchedulers(userApi.sendVerifyCode(mobile));
    }

    /**
     * 获取用户资料
     *
     * @param loginSessionKey session key
     */
    public Observable<JsonObject> getUserProfile(String loginSessionKey) {
        return applySchedulers(userApi.getUserProfile(loginSessionKey));
    }

    /**
     * 绑定账号
     *
     * @param account     账号
     * @param password    密码
     * @param loginSource 绑定模式
     */
    public Observable<JsonObject> bindAccount(String account, String password, String loginSource) {
        // Binding both replaces the device-bind cache from the response and, once the stream ends,
        // syncs the language, combining the two follow-ups used by requestLoginInfo and saveUser.
        return applySchedulers(userApi.bindAccount(account, password, loginSource)).doOnNext(deviceBindsConsumer)
                .doFinally(() -> {
                    syncLanguageToServer();
                });
    }

    /**
     * 验证验证码
     *
     * @param smsCode 验证码
     */
    public Observable<JsonObject> checkSmsCode(String smsCode) {
        return applySchedulers(userApi.checkSmsCode(smsCode));
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码加密
     * @param newPassword 新密码加密
     */
    public Observable<JsonObject> changePassword(String oldPassword, String newPassword) {
        return applySchedulers(userApi.changePassword(oldPassword, newPassword));
    }

    /**
     * 重设密码
     *
     * @param account 当前账号
     */
    public Observable<JsonObject> requestPasswordReset(String account) {
        return applySchedulers(userApi.requestPasswordReset(account));
    }

    /**
     * 登出当前user session
     *
     * @param sessionKey user session key
     */
    public Observable<JsonObject> logoutSession(String sessionKey) {
        // The session key is wrapped in a JSON body under terminal_user_session_key instead of
        // being passed straight through as other calls do.
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("terminal_user_session_key", sessionKey);
        return applySchedulers(SessionApi.sessionClient.logout(jsonParam));
    }

    /**
     * fetch app version
     */
    public Observable fetchAppVersion(String versionCode, String platform) {
        return applySchedulers(userApi.fetchAppVersion(versionCode, platform));
    }
}
