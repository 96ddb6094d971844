/*
 * Carries one app release's details, including whether an update is forced and where to download
 * it, and can be parcelled between screens. Only the first eight fields go into the parcel, so the
 * message, flag and app fields below them are dropped when an instance is parcelled and come back
 * at their defaults. Two helpers record user-facing state in the preference store: skipVersion
 * remembers a declined version, and markNewVersion sets a new-version flag and announces it
 * through a local broadcast.
 */
package com.tormenix.app.main.model;

import broadcast.LocalBroadcaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.tormenix.app.base.PreferenceStore;

/**
 * Des:版本信息对象
 */
public class VersionData implements Parcelable {

    public String versionName;//版本名称
    public String versionCode;//版本号
    public boolean forceUpdate;//是否强制更新
    public boolean hasNewVersion;//是否有新版本升级
    public boolean isDownloaded;//是否已经下载
    public String downloadUrl;//下载链接
    public String releaseNotes;//更新描述
    public String updateTime;//升级时间
    // Filled by repository.VersionRepository from the server's "app" object (not parcelled).
    public String message;
    public boolean messageFlag;
    public boolean showFlag;
    public boolean hasAppInfo;
    public String appRevision;
    public String appId;
    public String platform;
    // The published revision (app_revision) as remote.VersionApi reads it; VersionReceiver compares it.
    public String appVersion;

    /** Preference key of the version the user chose not to install ("not now"). */
    public static final String KEY_SKIPPED_VERSION = "key_skipped_version";

    /** Keeps this version as the one the user chose not to install. */
    public void skipVersion(android.content.Context context, com.tormenix.app.base.PreferenceStore prefs) {
        // Stores versionCode rather than versionName, so anything that compares against the
        // skipped value must compare codes.
        prefs.edit().putString(KEY_SKIPPED_VERSION, versionCode).apply();
    }

    public VersionData() {
    }

    public static final Creator<VersionData> CREATOR = new Creator<VersionData>() {
        @Override
        public VersionData createFromParcel(Parcel in) {
            return new VersionData(in);
        }

        @Override
        public VersionData[] newArray(int size) {
            return new VersionData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void markNewVersion(Context context, PreferenceStore preferences){
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is written before the broadcast is sent, so a receiver reacting to the
        // broadcast can already find the key set.
        editor.putBoolean("key_new_version", true);
        editor.apply();
        Intent intent =  new Intent("action_new_version");
        //发送广播
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        // Each boolean travels as one byte, 1 for true and 0 for false, and the constructor maps
        // any non-zero byte back to true.
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNewVersion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.releaseNotes);
        dest.writeString(this.updateTime);
    }

    /**
     * Must read in the same order writeToParcel writes. The fields after updateTime are left at
     * null or false.
     */
    protected VersionData(Parcel in) {
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.forceUpdate = in.readByte() != 0;
        this.hasNewVersion = in.readByte() != 0;
        this.isDownloaded = in.readByte() != 0;
        this.downloadUrl = in.readString();
        this.releaseNotes = in.readString();
        this.updateTime = in.readString();
    }
}
