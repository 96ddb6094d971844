package indexvalue

import com.tormenix.app.measure.model.DataModel
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.MeasuredDataModel
import indextype.BabyType
import indextype.IndexType
import android.content.Context
import weight.WeightConverter

/**
 * The value of one body index (an indextype.IndexType id) in a stored measurement, as charts,
 * markers and lists plot or show it. Masses are in kg as stored; the derived indexes are worked out
 * as the report items do: fat mass = body fat % of weight (reportitem/FatMassItem), muscle mass =
 * muscle % of weight (reportitem/MuscleMassItem), bone and skeletal muscle percent = the mass over
 * weight x 100 (reportitem/BonePercentItem). Records that are no body-scale measurement, unknown
 * ids and derived values without a weight give 0.
 * Baby records (EvreVikDataModel) have their own index ids (indextype.BabyType, from
 * report/ReportJson.kt itemValue): weight (kg), height, head circumference; other ids give 0.
 *
 * indexvalue.IndexValueUtil (getValue) callers import it 'as'.
 */
object IndexValues {

    @JvmStatic
    fun valueOf(model: DataModel?, type: Int): Float {
        if (model is EvreVikDataModel) {
            return when (type) {
                BabyType.WEIGHT -> model.weight
                BabyType.HEIGHT -> model.height
                BabyType.HEAD_CIRCUMFERENCE -> model.headline
                else -> 0f
            }
        }
        val m = model as? MeasuredDataModel ?: return 0f
        return when (type) {
            IndexType.BODY_SHAPE -> m.bodyShapeType.toFloat()
            IndexType.FFM -> m.ffm
            IndexType.WEIGHT -> m.weight
            IndexType.BMI -> m.bmi
            IndexType.BODY_FAT -> m.bodyfat
            IndexType.SUBFAT -> m.subfat
            IndexType.VISFAT -> m.visfat.toFloat()
            IndexType.WATER -> m.water
            IndexType.MUSCLE -> m.muscle
            IndexType.SKELETAL_MUSCLE -> m.skeletalMuscle
            IndexType.BONE -> m.bone
            IndexType.PROTEIN -> m.protein
            IndexType.BMR -> m.bmr
            IndexType.BODY_AGE -> m.bodyage.toFloat()
            IndexType.SEA_WHR -> m.seaWhrValue
            IndexType.HEART_RATE -> m.heartRate.toFloat()
            IndexType.HEART_INDEX -> m.heartIndex
            IndexType.FAT_MASS -> m.bodyfat * m.weight / 100f
            IndexType.MUSCLE_MASS -> m.muscle * m.weight / 100f
            IndexType.SKELETAL_MUSCLE_RATE -> if (m.weight > 0f) m.skeletalMuscle / m.weight * 100f else 0f
            IndexType.BONE_RATE -> if (m.weight > 0f) m.bone / m.weight * 100f else 0f
            else -> 0f
        }
    }

    @JvmStatic
    fun getValue(model: DataModel?, type: Int): Float = valueOf(model, type)

    @JvmStatic
    fun extractValue(model: DataModel?, type: Int): Float = valueOf(model, type)

    /** A weight text with the user's weight unit after it (values.ValueHelper.styleText callers). */
    @JvmStatic
    fun styleText(text: String, context: Context): String = WeightConverter.withUnit(text, context)
}
