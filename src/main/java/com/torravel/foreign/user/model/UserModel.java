/*
 * Holds one user's profile, body measurements, goals and social account names as public fields,
 * and turns them into display text in the unit chosen in UnitSettings. Instances move between
 * Android components through Parcelable, so writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. Instances can also be copied with clone. toBleUser hands a
 * subset of the fields to BleUser. showAvatar loads the avatar into an ImageView, asking
 * AccountCache whether the stored path is remote or a local file.
 */
package com.torravel.foreign.user.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torravel.foreign.domain.util.date.DateUtils;
import com.torravel.foreign.domain.util.log.Logger;
import com.torravel.foreign.domain.util.unit.HeightConverter;
import com.torravel.foreign.domain.repository.user.AccountCache;
import com.torravel.foreign.preference.UnitSettings;
import com.torravel.foreign.other.image.ImageUtils;
import com.dravanex.quataza.R;
import com.dravanex.scale.model.BleUser;

import java.util.Date;

public class UserModel implements Cloneable, Parcelable {
    public long serverId;
    public String email;
    public String accountName;
    /**
     * Defaults to 1, which isMale and showAvatar treat as a man.
     */
    public int gender = 1;
    public int height;
    /**
     * When the height unit is not cm, getHeightText splits a non-zero stature into feet and inches
     * as a total number of inches.
     */
    public float stature;

    public int heightUnit;
    public int waistline;
    public int hip;
    public int personType;
    public int categoryType;
    public int weightUnit = 2;
    public float weight;
    public float setGoalWeight;
    public float goalWeight;
    public int goalWeightUnit;
    public String avatar;
    public String nickName;
    public int userType;
    public Date birthday;
    public Date measureTime;
    public Date setGoalWeightDate;
    public String facebookAccount;
    public String twitterAccount;
    public String lineAccount;
    public int accountType;
    /**
     * This field is not parceled. Each new or unparceled instance builds its own AccountCache,
     * while a clone shares the original's.
     */
    private AccountCache userRepository=new AccountCache();
    /**
     * Kept as text and parsed on demand by getBodyfatGoal.
     */
    public String bodyfatGoal;
    public int reachWeightGoalFlag;
    public int reachBodyFatGoalFlag;
    public long setGoalAt;
    public float initialWeight;
    public float initialBodyfat;
    public int sellFlag;
    public int allowNotificationFlag;
    public String custom;
    public boolean selected;


    /**
     * Returns an empty string when no birthday is set. Otherwise it formats the birthday with the
     * day pattern read from the app's string resources.
     */
    public String getBirthdayText(Context context) {
        if (birthday == null) {
            return "";
        }

        return DateUtils.formatDate(birthday, context.getResources().getString(R.string.date_format_day));
    }

    public int getAge() {
        return DateUtils.getAge(birthday);
    }

    /**
     * Returns empty text for a null measureTime. Otherwise it hands the time to
     * DateUtils.formatDateTime with style 2.
     */
    public String getMeasureTimeText(Context context) {
        if (measureTime == null) {
            return "";
        }

        return DateUtils.formatDateTime(measureTime, 2);
    }

    /**
     * Gives 60 kg in the current weight unit: kilograms as is, pounds through kgToLb. Any setting
     * that is neither kg nor lb is treated as stone.
     */
    public float getDefaultWeight() {
        if (UnitSettings.isKg()) {
            return 60f;
        } else if (UnitSettings.isLb()) {
            return HeightConverter.kgToLb(60f);
        } else {
            return HeightConverter.kgToStone(60f);
        }
    }

    /**
     * Builds height text in the unit chosen in UnitSettings. Nothing is shown when both height and
     * stature are zero, or when the unit is cm and height is zero even though stature is set. In
     * cm mode height is printed as an integer with a cm suffix, so 170 gives 170cm. Any other unit
     * yields feet and inches.
     */
    public String getHeightText() {
        String defaultHeightUnit = UnitSettings.getHeightUnit();
        if (height == 0 && stature == 0) {
            return "";
        }

        if (defaultHeightUnit.equals("cm")) {
            if (height == 0) {
                return "";
            } else {
                return height + "cm";
            }
        }

        float[] heightFeetInches = new float[2];
        // A non-zero stature wins: 70 gives 70/12 = 5.83 feet, truncated to 5, and 70 - 60 = 10
        // inches. Otherwise height is converted by HeightConverter.toFeetInches.
        if (stature != 0) {
            heightFeetInches[0] = stature / 12;
            heightFeetInches[1] = stature - (int) heightFeetInches[0] * 12;
        } else {
            heightFeetInches[0] = HeightConverter.toFeetInches(height)[0];
            heightFeetInches[1] = HeightConverter.toFeetInches(height)[1];
        }

        // Feet are truncated to an integer. The inches part is rounded and formatted by
        // HeightConverter before the closing double quote is appended.
        return (int) heightFeetInches[0] + "'" +
                HeightConverter.formatInches(HeightConverter.roundInches(heightFeetInches[1]))
                + "\"";
    }

    /**
     * Null or empty text gives 0. Text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    public float getBodyfatGoal() {
        return bodyfatGoal != null && !bodyfatGoal.isEmpty() ? Float.valueOf(bodyfatGoal) : 0;
    }

    /**
     * Type 0 shows accountName even if it is null. Type 2 prefers accountName and falls back to
     * nickName when it is null. Every other type shows nickName.
     */
    public String getDisplayName() {
        switch (userType) {
            case 0:
                return accountName;
            case 2:
                return accountName != null ? accountName : nickName;
            default:
                return nickName;
        }
    }

    /**
     * A goal of exactly 0 counts as no goal.
     */
    public boolean hasGoalWeight() {
        return goalWeight != 0;
    }

    public boolean isMale() {
        return gender == 1;
    }

    /**
     * The output includes the email, the social account names and the AccountCache's own string
     * form.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "serverId=" + serverId +
                ", email='" + email + '\'' +
                ", accountName='" + accountName + '\'' +
                ", gender=" + gender +
                ", height=" + height +
                ", stature=" + stature +
                ", heightUnit=" + heightUnit +
                ", waistline=" + waistline +
                ", hip=" + hip +
                ", personType=" + personType +
                ", categoryType=" + categoryType +
                ", weightUnit=" + weightUnit +
                ", weight=" + weight +
                ", setGoalWeight=" + setGoalWeight +
                ", goalWeight=" + goalWeight +
                ", goalWeightUnit=" + goalWeightUnit +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userType=" + userType +
                ", birthday=" + birthday +
                ", measureTime=" + measureTime +
                ", setGoalWeightDate=" + setGoalWeightDate +
                ", facebookAccount='" + facebookAccount + '\'' +
                ", twitterAccount='" + twitterAccount + '\'' +
                ", lineAccount='" + lineAccount + '\'' +
                ", accountType=" + accountType +
                ", initial_weight=" + initialWeight +
                ", initial_bodyfat=" + initialBodyfat +
                ", reachWeightGoalFlag=" + reachWeightGoalFlag +
                ", reachBodyFatGoalFlag=" + reachBodyFatGoalFlag +
                ", setGoalAt=" + setGoalAt +
                ", bodyfat_goal='" + bodyfatGoal + '\'' +
                ", isSelected=" + selected +
                ", sell_flag=" + sellFlag +
                ", allow_notification_flag=" + allowNotificationFlag +
                ", custom='" + custom + '\'' +
                ", mUserRepository=" + userRepository +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format, and the Parcel constructor reads the same
     * sequence. A field added, removed or moved in only one place shifts every later read.
     * userRepository is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.serverId);
        dest.writeString(this.email);
        dest.writeString(this.accountName);
        dest.writeInt(this.gender);
        dest.writeInt(this.height);
        dest.writeFloat(this.stature);
        dest.writeInt(this.heightUnit);
        dest.writeInt(this.waistline);
        dest.writeInt(this.hip);
        dest.writeInt(this.personType);
        dest.writeInt(this.categoryType);
        dest.writeInt(this.weightUnit);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.setGoalWeight);
        dest.writeFloat(this.goalWeight);
        dest.writeInt(this.goalWeightUnit);
        dest.writeString(this.avatar);
        dest.writeString(this.nickName);
        dest.writeInt(this.userType);
        // -1 stands for a null date
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
        dest.writeLong(this.setGoalWeightDate != null ? this.setGoalWeightDate.getTime() : -1);
        dest.writeString(this.facebookAccount);
        dest.writeString(this.twitterAccount);
        dest.writeString(this.lineAccount);
        dest.writeInt(this.accountType);
        dest.writeString(this.bodyfatGoal);
        dest.writeInt(this.reachWeightGoalFlag);
        dest.writeInt(this.reachBodyFatGoalFlag);
        dest.writeLong(this.setGoalAt);
        dest.writeFloat(this.initialWeight);
        dest.writeFloat(this.initialBodyfat);
        dest.writeInt(this.sellFlag);
        dest.writeInt(this.allowNotificationFlag);
        dest.writeString(this.custom);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A stored -1 for any of the
     * three dates becomes null.
     */
    protected UserModel(Parcel in) {
        this.serverId = in.readLong();
        this.email = in.readString();
        this.accountName = in.readString();
        this.gender = in.readInt();
        this.height = in.readInt();
        this.stature = in.readFloat();
        this.heightUnit = in.readInt();
        this.waistline = in.readInt();
        this.hip = in.readInt();
        this.personType = in.readInt();
        this.categoryType = in.readInt();
        this.weightUnit = in.readInt();
        this.weight = in.readFloat();
        this.setGoalWeight = in.readFloat();
        this.goalWeight = in.readFloat();
        this.goalWeightUnit = in.readInt();
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.userType = in.readInt();
        long tmpBirthday = in.readLong();
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        long tmpMeasureTime = in.readLong();
        this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        long tmpSetGoalWeightDate = in.readLong();
        this.setGoalWeightDate = tmpSetGoalWeightDate == -1 ? null : new Date(tmpSetGoalWeightDate);
        this.facebookAccount = in.readString();
        this.twitterAccount = in.readString();
        this.lineAccount = in.readString();
        this.accountType = in.readInt();
        this.bodyfatGoal = in.readString();
        this.reachWeightGoalFlag = in.readInt();
        this.reachBodyFatGoalFlag = in.readInt();
        this.setGoalAt = in.readLong();
        this.initialWeight = in.readFloat();
        this.initialBodyfat = in.readFloat();
        this.sellFlag = in.readInt();
        this.allowNotificationFlag = in.readInt();
        this.custom = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * super.clone makes a shallow field copy. The copy therefore shares the same Date objects and
     * AccountCache with the original, and changing a Date in place affects both.
     */
    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Copies height, gender, birthday and serverId (as a decimal string) into a new BleUser. The
     * value passed to c depends on age: 0 under 18, otherwise personType. A 17-year-old with
     * personType 1 still sends 0.
     */
    public BleUser toBleUser() {
        BleUser bleUser = new BleUser();
        bleUser.e(height);
        bleUser.d(gender);
        bleUser.a(birthday);
        bleUser.b("" + serverId);
        int age = getAge();
        if (age < 18) {
            bleUser.c(0);
        } else {
            bleUser.c(personType);
        }
        return bleUser;
    }

    // gender==1,man;gender==0,woman
    //加载图片，更换头像
    public void showAvatar(ImageView imageView){
        // Gender values other than 1 and 0 keep 0 as the placeholder resource passed to
        // ImageUtils.
        int defaultAvatar = 0;
        if (gender == 1) {
            defaultAvatar = R.drawable.avatar_man;
        } else if (gender == 0) {
            defaultAvatar = R.drawable.avatar_woman;
        }

        String avatarPath = userRepository.hasRemoteAvatar() ?
                avatar : "file://" + avatar;
        Logger.debug("UserModel", "头像路径为:    " + avatarPath);
        ImageUtils.displayImage(avatarPath, imageView, defaultAvatar);
    }

    /**
     * Leaves the field defaults: gender 1, weightUnit 2, and nulls and zeros elsewhere.
     */
    public UserModel(){
    }

    /**
     * Android's Parcelable contract uses this static CREATOR to rebuild instances through the
     * Parcel constructor and to allocate typed arrays.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

}
