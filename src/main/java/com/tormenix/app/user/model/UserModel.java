package com.tormenix.app.user.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.tormenix.app.other.image.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dateutil.DateUtils;
import settings.UnitSettings;

/**
 * A user of the app as the screens see it: the logged-in owner or a family member. Plain public
 * fields, passed between screens as a Parcel; mapper.UserMapper converts it from and to the stored
 * entity.UserEntity. {@link #id} is the local key, {@link #serverId} the account server's id.
 */
public class UserModel implements Cloneable, Parcelable {

    /** userType of the account owner. */
    public static final int USER_TYPE_OWNER = 0;
    /** userType of a family member kept on this account. */
    public static final int USER_TYPE_MEMBER = 1;
    /** userType of a user of another account (a friend). */
    public static final int USER_TYPE_REMOTE = 2;

    public long id;

    /** 1 when the user has a stored measurement, else 0. */
    public int getHasHistory() {
        return measuredata.MeasuredDataDao.getLatest(id).isEmpty() ? 0 : 1;
    }
    public long serverId;
    public String email;
    public String accountName;
    public String nickName;
    /** 1 male, 0 female. */
    public int gender = 1;
    public Date birthday;
    /** Height in cm. */
    public int height;
    /** Height in inches, used for the feet/inch display when set. */
    public float stature;
    public int heightUnit;
    public int weightUnit;
    public int waistline;
    public int hip;
    /** 0 normal, 1 athlete. */
    public int personType;
    public int categoryType;
    public int userType;
    /** 0 a user of the logged-in account, 1 the local user of a device without login. */
    public int accountType;
    /** Avatar URL. */
    public String avatar;
    /** Local file of a newly picked avatar, to upload. */
    public String avatarPath;
    public String facebookAccount;
    public String twitterAccount;
    public String lineAccount;
    public float weightGoal;
    public float initialWeight;
    public String weightGoalDate;
    /** Body fat goal as text (as the server sends it). */
    public String bodyfatGoal;
    public float initialBodyfat;
    public String bodyfatGoalDate;
    public String setGoalAt;
    public int reachWeightGoalFlag;
    public int reachBodyFatGoalFlag;
    /** How far (kg) a weight may lie from the weight goal and still count as reaching it; 0 unless set. */
    public float weightThreshold;
    /** How far (percentage points) a body fat value may lie from the body fat goal and still count. */
    public float bodyFatThreshold;
    /** Set to 1 by the measure tab header (measure.MeasureHeaderDelegate) when it binds this user. */
    public int hasBabyMode;
    public int sellFlag;
    public int allowNotificationFlag;
    /** Names of the custom girth parts. */
    public String custom;
    public int weighingMode;
    public int newBodyageLogicFlag;
    public int accuracyFlag;
    /** Guest marking shown on the mine page. */
    public int guestStatus;
    /** Latest weight in kg, and the time of that measurement, when a screen has loaded them. */
    public float weight;
    public Date measureTime;
    /** Selection state in user lists. */
    public boolean selected;
    /**
     * Registration kind of a sign-up; FromUserRegisterActivity, where a user signs up with the profile
     * already entered, sets 1. Not parcelled; set just before registering.
     */
    public int registerType;
    /** Session token of the user's account, when a screen has one to send a profile update under. */
    public String accessToken;

    public UserModel() {
    }

    /**
     * The owner shows the account name; a user of another account its account name or else the
     * nickname; a family member the nickname. Falls back to the other name when the chosen one is empty.
     */
    public String getDisplayName() {
        String first = userType == USER_TYPE_MEMBER ? nickName : accountName;
        String second = userType == USER_TYPE_MEMBER ? accountName : nickName;
        if (first != null && !first.isEmpty()) return first;
        return second != null ? second : "";
    }

    public boolean isMale() {
        return gender == 1;
    }

    public boolean isOwner() {
        return userType == USER_TYPE_OWNER;
    }

    /** A local user of a device that is not logged in. */
    public boolean isGuest() {
        return accountType == 1;
    }

    /** Age in whole years on today's date, 0 without a birthday. */
    public int getAge() {
        if (birthday == null) return 0;
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--;
        return Math.max(age, 0);
    }

    /**
     * The age as the user lists show it (mine tab): whole years ("28 years"); under one year whole
     * months ("5 months"); "" without a birthday.
     */
    public String getAgeText(Context context) {
        if (birthday == null) return "";
        int years = getAge();
        if (years >= 1) {
            return context.getResources().getQuantityString(com.tormenix.app.R.plurals.age_years, years, years);
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) months--;
        months = Math.max(months, 0);
        return context.getResources().getQuantityString(com.tormenix.app.R.plurals.age_months, months, months);
    }

    /** The birthday as yyyy-MM-dd, or "" when none is set. */
    public String getBirthdayText(Context context) {
        return birthday == null ? "" : DateUtils.format(birthday, DateUtils.DAY_PATTERN);
    }

    /** The time of the latest measurement, or "" when none is known. */
    public String getMeasureTimeText(Context context) {
        return measureTime == null ? "" : DateUtils.formatDateTime(measureTime);
    }

    /** 60 kg expressed in the weight unit chosen in the settings (kg, lb or stone). */
    public float getDefaultWeight() {
        if (UnitSettings.INSTANCE.isKg()) return 60f;
        if (UnitSettings.INSTANCE.isLb()) return 60f * 2.2046226f;
        return 60f / 6.35029318f;
    }

    /**
     * Height in the length unit of the settings: "170cm", or feet and inches like 5'7" (from
     * {@link #stature} when set, else converted from cm). "" when no height is known.
     */
    public String getHeightText() {
        if (height == 0 && stature == 0) return "";
        if (!UnitSettings.INSTANCE.isHeightInch()) {
            return height == 0 ? "" : height + "cm";
        }
        float inches = stature != 0 ? stature : height / 2.54f;
        int feet = (int) (inches / 12);
        int rest = Math.round(inches - feet * 12);
        if (rest == 12) {
            feet++;
            rest = 0;
        }
        return feet + "'" + rest + "\"";
    }

    /** The body fat goal as a number; 0 when none is set or it is not a number. */
    public float getBodyfatGoalValue() {
        if (bodyfatGoal == null || bodyfatGoal.isEmpty()) return 0f;
        try {
            return Float.parseFloat(bodyfatGoal);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public boolean hasWeightGoal() {
        return weightGoal != 0;
    }

    /** The user's id ({@link #id}), for callers that read it as userId. */
    public long getUserId() {
        return id;
    }

    /** Number of custom girth name slots a user has. */
    public static final int CUSTOM_GIRTH_SLOTS = 6;

    /**
     * The custom girth part names of {@link #custom} (";"-joined, slot by slot) as a new list the
     * caller may change: at least {@link #CUSTOM_GIRTH_SLOTS} entries, "" for an empty slot, so a
     * name keeps its position.
     */
    public List<String> getCustomNames() {
        List<String> names = new ArrayList<>();
        if (custom != null && !custom.isEmpty()) names.addAll(Arrays.asList(custom.split(";", -1)));
        while (names.size() < CUSTOM_GIRTH_SLOTS) names.add("");
        return names;
    }

    /**
     * Shows the avatar URL in the view. A view that showed another loaded avatar (another user's,
     * in a header or reused row) first shows none; a view's own default image stays.
     */
    public void loadAvatar(ImageView imageView) {
        Object shown = imageView == null ? null : imageView.getTag(com.tormenix.app.R.id.image_uri_tag);
        if (shown != null && !shown.equals(avatar)) imageView.setImageDrawable(null);
        if (avatar != null && !avatar.isEmpty()) {
            ImageUtils.displayImage(avatar, imageView);
        } else if (shown != null) {
            imageView.setTag(com.tormenix.app.R.id.image_uri_tag, null);
        }
    }

    /** Shows the default image, then the avatar URL over it when there is one. */
    public void loadIcon(ImageView imageView, int defaultRes) {
        ImageUtils.displayImage(avatar, imageView, defaultRes);
    }

    @Override
    public UserModel clone() {
        try {
            return (UserModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "UserModel{id=" + id + ", serverId=" + serverId + ", accountName='" + accountName
                + "', nickName='" + nickName + "', userType=" + userType + ", accountType=" + accountType
                + ", gender=" + gender + ", height=" + height + ", birthday=" + birthday + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the fields in the order {@link #UserModel(Parcel)} reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(serverId);
        dest.writeString(email);
        dest.writeString(accountName);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeLong(birthday != null ? birthday.getTime() : Long.MIN_VALUE);
        dest.writeInt(height);
        dest.writeFloat(stature);
        dest.writeInt(heightUnit);
        dest.writeInt(weightUnit);
        dest.writeInt(waistline);
        dest.writeInt(hip);
        dest.writeInt(personType);
        dest.writeInt(categoryType);
        dest.writeInt(userType);
        dest.writeInt(accountType);
        dest.writeString(avatar);
        dest.writeString(avatarPath);
        dest.writeString(facebookAccount);
        dest.writeString(twitterAccount);
        dest.writeString(lineAccount);
        dest.writeFloat(weightGoal);
        dest.writeFloat(initialWeight);
        dest.writeString(weightGoalDate);
        dest.writeString(bodyfatGoal);
        dest.writeFloat(initialBodyfat);
        dest.writeString(bodyfatGoalDate);
        dest.writeString(setGoalAt);
        dest.writeInt(reachWeightGoalFlag);
        dest.writeInt(reachBodyFatGoalFlag);
        dest.writeInt(sellFlag);
        dest.writeInt(allowNotificationFlag);
        dest.writeString(custom);
        dest.writeInt(weighingMode);
        dest.writeInt(newBodyageLogicFlag);
        dest.writeInt(accuracyFlag);
        dest.writeInt(guestStatus);
        dest.writeFloat(weight);
        dest.writeLong(measureTime != null ? measureTime.getTime() : Long.MIN_VALUE);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected UserModel(Parcel in) {
        id = in.readLong();
        serverId = in.readLong();
        email = in.readString();
        accountName = in.readString();
        nickName = in.readString();
        gender = in.readInt();
        long birth = in.readLong();
        birthday = birth == Long.MIN_VALUE ? null : new Date(birth);
        height = in.readInt();
        stature = in.readFloat();
        heightUnit = in.readInt();
        weightUnit = in.readInt();
        waistline = in.readInt();
        hip = in.readInt();
        personType = in.readInt();
        categoryType = in.readInt();
        userType = in.readInt();
        accountType = in.readInt();
        avatar = in.readString();
        avatarPath = in.readString();
        facebookAccount = in.readString();
        twitterAccount = in.readString();
        lineAccount = in.readString();
        weightGoal = in.readFloat();
        initialWeight = in.readFloat();
        weightGoalDate = in.readString();
        bodyfatGoal = in.readString();
        initialBodyfat = in.readFloat();
        bodyfatGoalDate = in.readString();
        setGoalAt = in.readString();
        reachWeightGoalFlag = in.readInt();
        reachBodyFatGoalFlag = in.readInt();
        sellFlag = in.readInt();
        allowNotificationFlag = in.readInt();
        custom = in.readString();
        weighingMode = in.readInt();
        newBodyageLogicFlag = in.readInt();
        accuracyFlag = in.readInt();
        guestStatus = in.readInt();
        weight = in.readFloat();
        long measured = in.readLong();
        measureTime = measured == Long.MIN_VALUE ? null : new Date(measured);
        selected = in.readByte() != 0;
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
