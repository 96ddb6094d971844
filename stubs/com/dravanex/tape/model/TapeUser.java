// Stand-in for the outside tape SDK class com.dravanex.tape.model.TapeUser (not available): the smart tape a
// user measures with, with only the members the app calls (obfuscated names kept as the callers write them).
package com.dravanex.tape.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tape found by the scan and the app user it measures for: the user's id, the tape's Bluetooth
 * address, its type code and its advertised name. Parcelable so it can travel in intents and be
 * stored.
 */
public class TapeUser implements Parcelable {
    private String userId = "";
    private String mac = "";
    private String type = "";
    private String name = "";

    public TapeUser() {
    }

    protected TapeUser(Parcel in) {
        userId = in.readString();
        mac = in.readString();
        type = in.readString();
        name = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The tape's Bluetooth address. */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The tape's Bluetooth address (the connection service connects to it). */
    public String quatazaOfitindex00o0() {
        return mac;
    }

    public String quatazaOfitindex00o() {
        return userId;
    }

    public String quatazaOfitindex00Oo() {
        return type;
    }

    public String quataza0Ofitindexfitindexo() {
        return name;
    }

    /** The user's id (the tape screen passes the current user's id). */
    public void quatazaSolviRixOo(String userId) {
        this.userId = userId;
    }

    public void quatazaSolviRix0o(String mac) {
        this.mac = mac;
    }

    public void quatazaOfitindex00oo(String type) {
        this.type = type;
    }

    public void quatazaOfitindex00oO(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(mac);
        dest.writeString(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TapeUser> CREATOR = new Creator<TapeUser>() {
        @Override
        public TapeUser createFromParcel(Parcel in) {
            return new TapeUser(in);
        }

        @Override
        public TapeUser[] newArray(int size) {
            return new TapeUser[size];
        }
    };

    @Override
    public String toString() {
        return "TapeUser{userId=" + userId + ", mac=" + mac + ", type=" + type + ", name=" + name + "}";
    }
}
