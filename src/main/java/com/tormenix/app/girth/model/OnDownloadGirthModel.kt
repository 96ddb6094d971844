package com.tormenix.app.girth.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of girths/list_girth.json for one user: the records changed since the last_updated_at the
 * app sent, the ids deleted since then, and the change mark to send next time (the app keeps it as
 * "girth_last_updated_at" + userId).
 */
class OnDownloadGirthModel {
    @SerializedName("girths") var girths: List<OnUploadGirthModel> = emptyList()
    @SerializedName("deleted_girth_ids") var deletedGirthIds: List<Long> = emptyList()
    @SerializedName("last_updated_at") var lastUpdatedAt: Long = 0L
}
