/*
 * Adapts an ApiClient to the UserApi contract by wrapping each remote call in a ResultStream. Each
 * stream's StreamSource builds a RequestParams, sends it with client.get, post or put to a UserApi
 * endpoint constant, and emits the returned JsonObject. Nothing is sent when a method is called;
 * the request is built and sent only inside the source's subscribe. Every method shares the one
 * client passed to the constructor. A PreferenceStore instance supplies the device version that
 * the session and login calls attach, and each method either reports a null result as an error or
 * passes it on, as noted at that method.
 */
package remote;

import com.google.gson.JsonObject;
import com.tormenix.app.domain.user.bean.UserGoalBean;

import javax.security.auth.login.LoginException;

import api.ApiClient;
import network.RequestParams;

import text.StringUtils;

import com.tormenix.app.base.PreferenceStore;

import repository.UserRepository;

import security.PasswordCodec;

import api.UserApi;

import reactive.ResultEmitter;
import reactive.ResultStream;
import reactive.StreamSource;

public class UserApiImpl implements UserApi {
    /**
     * Fetched once when the instance is created. It is read only for the device_info_version key,
     * with "0" as the fallback given to getString, by fetchUserBySession, loginWithEmail and
     * loginWithDevice.
     */
    PreferenceStore preferences = PreferenceStore.getInstance();

    /**
     * Every request in this class goes through this client. The constructor stores it without
     * checking, so a null client only shows up as a NullPointerException once a stream's source
     * runs.
     */
    ApiClient client;

    public UserApiImpl(ApiClient client) {
        this.client = client;
    }

    @Override
    public ResultStream<JsonObject> checkEmailExists(final String email) {
        // The request is built inside subscribe, so calling checkEmailExists by itself sends
        // nothing. The email is the only parameter of the GET.
        return ResultStream.create(new StreamSource<JsonObject>() {

            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("email", email);
                JsonObject object = client.get(UserApi.EMAIL_CHECK, params);
                // This method, fetchUserBySession, loginWithEmail, getUserByEmail and fetchSettingsRaw
                // turn a null client result into onError. The other methods hand the client result to onNext
                // without this check.
                if (object != null) {
                    emitter.onNext(object);
                    emitter.onComplete();
                } else {
                    // The RuntimeException has no message, so subscribers learn only that the
                    // client returned null, not why.
                    emitter.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getProfile() {
        // No parameters are added; an empty RequestParams is passed to the GET.
        return ResultStream.create(new StreamSource<JsonObject>() {

            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                emitter.onNext(client.get(UserApi.PROFILE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getCategoryItems(final String category) {

        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The category is added unconditionally, so a null or empty value is handed to
                // RequestParams as given and sent with the POST.
                params.putString("category", category);
                emitter.onNext(client.post(UserApi.CATEGORY_ITEMS, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateStatus(final String id, final int status) {

        return ResultStream.create(new StreamSource<JsonObject>() {

            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // When the id fails StringUtils.hasText, the key is omitted and the request goes out
                // with only status.
                if (StringUtils.hasText(id)) {
                    params.putString(

                            "id", id
                    );
                }
                // The status is added whatever the id is, and its value is not range-checked, so 0
                // or a negative number is sent as-is.
                params.putInt("status", status);

                emitter.onNext(client.post(UserApi.STATUS_UPDATE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getRecordById(final String id) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Uses the same id rule as updateStatus: without a usable id, the GET to
                // RECORD_DETAIL goes out with no parameters.
                if (StringUtils.hasText(id)) {
                    params.putString(

                            "id", id
                    );
                }
                emitter.onNext(client.get(UserApi.RECORD_DETAIL, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> getScaleUsers(final String scaleUsers) {

        return ResultStream.create(new StreamSource<JsonObject>() {

            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The scaleUsers string is forwarded unchanged under scale_users, with no
                // emptiness check.
                params.putString("scale_users", scaleUsers);
                emitter.onNext(client.post(UserApi.SCALE_USERS, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> bindScale(final String scaleName, final String internalModel, final String mac) {
        return ResultStream.create(new StreamSource<JsonObject>() {

            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // All three values are added unconditionally, so any null among them is passed
                // straight to RequestParams.
                params.putString("scale_name", scaleName);
                params.putString("internal_model", internalModel);
                params.putString("mac", mac);
                emitter.onNext(client.post(UserApi.SCALE_BIND, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getDevicesForUser(final RequestParams params, final int type) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                // The type only chooses the endpoint and is never added to params. A type of -1
                // selects DEVICE_LIST_FOR_USER; any other value, for example 2, selects
                // DEVICE_LIST_BY_TYPE and sends the caller's params unchanged.
                emitter.onNext(type == -1 ? client.post(UserApi.DEVICE_LIST_FOR_USER, params)
                        : client.post(UserApi.DEVICE_LIST_BY_TYPE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getAppSettings() {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // A parameterless GET, like fetchAppConfig, getAllSettings and getScaleList; only
                // the endpoint constant differs.
                emitter.onNext(client.get(UserApi.APP_SETTINGS, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> reportBehavior(final int behavior, final String userId) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putInt("behavior", behavior);
                // This calls isEmpty directly rather than StringUtils.hasText. An empty string
                // leaves user_id out, while a null userId throws a NullPointerException inside
                // subscribe.
                if (!userId.isEmpty()) {
                    params.putString("user_id", userId);
                }
                emitter.onNext(client.post(UserApi.BEHAVIOR_REPORT, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> reportBehaviorType(final int behavior) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putInt("behavior", behavior);
                // Posts to SETTINGS_UPDATE, the same endpoint used by setSellFlag and
                // setNotificationAllowed. Each of the three sends exactly one int key.
                emitter.onNext(client.post(UserApi.SETTINGS_UPDATE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> fetchUserBySession(final String sessionKey) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("terminal_user_session_key", sessionKey);
                // The version is read from preferences at subscribe time, not when the stream is
                // created. A version stored in between is therefore the one sent.
                params.putString("version", preferences.getString("device_info_version", "0", true));

                JsonObject object = client.post(UserApi.SESSION_USER, params);
                if (object != null) {
                    emitter.onNext(object);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getAccountInfo() {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();

                // A POST with no parameters, unlike the parameterless reads above, which use GET.
                emitter.onNext(client.post(UserApi.ACCOUNT_INFO, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> loginWithEmail(final String email, final String password, final String version) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("email", email);
                // Only the value returned by PasswordCodec.encode goes into params, never the raw
                // password. It is paired with secure_flag 1, as in updateAccount and
                // changePassword.
                params.putString("password", PasswordCodec.encode(password));
                params.putInt("secure_flag", 1);
                // The version sent comes from preferences, not from the method's version argument.
                params.putString("version", preferences.getString("device_info_version", "0", true));

                JsonObject object = client.post(UserApi.EMAIL_LOGIN, params);
                if (object != null) {
                    emitter.onNext(object);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public ResultStream<JsonObject> loginWithDevice(final RequestParams params, final boolean isNew) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                // This writes into the caller's RequestParams, so that object keeps device_version
                // afterwards and any reuse sends the key again. The key here is device_version,
                // not version as in the other login calls.
                params.putString("device_version", preferences.getString("device_info_version", "0", true));

                JsonObject object;
                // isNew only picks DEVICE_LOGIN_NEW over DEVICE_LOGIN; both endpoints receive the
                // same params.
                if (isNew) {
                    object = client.post(UserApi.DEVICE_LOGIN_NEW, params);
                } else {
                    object = client.post(UserApi.DEVICE_LOGIN, params);
                }
                if (object != null) {
                    emitter.onNext(object);
                    emitter.onComplete();
                } else {
                    // Only this method reports a null result with LoginException; the other
                    // null-checking methods use RuntimeException, so subscribers can tell the
                    // cases apart by exception type.
                    emitter.onError(new LoginException());
                }
            }
        });
    }

    @Override
    public ResultStream<JsonObject> submitRequest(final RequestParams params) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                // Posts the caller's params exactly as given; nothing is added.
                emitter.onNext(client.post(UserApi.SUBMIT_REQUEST, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getDeviceList(final RequestParams params, final int type) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                // Uses the same selection rule as getDevicesForUser, except that -1 maps to
                // DEVICE_LIST instead of DEVICE_LIST_FOR_USER. Every other type goes to the shared
                // DEVICE_LIST_BY_TYPE.
                emitter.onNext(type == -1 ? client.post(UserApi.DEVICE_LIST, params)
                        : client.post(UserApi.DEVICE_LIST_BY_TYPE, params));
                emitter.onComplete();
            }
        });
    }


    @Override
    public ResultStream<JsonObject> fetchAppConfig() {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                emitter.onNext(client.get(UserApi.APP_CONFIG, params));
                emitter.onComplete();
            }
        });
    }



    @Override
    public ResultStream<JsonObject> setSellFlag(final int status) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The status is sent as sell_flag without validation, so any int reaches the
                // SETTINGS_UPDATE post.
                params.putInt("sell_flag", status);
                emitter.onNext(client.post(UserApi.SETTINGS_UPDATE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getAllSettings() {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // A GET with no parameters to ALL_SETTINGS. It is a separate request from
                // getAppSettings and fetchAppConfig, which hit their own endpoints.
                emitter.onNext(client.get(UserApi.ALL_SETTINGS, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getMessageDetail(final long messageId) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // putLong keeps the full long id, so ids beyond int range are sent intact.
                params.putLong("message_id", messageId);
                emitter.onNext(client.get(UserApi.MESSAGE_DETAIL, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> fetchUsersByIds(final String userIds) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // An id list that fails StringUtils.hasText is left out, and the POST is sent with no
                // params.
                if (StringUtils.hasText(userIds)) {
                    params.putString("ids", userIds);
                }
                emitter.onNext(client.post(UserApi.USERS_BY_IDS, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateAccount(final String email, final String password, final String id) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The email and id are added without checks; the password is encoded and flagged
                // with secure_flag 1, as in loginWithEmail, and the request goes out as a PUT.
                params.putString("email", email);
                params.putString("id", id);
                params.putString("password", PasswordCodec.encode(password));
                params.putInt("secure_flag", 1);
                emitter.onNext(client.put(UserApi.ACCOUNT_UPDATE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> changePassword(final String currentPassword, final String newPassword) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Keys follow argument position: newPassword becomes password and currentPassword
                // becomes old_password. Swapping the arguments sends each value under the other
                // key.
                params.putString("password", PasswordCodec.encode(newPassword));
                params.putString("old_password", PasswordCodec.encode(currentPassword));
                params.putInt("secure_flag", 1);
                emitter.onNext(client.put(UserApi.PASSWORD_CHANGE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateUserFlag(final long userId, boolean isAdd) {
        // isAdd is read when the method is called, not at subscribe time, so the returned stream's
        // behaviour is fixed at that point.
        if (isAdd) {
            return ResultStream.create(new StreamSource<JsonObject>() {
                @Override
                public void subscribe(ResultEmitter<JsonObject> emitter) {
                    RequestParams params = new RequestParams();
                    params.putLong("id", userId);
                    emitter.onNext(client.put(UserApi.USER_FLAG, params));
                    emitter.onComplete();
                }
            });
        } else {
            return ResultStream.create(new StreamSource<JsonObject>() {
                @Override
                public void subscribe(ResultEmitter<JsonObject> emitter) {
                    // When isAdd is false, no request is made; subscribers receive an empty
                    // JsonObject followed by completion.
                    emitter.onNext(new JsonObject());
                    emitter.onComplete();
                }
            });
        }
    }

    @Override
    public ResultStream<JsonObject> forgotPassword(final String email) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("email", email);
                emitter.onNext(client.post(UserApi.PASSWORD_FORGOT, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> reportBannerClick(final int clickType, final String bannerId) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Both values are added unconditionally: the banner id as a string and the click
                // type as an int.
                params.putString("banner_id", bannerId);
                params.putInt("click_type", clickType);
                emitter.onNext(client.post(UserApi.BANNER_CLICK, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getUserByEmail(final String email) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("email", email);
                // A GET keyed by email whose null result becomes onError, unlike the similar
                // checkEmailExists path that also checks for null but hits EMAIL_CHECK.
                JsonObject object = client.get(UserApi.USER_BY_EMAIL, params);
                if (object != null) {
                    emitter.onNext(object);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateAgreements(final String agreements) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The agreements string is forwarded as one opaque value, unchecked.
                params.putString("agreements", agreements);
                emitter.onNext(client.post(UserApi.AGREEMENTS, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateAreaCode(final String areaId) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("area_code", areaId);
                // area_code is sent through a GET, not through a POST or PUT.
                emitter.onNext(client.get(UserApi.AREA_CODE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> fetchUserPreferences(final String userId) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // user_id is added even when it is empty or null, with no hasText check.
                params.putString("user_id", userId);
                emitter.onNext(client.get(UserApi.USER_PREFERENCES, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> verifyEmailCode(final String email, final String verifyCode) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The email and code are sent exactly as given, with no encoding, unlike the
                // password fields elsewhere.
                params.putString("email", email);
                params.putString("code", verifyCode);
                emitter.onNext(client.post(UserApi.EMAIL_CODE_VERIFY, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> queryLogin(final String login) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The login string is passed as a single GET parameter with no checks.
                params.putString("login", login);
                emitter.onNext(client.get(UserApi.LOGIN_QUERY, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateUserIds(final String userIds) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Uses the same hasText rule as fetchUsersByIds, but sends a PUT to
                // USER_IDS_UPDATE; without usable ids, the PUT carries no parameters.
                if (StringUtils.hasText(userIds)) {
                    params.putString("ids", userIds);
                }
                emitter.onNext(client.put(UserApi.USER_IDS_UPDATE, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> fetchSettingsRaw(final RequestParams params) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                // Posts the caller's params unchanged; a null result becomes onError.
                JsonObject object = client.post(UserApi.SETTINGS_RAW, params);
                if (object != null) {
                    emitter.onNext(object);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateUserGoal(final UserGoalBean goalBean, final boolean isWeight) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The id is always sent, and isWeight picks one pair. True sends weight_goal and
                // initial_weight; false sends bodyfat_goal and initial_bodyfat. The other pair is
                // never included. The bean's fields are read at subscribe time, so edits made
                // before subscription are sent.
                params.putLong("id", goalBean.id);
                if (isWeight) {
                    params.putDecimal("weight_goal", goalBean.weightGoal);
                    params.putDecimal("initial_weight", goalBean.initialWeight);
                } else {
                    params.putDecimal("bodyfat_goal", goalBean.bodyfatGoal);
                    params.putDecimal("initial_bodyfat", goalBean.initialBodyfat);
                }
                emitter.onNext(client.put(UserApi.USER_GOAL, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateGoalReached(final long userId, final boolean isReachedWeight, final boolean isReachedFat) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putLong("user_id", userId);
                // The booleans become ints. For example, isReachedWeight true and isReachedFat
                // false send reach_goal_weight_flag 1 and reach_goal_bodyfat_flag 0.
                params.putInt("reach_goal_weight_flag", isReachedWeight ? 1 : 0);
                params.putInt("reach_goal_bodyfat_flag", isReachedFat ? 1 : 0);
                emitter.onNext(client.post(UserApi.GOAL_REACHED, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> getScaleUser(final String userId, final String mac) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Both mac and user_id are added unconditionally before the POST to SCALE_USER.
                params.putString("mac", mac);
                params.putString("user_id", userId);

                emitter.onNext(client.post(UserApi.SCALE_USER, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> getScaleList() {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // A parameterless GET to SCALE_LIST.
                emitter.onNext(client.get(UserApi.SCALE_LIST, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> getScaleByMac(final String mac) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The mac is the only parameter and is not checked for emptiness.
                params.putString("mac", mac);
                emitter.onNext(client.get(UserApi.SCALE_BY_MAC, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getMessages(long lastNotificationId) {
        // The lambda delegates to requestMessages, so the owner check and the request still run
        // only when the stream is subscribed.
        return ResultStream.create(emitter -> requestMessages(lastNotificationId,  emitter));
    }

    private void requestMessages(long lastNotificationId, final ResultEmitter<JsonObject> emitter) {
        // Runs on each subscription of the getMessages stream. It creates a fresh UserRepository
        // every time to check for an owner user, so the check reflects state at subscribe time.
        RequestParams params = new RequestParams();
        // Zero means no last id. For example, 0 sends no last_id, while 57 sends last_id=57.
        // getNotifications, by contrast, always sends its id.
        if (lastNotificationId != 0) {
            params.putLong("last_id", lastNotificationId);
        }
        // Messages are only fetched when an owner user is present
        boolean hasOwner = new UserRepository().hasOwnerUser();
        if (hasOwner) {
            JsonObject object = client.get(UserApi.MESSAGES, params);
            emitter.onNext(object);
        }

        // onComplete runs in both branches, so without an owner the stream completes with no items
        // rather than signalling an error.
        emitter.onComplete();
    }

    public ResultStream<JsonObject> verifyToken(final String token) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("token", token);
                // The token goes under the token key. refreshToken sends the same shape, and only
                // the endpoint differs.
                emitter.onNext(client.post(UserApi.TOKEN_VERIFY, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> refreshToken(final String token) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                params.putString("token", token);
                // Identical params to verifyToken; only TOKEN_REFRESH distinguishes this request.
                emitter.onNext(client.post(UserApi.TOKEN_REFRESH, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> setScaleUsers(final String scaleUserIds, final String mac) {

        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Pairs a mac with the scale_user_ids string; neither is checked before the POST.
                params.putString("mac", mac);
                params.putString("scale_user_ids", scaleUserIds);
                emitter.onNext(client.post(UserApi.SCALE_USERS_SET, params));
                emitter.onComplete();
            }
        });
    }

    public ResultStream<JsonObject> syncScales(final String scales) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The scales string is forwarded unchanged under scales.
                params.putString("scales", scales);
                emitter.onNext(client.post(UserApi.SCALES_SYNC, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> getNotifications(final long lastNotificationId, final int limit) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // last_notification_id is always sent, 0 included, unlike getMessages' last_id.
                // The limit is passed without range checks.
                params.putLong("last_notification_id", lastNotificationId);
                params.putInt("limit", limit);
                emitter.onNext(client.get(UserApi.NOTIFICATIONS, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> markNotificationsRead(final String ids) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                if (StringUtils.hasText(ids)) {
                    params.putString("notification_ids", ids);
                }
                // read_all_flag is 1 whether or not ids were added. For example, "4,9" sends
                // notification_ids "4,9" plus read_all_flag 1, while an id string that fails
                // hasText sends only read_all_flag 1.
                params.putInt("read_all_flag", 1);
                emitter.onNext(client.post(UserApi.NOTIFICATIONS_READ, params));
                emitter.onComplete();
            }
        });
    }

    @Override
    public ResultStream<JsonObject> setNotificationAllowed(final int flag) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // The flag goes to SETTINGS_UPDATE under allow_notification_flag, as any int the
                // caller passes.
                params.putInt("allow_notification_flag", flag);
                emitter.onNext(client.post(UserApi.SETTINGS_UPDATE, params));
                emitter.onComplete();


            }
        });
    }

    @Override
    public ResultStream<JsonObject> updateMeasurementRemark(final String measurementId, final String remark) {
        return ResultStream.create(new StreamSource<JsonObject>() {
            @Override
            public void subscribe(ResultEmitter<JsonObject> emitter) {
                RequestParams params = new RequestParams();
                // Both values are added unconditionally, so an empty or null remark is forwarded
                // as given.
                params.putString("measurement_id", measurementId);
                params.putString("remark", remark);
                emitter.onNext(client.post(UserApi.MEASUREMENT_REMARK, params));
                emitter.onComplete();
            }
        });
    }


}
