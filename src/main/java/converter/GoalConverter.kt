package converter

import app.measure.mapping.MeasuredDataMapper
import com.tormenix.app.measure.model.MeasuredDataModel
import entity.MeasuredData

/**
 * The goal screens' view of a stored measurement: turns a row of the measured-data table (as
 * measuredata.MeasuredDataDao lists them) into its MeasuredDataModel (weight, method, ...).
 */
object GoalConverter {

    private val mapper by lazy { MeasuredDataMapper() }

    @JvmStatic
    fun toGoal(record: MeasuredData): MeasuredDataModel = mapper.toModel(record)!!
}
