package com.tormenix.app.girth.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of girths/create_girth.json: the records as the server keeps them (each with its
 * girth_id; a record of the same user and time_stamp replaces the earlier one) and the server's
 * change mark after the upload.
 */
class OnUploadGirthResultModel {
    @SerializedName("girths") var girths: List<OnUploadGirthModel> = emptyList()
    @SerializedName("last_updated_at") var lastUpdatedAt: Long = 0L
}
