/*
 * A Gson-mappable bean pairing a device MAC with a user id, a secret key and a numeric id.
 */
package device;

import com.google.gson.annotations.SerializedName;

public class DeviceAuth {
    private Long id;

    @SerializedName("user_id")
    private String userId;
    @SerializedName("mac")
    private String mac;
    @SerializedName("secret_key")
    private String secretKey;

    /**
     * Leaves every field null; Gson can use it to build an instance before filling the fields.
     */
    public DeviceAuth() {

    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecretKey() {
        return secretKey;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DeviceAuth(Long id, String userId, String mac, String secretKey) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
        this.secretKey = secretKey;
    }
}
