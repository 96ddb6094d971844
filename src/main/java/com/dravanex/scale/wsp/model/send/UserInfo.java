/*
 * Holds the user data to be synced (body values, birthday, unit, level, activity), boolean modes
 * and three scale settings, filled through setters and passed between Android components as a
 * Parcelable. getFlags packs the elder and pregnant booleans into a bit field and keeps it in the
 * flags field. writeToParcel and the parcel constructor move every field in one fixed order, with
 * -1 marking a null birthday.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * @ClassName UserInfo
 * @Description 同步用户信息数据结构
 */

public class UserInfo implements Parcelable {
    /**
     * 用户的身高
     */
    private int height;
    /**
     * 用户的年龄
     */
    private int age;
    /**
     * 用户的性别
     */
    private int sex;
    /**
     * 用户的体重
     */
    private int weight;
    /**
     * 用户的生日
     */
    private Date birthday;
    /**
     * 称得单位
     */
    private int unit;
    /**
     * 用户级别
     */
    private int level;

    private int activity;
    //人机交互模式,默认0
    private int mode;
    //第一个bit 为老人模式 .第二个bit 为孕妇模式
    private int flags;
    //是否是老人模式
    private boolean elder;
    //是否是孕妇模式
    private boolean pregnant;
    //是否为访客
    private boolean visitor;
    //是否为儿童
    private boolean child;
    /**
     *是否为测试用户
     */
    private boolean tester;


    public void setHeight(int height) {
        this.height = height;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTester(boolean tester) {
        this.tester = tester;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setElder(boolean elder) {
        this.elder = elder;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Rebuilds flags from scratch on each call, so bits from an earlier call or a parcel are
     * dropped: bit 0 is elder and bit 1 is pregnant. With both true the value becomes 1, then 1 |
     * 2 = 3; pregnant alone gives 2; neither gives 0.
     */
    public int getFlags(){
        flags = 0;
        if (elder){
            // Plain assignment is enough here because flags was zeroed just above.
            flags = 1;
        }
        if (pregnant){
            flags |= 1<<1;
        }
        return flags;
    }

    public int getHeight() {
        return height;
    }

    public int getSex() {
        return sex;
    }

    public int getWeight() {
        return weight;
    }

    public int getUnit() {
        return unit;
    }

    public int getLevel() {
        return level;
    }

    public int getActivity() {
        return activity;
    }

    public int getAge() {
        return age;
    }

    public int getMode() {
        return mode;
    }

    public Date getBirthday() {
        return birthday;
    }

    public boolean isTester() {
        return tester;
    }

    public boolean isChild() {
        return child;
    }

    public boolean isVisitor() {
        return visitor;
    }

    //隐藏体重, 关闭心率, 蓝牙传输 (the scale settings WspCommandSender.applyUserInfoFlags sends)
    private boolean hideWeight;
    private boolean closeHeartRate;
    private boolean bleTransfer;

    public boolean isHideWeight() {
        return hideWeight;
    }

    public void setHideWeight(boolean hideWeight) {
        this.hideWeight = hideWeight;
    }

    public boolean isCloseHeartRate() {
        return closeHeartRate;
    }

    public void setCloseHeartRate(boolean closeHeartRate) {
        this.closeHeartRate = closeHeartRate;
    }

    public boolean isBleTransfer() {
        return bleTransfer;
    }

    public void setBleTransfer(boolean bleTransfer) {
        this.bleTransfer = bleTransfer;
    }

    /**
     * Every other field starts at Java's default of 0, false or a null birthday; mode is assigned
     * only here and in the parcel constructor, since it has no setter.
     */
    public UserInfo() {
        //默认用户模式为 无
        mode = 0;
    }

    /**
     * Reads nine ints and one long, then eight booleans as bytes, in exactly the order
     * writeToParcel writes them; a field added to one method must go at the same position in the
     * other, or every later value shifts.
     */
    protected UserInfo(Parcel in) {
        height = in.readInt();
        age = in.readInt();
        sex = in.readInt();
        weight = in.readInt();
        long readLong = in.readLong();
        // -1 is the marker writeToParcel uses for a null birthday.
        birthday = readLong == -1L ? null : new Date(readLong);
        unit = in.readInt();
        level = in.readInt();
        activity = in.readInt();
        mode = in.readInt();
        // Taken as stored rather than recomputed from elder and pregnant; the next getFlags call
        // overwrites it.
        flags = in.readInt();
        // Any non-zero byte counts as true.
        elder = in.readByte() != 0;
        pregnant = in.readByte() != 0;
        visitor = in.readByte() != 0;
        child = in.readByte() != 0;
        tester = in.readByte() != 0;
        hideWeight = in.readByte() != 0;
        closeHeartRate = in.readByte() != 0;
        bleTransfer = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(age);
        dest.writeInt(sex);
        dest.writeInt(weight);
        dest.writeLong(birthday != null ? birthday.getTime() : -1L);
        dest.writeInt(unit);
        dest.writeInt(level);
        dest.writeInt(activity);
        dest.writeInt(mode);
        // The bare name flags here is the Parcelable write-flags parameter, so this.flags is
        // needed to reach the field, which holds whatever getFlags last computed or a parcel
        // supplied.
        dest.writeInt(this.flags);
        dest.writeByte((byte) (elder ? 1 : 0));
        dest.writeByte((byte) (pregnant ? 1 : 0));
        dest.writeByte((byte) (visitor ? 1 : 0));
        dest.writeByte((byte) (child ? 1 : 0));
        dest.writeByte((byte) (tester ? 1 : 0));
        dest.writeByte((byte) (hideWeight ? 1 : 0));
        dest.writeByte((byte) (closeHeartRate ? 1 : 0));
        dest.writeByte((byte) (bleTransfer ? 1 : 0));
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
