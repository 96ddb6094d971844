package mapper

import app.measure.mapping.MeasuredDataMapper
import com.tormenix.app.measure.model.MeasuredDataModel
import entity.MeasuredData

/** A stored measurement row as the app's MeasuredDataModel (MeasuredDataMapper.toModel). */
object MeasureRecordMapper {
    private val mapper by lazy { MeasuredDataMapper() }

    @JvmStatic
    fun toMeasuredData(record: MeasuredData): MeasuredDataModel = mapper.toModel(record)!!
}
