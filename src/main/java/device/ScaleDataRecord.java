/*
 * A Gson-mappable bean for one scale record: ids, device MAC, index, key, upload flag and method,
 * with getters, setters and a constructor that takes every field. JSON keys are mostly snake_case;
 * the upload flag keeps the camelCase key hasUpload.
 */
package device;

import com.google.gson.annotations.SerializedName;

public class ScaleDataRecord {
    private Long id;
    @SerializedName("scale_user_id")
    private String scaleUserId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("mac")
    private String mac;
    /**
     * Boxed like key, so an absent value stays null rather than 0.
     */
    @SerializedName("index")
    private Integer index;
    @SerializedName("key")
    private Integer key;
    /**
     * A primitive, so a missing value reads as false.
     */
    @SerializedName("hasUpload")
    private boolean hasUpload;
    /**
     * A primitive, so a missing value reads as 0.
     */
    @SerializedName("method")
    private int method;

    /**
     * Leaves objects null, hasUpload false and method 0.
     */
    public ScaleDataRecord() {
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Long getId() {
        return id;
    }

    public Integer getKey() {
        return key;
    }

    public Integer getIndex() {
        return index;
    }

    public String getMac() {
        return mac;
    }

    public int getMethod() {
        return method;
    }

    public String getScaleUserId() {
        return scaleUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * scaleUserId comes before userId and both are Strings, so swapped arguments still compile.
     */
    public ScaleDataRecord(Long id, String scaleUserId, String userId, String mac, Integer index,
                           Integer key, boolean hasUpload, int method) {
        this.id = id;
        this.scaleUserId = scaleUserId;
        this.userId = userId;
        this.mac = mac;
        this.index = index;
        this.key = key;
        this.hasUpload = hasUpload;
        this.method = method;
    }
}
