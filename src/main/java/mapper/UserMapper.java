package mapper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import dateutil.DateUtils;
import entity.UserEntity;
import network.RequestParams;

/**
 * Converts users between the account server's JSON, the stored entity.UserEntity and the screens'
 * UserModel. A user read from the server belongs to the logged-in account (AccountType 0) and is stored
 * under its server id, so a later copy of the same user replaces it.
 */
public class UserMapper {

    /** A user object of the server ("id", "account_name", ...) as an entity; userType is left to the caller. */
    public UserEntity fromJson(JsonObject json) {
        UserEntity e = new UserEntity();
        Long serverId = getLong(json, "id");
        e.setId(serverId);
        e.setServerId(serverId);
        e.setAccountName(getString(json, "account_name"));
        e.setNickName(getString(json, json.has("nickname") ? "nickname" : "nick_name"));
        e.setEmail(getString(json, "email"));
        e.setGender(getInt(json, "gender"));
        String birthday = getString(json, "birthday");
        e.setBirthday(birthday == null || birthday.isEmpty() ? null : DateUtils.parseDate(birthday));
        e.setHeight(getInt(json, "height"));
        e.setStature(getFloat(json, "stature"));
        e.setHeightUnit(getInt(json, "height_unit"));
        e.setWeightUnit(getInt(json, "weight_unit"));
        e.setWaistline(getInt(json, "waistline"));
        e.setHip(getInt(json, "hip"));
        e.setPersonType(getInt(json, "person_type"));
        Integer category = getInt(json, "category_type");
        e.setCategoryType(category != null ? category : 0);
        e.setUserType(getInt(json, "user_type"));
        e.setAccountType(0);
        e.setAvatar(getString(json, "avatar"));
        e.setFacebookAccount(getString(json, "facebook_account"));
        e.setTwitterAccount(getString(json, "twitter_account"));
        e.setLineAccount(getString(json, "line_account"));
        e.setStandardGoal(getFloat(json, "weight_goal"));
        e.setStandardGoalStart(getFloat(json, "initial_weight"));
        e.setCustomGoal(getString(json, "bodyfat_goal"));
        e.setCustomGoalStart(getFloat(json, "initial_bodyfat"));
        e.setGoalUpdatedAt(getString(json, "set_goal_at"));
        e.setReachGoalWeightFlag(getInt(json, "reach_goal_weight_flag"));
        e.setReachGoalBodyfatFlag(getInt(json, "reach_goal_bodyfat_flag"));
        e.setSellFlag(getInt(json, "sell_flag"));
        e.setAllowNotificationFlag(getInt(json, "allow_notification_flag"));
        e.setCustom(getString(json, "custom"));
        e.setWeighingMode(getInt(json, "weighing_mode"));
        e.setNewBodyageLogicFlag(getInt(json, "new_bodyage_logic_flag"));
        e.setAccuracyFlag(getInt(json, "accuracy_flag"));
        return e;
    }

    /** The entity as a model; null gives null. Missing numbers become 0, a missing avatar "". */
    public UserModel toUserModel(UserEntity e) {
        if (e == null) return null;
        UserModel m = new UserModel();
        m.id = val(e.getId());
        m.serverId = val(e.getServerId());
        m.accountName = e.getAccountName();
        m.nickName = e.getNickName();
        m.email = e.getEmail();
        if (e.getGender() != null) m.gender = e.getGender();
        m.birthday = e.getBirthday();
        m.height = val(e.getHeight());
        m.stature = val(e.getStature());
        m.heightUnit = val(e.getHeightUnit());
        m.weightUnit = val(e.getWeightUnit());
        m.waistline = val(e.getWaistline());
        m.hip = val(e.getHip());
        m.personType = val(e.getPersonType());
        m.categoryType = val(e.getCategoryType());
        m.userType = val(e.getUserType());
        m.accountType = val(e.getAccountType());
        m.avatar = e.getAvatar() != null ? e.getAvatar() : "";
        m.facebookAccount = e.getFacebookAccount();
        m.twitterAccount = e.getTwitterAccount();
        m.lineAccount = e.getLineAccount();
        m.weightGoal = val(e.getStandardGoal());
        m.initialWeight = val(e.getStandardGoalStart());
        m.weightGoalDate = e.getStandardGoalDate();
        m.bodyfatGoal = e.getCustomGoal();
        m.initialBodyfat = val(e.getCustomGoalStart());
        m.bodyfatGoalDate = e.getCustomGoalDate();
        m.setGoalAt = e.getGoalUpdatedAt();
        m.reachWeightGoalFlag = val(e.getReachGoalWeightFlag());
        m.reachBodyFatGoalFlag = val(e.getReachGoalBodyfatFlag());
        m.sellFlag = val(e.getSellFlag());
        m.allowNotificationFlag = val(e.getAllowNotificationFlag());
        m.custom = e.getCustom();
        m.weighingMode = val(e.getWeighingMode());
        m.newBodyageLogicFlag = val(e.getNewBodyageLogicFlag());
        m.accuracyFlag = val(e.getAccuracyFlag());
        return m;
    }

    public List<UserModel> toUserModels(List<UserEntity> entities) {
        List<UserModel> models = new ArrayList<>();
        if (entities != null) {
            for (UserEntity e : entities) {
                models.add(toUserModel(e));
            }
        }
        return models;
    }

    /** The model as an entity; an id of 0 (not stored yet) gives a null key, which the insert assigns. */
    public UserEntity toEntity(UserModel m) {
        UserEntity e = new UserEntity();
        e.setId(m.id != 0 ? m.id : null);
        e.setServerId(m.serverId != 0 ? m.serverId : null);
        e.setAccountName(m.accountName);
        e.setNickName(m.nickName);
        e.setEmail(m.email);
        e.setGender(m.gender);
        e.setBirthday(m.birthday);
        e.setHeight(m.height);
        e.setStature(m.stature);
        e.setHeightUnit(m.heightUnit);
        e.setWeightUnit(m.weightUnit);
        e.setWaistline(m.waistline);
        e.setHip(m.hip);
        e.setPersonType(m.personType);
        e.setCategoryType(m.categoryType);
        e.setUserType(m.userType);
        e.setAccountType(m.accountType);
        e.setAvatar(m.avatar);
        e.setFacebookAccount(m.facebookAccount);
        e.setTwitterAccount(m.twitterAccount);
        e.setLineAccount(m.lineAccount);
        e.setStandardGoal(m.weightGoal);
        e.setStandardGoalStart(m.initialWeight);
        e.setStandardGoalDate(m.weightGoalDate);
        e.setCustomGoal(m.bodyfatGoal);
        e.setCustomGoalStart(m.initialBodyfat);
        e.setCustomGoalDate(m.bodyfatGoalDate);
        e.setGoalUpdatedAt(m.setGoalAt);
        e.setReachGoalWeightFlag(m.reachWeightGoalFlag);
        e.setReachGoalBodyfatFlag(m.reachBodyFatGoalFlag);
        e.setSellFlag(m.sellFlag);
        e.setAllowNotificationFlag(m.allowNotificationFlag);
        e.setCustom(m.custom);
        e.setWeighingMode(m.weighingMode);
        e.setNewBodyageLogicFlag(m.newBodyageLogicFlag);
        e.setAccuracyFlag(m.accuracyFlag);
        return e;
    }

    /** A user object of the server's answer as a model. */
    public UserModel parseUser(JsonObject json) {
        return json == null ? null : toUserModel(fromJson(json));
    }

    /** The stored user as a model (the same as toUserModel). */
    public UserModel parseUser(UserEntity entity) {
        return toUserModel(entity);
    }

    /**
     * The profile of the user as the server's register and update_user calls take it: id (the
     * server id, when there is one), email, nick_name, gender, birthday (yyyy-MM-dd), height,
     * person_type, category_type and avatar; empty values are left out.
     */
    public RequestParams createUserParams(UserModel m) {
        RequestParams params = new RequestParams();
        if (m.serverId != 0) params.put("id", m.serverId);
        if (m.email != null && !m.email.isEmpty()) params.put("email", m.email);
        // The owner's name is its account name (the name field of the profile screens).
        String name = m.userType == 0 && m.accountName != null && !m.accountName.isEmpty() ? m.accountName : m.nickName;
        if (name != null && !name.isEmpty()) params.put("nick_name", name);
        params.put("gender", m.gender);
        if (m.birthday != null) params.put("birthday", DateUtils.format(m.birthday));
        params.put("height", m.height);
        params.put("person_type", m.personType);
        params.put("category_type", m.categoryType);
        if (m.avatar != null && !m.avatar.isEmpty()) params.put("avatar", m.avatar);
        return params;
    }

    /**
     * The request parameters of a baby user's profile (viewmodel.UserViewModel.editBabyUser): the
     * same profile fields as {@link #createUserParams(UserModel)}; no field only babies have is known.
     */
    public RequestParams createBabyUserParams(UserModel m) {
        return createUserParams(m);
    }

    private static long val(Long v) {
        return v != null ? v : 0L;
    }

    private static int val(Integer v) {
        return v != null ? v : 0;
    }

    private static float val(Float v) {
        return v != null ? v : 0f;
    }

    private static JsonElement get(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement e = get(json, key);
        return e != null ? e.getAsString() : null;
    }

    private static Long getLong(JsonObject json, String key) {
        JsonElement e = get(json, key);
        if (e == null || e.getAsString().isEmpty()) return null;
        return e.getAsLong();
    }

    private static Integer getInt(JsonObject json, String key) {
        JsonElement e = get(json, key);
        if (e == null || e.getAsString().isEmpty()) return null;
        return (int) e.getAsDouble();
    }

    private static Float getFloat(JsonObject json, String key) {
        JsonElement e = get(json, key);
        if (e == null || e.getAsString().isEmpty()) return null;
        return e.getAsFloat();
    }
}
