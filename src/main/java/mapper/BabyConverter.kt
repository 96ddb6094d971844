package mapper

import account.BabyRecordRepo
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import entity.BabyMeasuredData

/**
 * Conversions of a baby's growth records: the kept row (entity.BabyMeasuredData) and the record
 * screens and the server use (EvreVikDataModel).
 */
object BabyConverter {

    @JvmStatic
    fun toEvreVik(entity: BabyMeasuredData): EvreVikDataModel {
        val model = EvreVikDataModel()
        model.growthRecordId = entity.growthRecordId
        model.userId = entity.userId
        model.timestamp = entity.timestamp
        model.recordTimestamp = entity.recordTimestamp
        model.picture = entity.picture
        model.weight = entity.weight
        model.height = entity.height
        model.headline = entity.headline
        model.mac = entity.mac
        return model
    }

    /** A row for the record; its sync and upload states start at 0 (callers set them). */
    @JvmStatic
    fun toEntity(model: EvreVikDataModel): BabyMeasuredData {
        val entity = BabyMeasuredData()
        entity.growthRecordId = model.growthRecordId
        entity.userId = model.userId
        entity.timestamp = model.timestamp
        entity.recordTimestamp = model.recordTimestamp
        entity.picture = model.picture
        entity.weight = model.weight
        entity.height = model.height
        entity.headline = model.headline
        entity.mac = model.mac
        return entity
    }

    /** The kept records of user [userId] (BabyRecordRepo.getBabyMeasures(userId)) as record models (measure.MeasureItemHelper's baby items). */
    @JvmStatic
    fun getModels(userId: Long, records: List<BabyMeasuredData>): List<EvreVikDataModel> =
        records.map { toEvreVik(it) }

    /** The kept records of upload state [onlineType] made at or before [timestamp] (ms). */
    @JvmStatic
    fun getOfflineData(timestamp: Long, onlineType: Int): List<EvreVikDataModel> =
        BabyRecordRepo.listByUploadState(onlineType, timestamp).map { toEvreVik(it) }

    /** A batch holding the one record, for BabyRecordRepo.insertMeasuredBatch. */
    @JvmStatic
    fun toDownloadBean(model: EvreVikDataModel): DownloadEvreVikDataBean {
        val bean = DownloadEvreVikDataBean()
        bean.growthRecords = listOf(model)
        return bean
    }
}
