/*
 * Holds one growth measurement for a user and device MAC (weight, height, headline value, picture
 * and timestamps), mapped to snake_case JSON keys through Gson's SerializedName annotations.
 * Instances are filled either through the no-argument constructor plus setters or through the
 * all-fields constructor, and the getters read the stored values back with no other logic.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class GrowthRecord {


    @SerializedName("growth_record_id")
    private Long growthRecordId;

    @SerializedName("user_id")
    private Long userId;

    @SerializedName("timestamp")
    private Long timestamp;

    @SerializedName("record_timestamp")
    private Long recordTimestamp;

    @SerializedName("picture")
    private String picture;

    /**
     * Primitive floats, unlike the boxed Long fields, cannot be null: when Gson reads JSON without
     * "weight", "height" or "headline", these stay 0.0f, so a missing value looks the same as a
     * measured zero.
     */
    @SerializedName("weight")
    private float weight;

    @SerializedName("height")
    private float height;

    @SerializedName("headline")
    private float headline;

    @SerializedName("mac")
    private String mac;

    /**
     * With no SerializedName annotation, Gson uses the field name itself, "tag", as the JSON key.
     */
    private Integer tag;


    @SerializedName("")
    private Long id;


    /**
     * As a primitive int, state defaults to 0 when the JSON has no "state" key.
     */
    @SerializedName("state")
    private int state;


    /**
     * Gson can build instances through this no-argument constructor and then set fields by
     * reflection, which leaves any key missing from the JSON at its Java default.
     */
    public GrowthRecord() {
    }

    public Long getGrowthRecordId() {
        return this.growthRecordId;
    }

    public void setRecordTimestamp(Long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setGrowthRecordId(Long growthRecordId) {
        this.growthRecordId = growthRecordId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeadline() {
        return this.headline;
    }

    public Long getId() {
        return this.id;
    }

    public float getHeight() {
        return this.height;
    }

    public String getMac() {
        return this.mac;
    }

    public Integer getTag() {
        return this.tag;
    }

    public String getPicture() {
        return this.picture;
    }

    public Long getRecordTimestamp() {
        return this.recordTimestamp;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public int getState() {
        return this.state;
    }

    public Long getUserId() {
        return this.userId;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setHeadline(float headline) {
        this.headline = headline;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Parameters start with id and then growthRecordId, which is not the field declaration order,
     * so positional callers must follow this signature rather than the field list.
     */
    public GrowthRecord(Long id, Long growthRecordId, Long userId,
            Long timestamp, Long recordTimestamp, String picture, float weight,
            float height, float headline, String mac, Integer tag, int state) {
        this.id = id;
        this.growthRecordId = growthRecordId;
        this.userId = userId;
        this.timestamp = timestamp;
        this.recordTimestamp = recordTimestamp;
        this.picture = picture;
        this.weight = weight;
        this.height = height;
        this.headline = headline;
        this.mac = mac;
        this.tag = tag;
        this.state = state;
    }
}
