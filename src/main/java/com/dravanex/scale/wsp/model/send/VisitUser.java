/*
 * Holds a visitor's user id and user type as two ints, set through setters and carried across
 * Android parcels; writeToParcel writes userId then userType, and the parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName VisitUser
 * @Description 访客用户数据结构
 */

public class VisitUser implements Parcelable {


    /**
     * 用户id
     */
    private int userId;

    /**
     * 用户类型
     */
    private int userType;


    public VisitUser() {
    }

    /**
     * Both values are ints, so reading them in the wrong order would silently swap id and type.
     */
    protected VisitUser(Parcel in) {
        userId = in.readInt();
        userType = in.readInt();
    }

    public static final Creator<VisitUser> CREATOR = new Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel in) {
            return new VisitUser(in);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };

    public int getUserType() {
        return userType;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(userType);
    }
}
