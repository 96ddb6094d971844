// Stand-in for the scale maker's SDK model (com.dravanex.scale.model.WSPWiFIInfo): what a WSP
// dual-mode scale is told to join: the network and the addresses and key it reports to.
package com.dravanex.scale.model;

public class WSPWiFIInfo {

    private String ssid;
    private String password;
    private String serverUrl;
    private String otaUrl;
    private String secretKey;

    public String getSsid() { return ssid; }

    public void setSsid(String ssid) { this.ssid = ssid; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getServerUrl() { return serverUrl; }

    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }

    public String getOtaUrl() { return otaUrl; }

    public void setOtaUrl(String otaUrl) { this.otaUrl = otaUrl; }

    public String getSecretKey() { return secretKey; }

    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
}
