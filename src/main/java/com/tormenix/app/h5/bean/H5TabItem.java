/*
 * Carries one H5 tab bar entry, its title, url, icon and position, as an Android Parcelable so it
 * can travel in an Intent or Bundle; the Parcel constructor and writeToParcel must keep one shared
 * field order.
 */
package com.tormenix.app.h5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * H5tabbar数据类
 *
 */
public class H5TabItem implements Parcelable {

    private String  title;//tabbar的title
    private String  url;//tabbar的地址
    private String  icon;//tabbar图片
    private int     index;//H5tabbar的位置

    public H5TabItem() {}

    /**
     * 反序列化使用
     */
    protected H5TabItem(Parcel in) {
        // Reads values back in writeToParcel's order, three strings then the int; changing the
        // order on one side only would put values into the wrong fields.
        title = in.readString();
        url = in.readString();
        icon = in.readString();
        index = in.readInt();
    }


    /**
     * 序列化
     */
    public static final Creator<H5TabItem> CREATOR = new Creator<H5TabItem>() {
        @Override
        public H5TabItem createFromParcel(Parcel in) {
            return new H5TabItem(in);
        }

        @Override
        public H5TabItem[] newArray(int size) {
            return new H5TabItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeInt(index);
    }
}
