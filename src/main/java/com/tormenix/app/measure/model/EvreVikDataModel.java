/*
 * Holds one growth record, filled by Gson from keys such as growth_record_id, weight, height and
 * headline, and can be passed between Android components as a Parcelable. As a MeasureRecord it
 * reports the user id, the measurement time converted from seconds to milliseconds, and a
 * selection flag used by history lists. Parcelling writes and then reads the nine fields declared
 * in this class, in one fixed order.
 */
package com.tormenix.app.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import record.MeasureRecord;

public class EvreVikDataModel extends DataModel implements Parcelable, MeasureRecord {
    @Override
    public int compareTo(MeasureRecord o) {
        return 0;
    }

    public EvreVikDataModel() {
    }

    @Override
    public long getServerId() {
        return 0;
    }

    public void setServerId(long serverId) {

    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public long getMeasureTimeStamp() {
        // timestamp holds seconds. For example, 1,700 becomes 1,700,000 ms.
        return timestamp * 1000L;
    }

    @Override
    public Date getDate() {
        // Uses the same seconds-to-milliseconds conversion as getMeasureTimeStamp, so both
        // describe the same instant.
        return new Date(timestamp * 1000L);
    }

    @Override
    public String getScaleName() {
        return null;
    }

    public void setScaleName(String scaleName) {

    }

    @Override
    public boolean isHistorySelected() {
        return isHistorySelected;
    }

    @Override
    public void setHistorySelected(boolean historySelected) {
        isHistorySelected = historySelected;
    }

    @Override
    public String getInternalModel() {
        return null;
    }

    public void setInternalModel(String internalModel) {

    }

    @SerializedName("growth_record_id")
    private long growthRecordId;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("record_timestamp")
    private long recordTimestamp;

    @SerializedName("picture")
    private String picture;

    @SerializedName("weight")
    private float weight;

    @SerializedName("height")
    private float height;

    @SerializedName("headline")
    private float headline;

    @SerializedName("mac")
    private String mac;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel always starts with this flag
     * false.
     */
    private boolean isHistorySelected;

    public long getGrowthRecordId() {
        return growthRecordId;
    }

    public void setGrowthRecordId(long growthRecordId) {
        this.growthRecordId = growthRecordId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getRecordTimestamp() {
        return recordTimestamp;
    }

    public void setRecordTimestamp(long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeadline() {
        return headline;
    }

    public void setHeadline(float headline) {
        this.headline = headline;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor exactly; changing one side makes
     * every later field read wrong. Only the nine fields declared in this class are written, and
     * nothing from DataModel is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.growthRecordId);
        dest.writeLong(this.userId);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.recordTimestamp);
        dest.writeString(this.picture);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.height);
        dest.writeFloat(this.headline);
        dest.writeString(this.mac);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. CREATOR uses this constructor
     * to rebuild instances.
     */
    protected EvreVikDataModel(Parcel in) {
        this.growthRecordId = in.readLong();
        this.userId = in.readLong();
        this.timestamp = in.readLong();
        this.recordTimestamp = in.readLong();
        this.picture = in.readString();
        this.weight = in.readFloat();
        this.height = in.readFloat();
        this.headline = in.readFloat();
        this.mac = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of this type when reading from a
     * Parcel.
     */
    public static final Creator<EvreVikDataModel> CREATOR = new Creator<EvreVikDataModel>() {
        @Override
        public EvreVikDataModel createFromParcel(Parcel source) {
            return new EvreVikDataModel(source);
        }

        @Override
        public EvreVikDataModel[] newArray(int size) {
            return new EvreVikDataModel[size];
        }
    };
}
