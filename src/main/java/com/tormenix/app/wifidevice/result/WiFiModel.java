package com.tormenix.app.wifidevice.result;

import android.os.Parcel;
import android.os.Parcelable;

/** The Wi-Fi network a scale is to join: its name (SSID) and password, as the user entered them. */
public class WiFiModel implements Parcelable {

    public String ssid;
    public String password;

    public WiFiModel() {
    }

    protected WiFiModel(Parcel in) {
        ssid = in.readString();
        password = in.readString();
    }

    public static final Creator<WiFiModel> CREATOR = new Creator<WiFiModel>() {
        @Override
        public WiFiModel createFromParcel(Parcel in) {
            return new WiFiModel(in);
        }

        @Override
        public WiFiModel[] newArray(int size) {
            return new WiFiModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
    }
}
