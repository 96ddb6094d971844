package indextype

/**
 * The one registry of body-index type ids (the int a chart, marker, measure list, share export and
 * report item uses to name an index). The ids are the ones the first-commit code states:
 * report/\*Item.getTypeId() (body shape 0, weight 2, bmi 3, body fat 4, subcutaneous fat 5,
 * visceral fat 6, water 7, bone 10, bmr 12, body age 13, heart index 16), reportitem/\*.reportType()
 * (fat-free weight 1, fat mass 17, bone percent 19, muscle mass 25) and the index-name map of
 * share/MeasureSharePresenter (muscle 8, skeletal muscle 9, protein 11, waist-hip ratio 14,
 * heart rate 15, skeletal muscle percent 18).
 *
 * Callers name it indextype.IndexType (getX()), types.IndexTypes (value-format groups),
 * measuretype.MeasureType (UPPER_CASE constants); they import it under those names.
 */
object IndexType {

    const val BODY_SHAPE = 0
    const val FFM = 1
    const val WEIGHT = 2
    const val BMI = 3
    const val BODY_FAT = 4
    const val SUBFAT = 5
    const val VISFAT = 6
    const val WATER = 7
    const val MUSCLE = 8
    const val SKELETAL_MUSCLE = 9
    const val BONE = 10
    const val PROTEIN = 11
    const val BMR = 12
    const val BODY_AGE = 13
    const val SEA_WHR = 14
    const val HEART_RATE = 15
    const val HEART_INDEX = 16
    const val FAT_MASS = 17
    const val SKELETAL_MUSCLE_RATE = 18
    const val BONE_RATE = 19
    const val MUSCLE_MASS = 25

    /**
     * Every id from 0 to the highest one, in id order. Callers turn a type into its position with
     * allTypes.indexOf(type) and then compare that position with the ids, so position must equal id.
     */
    @get:JvmName("allTypeList")
    val allTypes: List<Int> = (0..MUSCLE_MASS).toList()

    /**
     * The indexes every scale gives (a weight-only measurement keeps just weight and bmi, see
     * report/MeasureReport); the first one is the index a chart opens on.
     */
    @get:JvmName("defaultTypeList")
    val defaultTypes: List<Int> = listOf(WEIGHT, BMI)

    fun getAllTypes(): List<Int> = allTypes
    fun getDefaultTypes(): List<Int> = defaultTypes
    fun defaultTypes(): List<Int> = defaultTypes

    fun getBodyShape() = BODY_SHAPE
    fun getFfm() = FFM
    fun getWeight() = WEIGHT
    fun getBmi() = BMI
    fun getBodyfat() = BODY_FAT
    fun getSubfat() = SUBFAT
    fun getVisfat() = VISFAT
    fun getWater() = WATER
    fun getMuscle() = MUSCLE
    fun getSkeletalMuscle() = SKELETAL_MUSCLE
    fun getBone() = BONE
    fun getProtein() = PROTEIN
    fun getBmr() = BMR
    fun getBodyage() = BODY_AGE
    fun getWhr() = SEA_WHR
    fun getHeartRate() = HEART_RATE
    fun getHeartIndex() = HEART_INDEX
    fun getFatMass() = FAT_MASS
    fun getSkeletalMuscleRate() = SKELETAL_MUSCLE_RATE
    fun getBoneRate() = BONE_RATE
    fun getMuscleMass() = MUSCLE_MASS

    // Value-format groups (types.IndexTypes callers).

    /** Masses, shown in the chosen weight unit (the accuracy kinds 1, 2, 9, 10, 17, 25 of the share export). */
    const val kindA = FFM
    const val kindB = WEIGHT
    const val kindC = SKELETAL_MUSCLE
    const val kindD = BONE
    const val kindE = FAT_MASS
    const val kindF = MUSCLE_MASS

    /** Shown with " %" (the report items whose unit is "%"). */
    const val percentA = BODY_FAT
    const val percentB = SUBFAT
    const val percentC = WATER
    const val percentD = MUSCLE
    const val percentE = PROTEIN
    const val percentF = SKELETAL_MUSCLE_RATE
    const val percentG = BONE_RATE

    /** Shown as a whole number with " kcal". */
    const val kcal = BMR

    /** Shown as a whole number with " bpm". */
    const val bpm = HEART_RATE

    /** Shown with two decimals and L/Min/M². */
    const val minuteVolume = HEART_INDEX

    /** Shown with two decimals. */
    const val twoDecimal = SEA_WHR

    /** The mass ids (value converted with the weight unit). */
    fun isMass(type: Int): Boolean =
        type == kindA || type == kindB || type == kindC || type == kindD || type == kindE || type == kindF
}
