package indexes

import com.tormenix.app.R
import indextype.IndexType

/**
 * The adult body indexes as measure.MeasureItemHelper lists them: each xxxIndex() is a position
 * in the parallel tables valueArray() (the index-type id, indextype.IndexType) and nameIds() (the
 * index's name). Positions are the IndexType ids themselves (IndexType.allTypes: position = id),
 * so valueArray()[i] == i. Ids without an entry in the list (body shape, 20..24) have no name (0).
 */
object MeasureIndexes {

    @JvmStatic fun weightIndex(): Int = IndexType.WEIGHT
    @JvmStatic fun heartRateIndex(): Int = IndexType.HEART_RATE
    @JvmStatic fun heartIndexIndex(): Int = IndexType.HEART_INDEX
    @JvmStatic fun bmiIndex(): Int = IndexType.BMI
    @JvmStatic fun bodyfatIndex(): Int = IndexType.BODY_FAT
    @JvmStatic fun bodyFatMassIndex(): Int = IndexType.FAT_MASS
    @JvmStatic fun ffmIndex(): Int = IndexType.FFM
    @JvmStatic fun subfatIndex(): Int = IndexType.SUBFAT
    @JvmStatic fun visfatIndex(): Int = IndexType.VISFAT
    @JvmStatic fun waterIndex(): Int = IndexType.WATER
    @JvmStatic fun muscleMassIndex(): Int = IndexType.MUSCLE_MASS
    @JvmStatic fun muscleIndex(): Int = IndexType.MUSCLE
    @JvmStatic fun skeletalMuscleIndex(): Int = IndexType.SKELETAL_MUSCLE
    @JvmStatic fun skeletalMusclePercentageIndex(): Int = IndexType.SKELETAL_MUSCLE_RATE
    @JvmStatic fun boneIndex(): Int = IndexType.BONE
    @JvmStatic fun bonePercentageIndex(): Int = IndexType.BONE_RATE
    @JvmStatic fun proteinIndex(): Int = IndexType.PROTEIN
    @JvmStatic fun bmrIndex(): Int = IndexType.BMR
    @JvmStatic fun bodyageIndex(): Int = IndexType.BODY_AGE
    @JvmStatic fun seaWhrIndex(): Int = IndexType.SEA_WHR

    /** The index-type id at each position (position = id). */
    @JvmStatic
    fun valueArray(): IntArray = IndexType.allTypes.toIntArray()

    /**
     * The name (string resource) at each position; the same names report/ReportItems gives the
     * report entries.
     */
    @JvmStatic
    fun nameIds(): IntArray {
        val ids = IntArray(IndexType.allTypes.size)
        ids[IndexType.WEIGHT] = R.string.weight
        ids[IndexType.BMI] = R.string.bmi
        ids[IndexType.BODY_FAT] = R.string.bodyfat
        ids[IndexType.WATER] = R.string.water
        ids[IndexType.MUSCLE] = R.string.muscle
        ids[IndexType.BMR] = R.string.bmr
        ids[IndexType.FFM] = R.string.fatFreeWeight
        ids[IndexType.SUBFAT] = R.string.subfat
        ids[IndexType.VISFAT] = R.string.visfat
        ids[IndexType.SKELETAL_MUSCLE] = R.string.sinew
        ids[IndexType.BONE] = R.string.bone
        ids[IndexType.PROTEIN] = R.string.protein
        ids[IndexType.BODY_AGE] = R.string.bodyage
        ids[IndexType.HEART_RATE] = R.string.heartRate
        ids[IndexType.HEART_INDEX] = R.string.calcHeartIndex
        ids[IndexType.FAT_MASS] = R.string.Body_Fat_Mass
        ids[IndexType.MUSCLE_MASS] = R.string.Muscle_Mass
        ids[IndexType.SKELETAL_MUSCLE_RATE] = R.string.sinew_percent
        ids[IndexType.BONE_RATE] = R.string.bone_percent
        ids[IndexType.SEA_WHR] = R.string.whr
        return ids
    }
}
