package com.tormenix.app.measure.bean

import com.google.gson.annotations.SerializedName

/**
 * Network settings the server hands out for pairing a WSP (Wi-Fi) scale, read from the top level of the
 * answer: where the scale sends its data, where it fetches firmware, and the secret it signs with.
 */
class WspNetWorkInfoBean {
    @SerializedName("status_code")
    var statusCode: String? = null

    @SerializedName("server_url")
    var serverUrl: String? = null

    @SerializedName("ota_url")
    var otaUrl: String? = null

    @SerializedName("secret_key")
    var secretKey: String? = null
}
