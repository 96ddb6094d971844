package com.tormenix.app.measure.bean

import com.google.gson.annotations.SerializedName
import com.tormenix.app.measure.model.EvreVikDataModel

/**
 * Growth records (a baby's weight, height and head girth) as the server sends them
 * (growth_records/list_growth_record.json and save_growth_record.json answer with it) and as a
 * batch of them is handed to the upload: [growthRecords] the records (the keys of
 * EvreVikDataModel), [deletedGrowthRecordIds] the records deleted on the server since
 * [lastUpdatedAt] (seconds), [finishFlag] 1 on the last page.
 */
class DownloadEvreVikDataBean {
    @SerializedName("growth_records")
    var growthRecords: List<EvreVikDataModel>? = null

    @SerializedName("deleted_growth_record_ids")
    var deletedGrowthRecordIds: List<Long> = emptyList()

    @SerializedName("last_updated_at")
    var lastUpdatedAt: Long = 0

    @SerializedName("finish_flag")
    var finishFlag: Int = 0
}
