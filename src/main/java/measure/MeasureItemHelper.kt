/*
 * Decides which measurement items a user's screens list, and what [min, max] range a chart uses
 * for one item. getMeasureItems loads the user's profile and, through getDeviceInfoModels, one
 * device description per scale the user has data from. It then builds baby items from baby records
 * or adult items from stored measurements. Most adult items appear once only when some record has
 * a positive value, the age from that record's birthday passes the item's limits, and the record's
 * scale allows the item; some items also need the new-UI switch. getChartRange keeps no state: it
 * uses formula ranges for new-UI scales and fixed or caller-given bounds otherwise.
 */
package measure

import android.content.Context
import account.BabyRecordRepo as BabyRecordRepository
import body.BodyCalculator
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import source.ProductInfoSource
import settings.UiConfig
import formula.CoefficientA
import formula.CoefficientB
import formula.CoefficientC
import formula.IdealWeight
import indexes.MeasureIndexes
import item.BabyIndexes
import item.MeasureItem
import limit.AgeLimits
import mapper.BabyConverter as BabyMeasureDataMapper
import app.measure.mapping.DeviceInfoMapper
import app.measure.mapping.MeasuredDataMapper
import entity.UserEntity as UserProfile
import repository.UserRepository
import dateutil.DateUtils as AgeCalculator
import measuredata.MeasuredDataDao

/**
 * A Kotlin object, so the lazy collaborators below are created once per process on first use and
 * shared by every caller.
 */
object MeasureItemHelper {
    private val bodyCalculator by lazy { BodyCalculator() }
    /**
     * Used by getDeviceInfoModels to look up the stored device record for each pair of scale name
     * and internal model.
     */
    private val deviceInfoRepository by lazy { ProductInfoSource() }
    /**
     * Converts a looked-up device record into a DeviceInfoModel. getDeviceInfoModels replaces a
     * null result with a default model.
     */
    private val deviceInfoMapper by lazy { DeviceInfoMapper() }

    /**
     * 判断当前区域是否为亚洲区域。
     *
     * @return 如果当前国家代码属于亚洲区域，则返回 true；否则返回 false。
     */
    fun isAsianRegion(): Boolean {
        val countryCode = BaseApplication.getAreaCode()
        // A null area code skips the match and returns false. Matching is exact string equality,
        // so only these six upper-case codes give true: "JP" is true, while "jp" or "SG" is false.
        if (countryCode != null) {
            when (countryCode) {
                "CN", "TW", "HK", "MO", "KR", "JP" -> return true
            }
        }
        return false
    }

    /**
     * 获取测量项范围
     *
     * @param id       类型（以枚举值定义）
     * @param highBody 身体数据参考上限
     * @param lowBody  身体数据参考下限
     * @param record   测量数据
     * @return 测量项范围
     */
    fun getChartRange(id: Int, highBody: Float, lowBody: Float, record: MeasuredDataModel?): FloatArray? {
        // Stays null for any id that no branch assigns, so callers must handle a null result. In
        // the formula branch that means ids 24, 15 and 16. In the other branch it means every id
        // outside 2 to 16, for example 1, 17, 18 or 19.
        var bodyData: FloatArray? = null
        // The formula branch runs only when a record is given and the device record for its scale
        // name and internal model maps to a model whose useNewUI() is true. If toModel yields
        // null, the comparison with true is false and the fixed ranges below are used.
        if (record != null && (DeviceInfoMapper().toModel(
                ProductInfoSource()
                    .findRecord(record.getScaleName(), record.getInternalModel())
            )?.useNewUI() == true)
        ) {
            if (record == null) return null
            // All formula ranges grow from idealWeight, which depends only on gender and height.
            // The measured weight is used only as the divisor that turns kilogram ranges into
            // percentages of body weight.
            val gender: Int = record.getGender()
            val height: Float = record.getHeight().toFloat()
            val weight: Float = record.getWeight()
            val idealWeight: Float = IdealWeight.value(gender, height)
            // Each pair is the lower and upper bound for the chart. Several are windows around a
            // formula value, either 0.55 to 2.05 times or 0.7 to 1.7 times. Any id not listed here
            // falls to the else branch and gets [0, 70].
            when (id) {
                // Id 24 assigns nothing, so it returns null, the same as ids 15 and 16.
                24 -> {}

                // Sex here comes from record.isManData instead of the gender field. With
                // idealWeight 60, a man's range is about [20.0, 48.6] and anyone else's is about
                // [17.6, 42.8].
                25 -> if (record.isManData) {
                    bodyData = floatArrayOf(
                        (idealWeight * 0.33340299129486084).toFloat(),
                        (idealWeight * 0.47629f * 1.7).toFloat()
                    )
                } else {
                    bodyData =
                        floatArrayOf((0.2937549918889999 * idealWeight).toFloat(), (0.713404980301857 * idealWeight).toFloat())
                }

                // The three coefficient shares of idealWeight are summed, then windowed at 0.55 to
                // 2.05 times. If the three products total 50 kg, the range is [27.5, 102.5].
                1 -> {
                    val bodyWeight: Float =
                        idealWeight * CoefficientA.value(gender, height) + idealWeight * CoefficientB.value(
                            gender,
                            height
                        ) + idealWeight * CoefficientC.value(gender, height)
                    bodyData = floatArrayOf((bodyWeight * 0.55).toFloat(), (bodyWeight * 2.05).toFloat())
                }

                // A window around idealWeight itself: idealWeight 60 gives [33.0, 123.0].
                2 -> bodyData = floatArrayOf((idealWeight * 0.55).toFloat(), (idealWeight * 2.05).toFloat())
                // Fixed per gender. Gender 1 uses 8.6 and 16.7, and any other value uses 18.5 and
                // 26.7. The range runs from half the first to twice the second, so gender 1 gets
                // [4.3, 33.4] and others get [9.25, 53.4].
                5 -> {
                    val bodyHigh: Float
                    val bodyLow: Float
                    if (gender == 1) {
                        bodyHigh = 8.6f
                        bodyLow = 16.7f
                    } else {
                        bodyHigh = 18.5f
                        bodyLow = 26.7f
                    }
                    bodyData = floatArrayOf(bodyHigh / 2, bodyLow * 2)
                }

                // Expressed as a percentage of measured weight. If idealWeight times CoefficientA
                // is 30 and the weight is 60, the range is 30*0.55/60*100 = 27.5 up to
                // 30*2.05/60*100 = 102.5.
                7 -> bodyData = floatArrayOf(
                    (idealWeight * CoefficientA.value(gender, height) * 0.55 / weight * 100).toFloat(),
                    (idealWeight * CoefficientA.value(gender, height) * 2.05 / weight * 100).toFloat()
                )

                // Uses the same A plus B sum as id 9, but as a percentage of measured weight with
                // the 0.7 to 1.7 window. A sum of 36 at weight 60 gives [42.0, 102.0].
                18 -> {
                    val water: Float =
                        idealWeight * CoefficientA.value(gender, height) + idealWeight * CoefficientB.value(
                            gender,
                            height
                        )
                    bodyData =
                        floatArrayOf((water * 0.7 / weight * 100).toFloat(), (water * 1.7 / weight * 100).toFloat())
                }

                // Only gender 0 takes the larger factor; any other gender value uses 0.14974. The
                // window is 0.4 to 5.2 times, so gender 0 with idealWeight 60 gives a min of 15.02
                // and a range of about [6.01, 78.11].
                17 -> if (gender == 0) {
                    val min: Float = 0.25036f * idealWeight
                    bodyData = floatArrayOf(min * 0.4f, min * 5.2f)
                } else {
                    val min: Float = 0.14974f * idealWeight
                    bodyData = floatArrayOf(min * 0.4f, min * 5.2f)
                }

                // Kilogram counterpart of id 18: the same A plus B sum windowed at 0.7 to 1.7
                // times, without dividing by weight.
                9 -> {
                    val bodyWater: Float =
                        idealWeight * CoefficientA.value(gender, height) + idealWeight * CoefficientB.value(
                            gender,
                            height
                        )
                    bodyData = floatArrayOf((bodyWater * 0.7).toFloat(), (bodyWater * 1.7).toFloat())
                }

                // The CoefficientC share of idealWeight in kilograms, windowed at 0.55 to 2.05
                // times.
                10 -> {
                    val bodyLow: Float = idealWeight * CoefficientC.value(gender, height)
                    bodyData = floatArrayOf((bodyLow * 0.55).toFloat(), (bodyLow * 2.05).toFloat())
                }

                // The CoefficientB share taken as a percentage of measured weight, then windowed
                // at 0.55 to 2.05 times.
                11 -> {
                    val bodyBone: Float = idealWeight * CoefficientB.value(gender, height) / weight * 100
                    bodyData = floatArrayOf((bodyBone * 0.55).toFloat(), (bodyBone * 2.05).toFloat())
                }

                // Ids 12, 13 and 14 match the fixed ranges of the other branch, except that 14
                // starts at 0 here and at 0.3 there.
                12 -> bodyData = floatArrayOf(0f, 3000f)
                13 -> bodyData = floatArrayOf(0f, 100f)
                14 -> bodyData = floatArrayOf(0f, 2f)
                15, 16 -> {}

                // Percentage counterpart of id 10: the CoefficientC share divided by measured
                // weight.
                19 -> {
                    val muscle: Float = idealWeight * CoefficientC.value(gender, height)
                    bodyData = floatArrayOf((muscle * 0.55 / weight * 100).toFloat(), (muscle * 2.05 / weight * 100).toFloat())
                }

                // Fixed ranges that do not read the record.
                3 -> bodyData = floatArrayOf(10f, 55f)
                4 -> bodyData = floatArrayOf(0f, 58f)

                6 -> bodyData = floatArrayOf(1f, 20f)
                // Like id 25, this picks the factor by isManData, then converts the result to a
                // percentage of measured weight. A man with idealWeight 60 and weight 60 gets
                // about [33.3, 81.0].
                8 -> {
                    val muscle: Float = if (record.isManData)
                        idealWeight * 0.47629f
                    else
                        idealWeight * 0.41965f

                    bodyData = floatArrayOf(
                        (muscle * 0.7 / weight * 100).toFloat(),
                        (muscle * 1.7 / weight * 100).toFloat()
                    )
                }

                else -> bodyData = floatArrayOf(0f, 70f)
            }
        } else {
            // Used when there is no record or the scale is not flagged for the new UI. None of
            // these ranges read the record.
            when (id) {
                2 -> bodyData = floatArrayOf(0f, 180f)
                3 -> bodyData = floatArrayOf(0f, 50f)
                // Region affects only id 4: Asian areas start the axis at 5, and others start it
                // at 0.
                4 -> if (isAsianRegion())
                    bodyData = floatArrayOf(5f, 70f)
                else
                    bodyData = floatArrayOf(0f, 70f)

                // These ids scale the caller's reference bounds from half the lower bound to twice
                // the upper. So lowBody 10 and highBody 20 give [5, 40]. highBody and lowBody are
                // read nowhere else.
                5, 7, 8, 9, 10, 11 -> bodyData =
                    floatArrayOf(0.5f * lowBody, 2f * highBody)

                6 -> bodyData = floatArrayOf(0f, 20f)
                12 -> bodyData = floatArrayOf(0f, 3000f)
                13 -> bodyData = floatArrayOf(0f, 100f)
                14 -> bodyData = floatArrayOf(0.3f, 2f)
                15 -> bodyData = floatArrayOf(0f, 200f)
                16 -> bodyData = floatArrayOf(0f, 6f)
            }
        }
        return bodyData
    }

    /**
     * 构建体测测量项
     *
     * @param records 用户对应宝宝所有体测列表
     * @return 体测测量项列表
     */
    private fun buildBabyItems(
        records: List<EvreVikDataModel>,
        context: Context,
        deviceInfoModels: ArrayList<DeviceInfoModel>
    ): ArrayList<MeasureItem> {
        // Each of the three measures adds at most one item, in the fixed order weight, height,
        // headline, and only when some record has a positive value for it. An empty records list
        // returns an empty list.
        val items = ArrayList<MeasureItem>()
        // Only the size of each collected list is read. The item carries a label and value looked
        // up by index, not data taken from the records.
        val weightRecords = ArrayList<EvreVikDataModel>()
        for (record in records) {
            if (record.getWeight() > 0) {
                weightRecords.add(record)
            }
        }
        if (weightRecords.size > 0) {
            val instance = BabyIndexes
            val index = instance.weightIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            // The same index picks the label's resource id from nameIds() and the entry from
            // valueArray(), so both arrays must stay aligned with BabyIndexes' index functions.
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }


        val heightRecords = ArrayList<EvreVikDataModel>()
        for (record in records) {
            if (record.getHeight() > 0) {
                heightRecords.add(record)
            }
        }
        if (heightRecords.size > 0) {
            val instance = BabyIndexes
            val index = instance.heightIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }


        val hairRecords = ArrayList<EvreVikDataModel>()
        for (record in records) {
            if (record.getHeadline() > 0) {
                hairRecords.add(record)
            }
        }
        if (hairRecords.size > 0) {
            val instance = BabyIndexes
            val index = instance.headlineIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        return items
    }

    /**
     * 构建体测测量项
     *
     * @param records 所有体测列表
     * @return 体测测量项列表
     */
    private fun buildMeasuredItems(
        records: MutableList<MeasuredDataModel>,
        context: Context,
        deviceInfoModels: ArrayList<DeviceInfoModel>
    ): ArrayList<MeasureItem> {
        // Items come out in the order of the blocks below, and each block adds at most one item.
        // One record can qualify for several items.
        val items = ArrayList<MeasureItem>()

        val weightRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getWeight() > 0) {
                // Weight has a minimum age but no maximum. The device check takes the first
                // DeviceInfoModel whose internalModel equals the record's. If none matches, the ?.
                // call yields null, null == true is false, and the record is not counted.
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.weightMinAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showWeight() == true)
                ) {
                    weightRecords.add(record)
                }
            }
        }
        if (weightRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.weightIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            // The label and value come from the MeasureIndexes arrays at the same index, and the
            // index is stored in the item too.
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        // Heart rate and heart index need only a positive value; neither age nor device capability
        // is checked.
        val heartRateRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getHeartRate() > 0) {
                heartRateRecords.add(record)
            }
        }
        if (heartRateRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.heartRateIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val heartIndexRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getHeartIndex() > 0) {
                heartIndexRecords.add(record)
            }
        }
        if (heartIndexRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.heartIndexIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val bmiRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getBmi() > 0) {
                // Age is recomputed from the birthday for each comparison. A record counts only
                // when minimum age <= age <= AgeLimits.maxAge, so with limits of 18 and 80 both
                // ages 18 and 80 pass. This same check shape repeats in the blocks below.
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.bmiMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showBmi() == true)
                ) {
                    bmiRecords.add(record)
                }
            }
        }
        if (bmiRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.bmiIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val bodyfatRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getBodyfat() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.bodyfatMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showBodyfat() == true)
                ) {
                    bodyfatRecords.add(record)
                }
            }
        }
        if (bodyfatRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.bodyfatIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        // 体脂肪量 (kg) 新UI模式
        if (UiConfig.shouldUseNewUi()) {
            val fatMassRecords = ArrayList<MeasuredDataModel>()
            for (record in records) {
                if ((record.getBodyfat() * record.getWeight()) > 0) {
                    if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.bodyfatMinAge)
                        && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                        && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                            ?.showBodyFatMass() == true)
                    ) {
                        fatMassRecords.add(record)
                    }
                }
            }

            if (fatMassRecords.size > 0) {
                val instance = MeasureIndexes
                val index = instance.bodyFatMassIndex()
                val resources = context.getResources()
                val idArr = instance.nameIds()
                val name = resources.getString(idArr[index])
                val valueArray = instance.valueArray()
                items.add(MeasureItem(name, valueArray[index], index))
            }
        }

        val ffmRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getFfm() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.ffmMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showFfm() == true)
                ) {
                    ffmRecords.add(record)
                }
            }
        }
        if (ffmRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.ffmIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val subfatRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getSubfat() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.subfatMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showSubfat() == true)
                ) {
                    subfatRecords.add(record)
                }
            }
        }
        if (subfatRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.subfatIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val visfatRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getVisfat() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.visfatMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showVisfat() == true)
                ) {
                    visfatRecords.add(record)
                }
            }
        }
        if (visfatRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.visfatIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val waterRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getWater() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.waterMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showWater() == true)
                ) {
                    waterRecords.add(record)
                }
            }
        }
        if (waterRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.waterIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        // 肌肉量 (kg) 新UI模式
        if (UiConfig.shouldUseNewUi()) {
            val muscleWeightRecords = ArrayList<MeasuredDataModel>()
            for (record in records) {
                if ((record.getMuscle() * record.getWeight()) > 0) {
                    if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.muscleMinAge)
                        && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                        && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                            ?.showMuscle() == true)
                    ) {
                        muscleWeightRecords.add(record)
                    }
                }
            }
            if (muscleWeightRecords.size > 0) {
                val instance = MeasureIndexes
                val index = instance.muscleMassIndex()
                val resources = context.getResources()
                val idArr = instance.nameIds()
                val name = resources.getString(idArr[index])
                val valueArray = instance.valueArray()
                items.add(MeasureItem(name, valueArray[index], index))
            }
        }

        val muscleRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getMuscle() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.muscleMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showMuscle() == true)
                ) {
                    muscleRecords.add(record)
                }
            }
        }
        if (muscleRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.muscleIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val skeletalMuscleRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getSkeletalMuscle() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.skeletalMuscleMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showSkeletalMuscle() == true)
                ) {
                    skeletalMuscleRecords.add(record)
                }
            }
        }
        if (skeletalMuscleRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.skeletalMuscleIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val skeletalMusclePercentageRecords =
            ArrayList<MeasuredDataModel>()
        for (record in records) {
            // Passes when skeletal muscle divided by weight, times 100, is positive; for example,
            // 25 kg over 60 kg gives about 41.7. It reuses skeletalMuscleMinAge but has its own
            // device flag, showSkeletalMusclePercentage().
            if (((record.getSkeletalMuscle() / record.getWeight()) * 100) > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.skeletalMuscleMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showSkeletalMusclePercentage() == true)
                ) {
                    skeletalMusclePercentageRecords.add(record)
                }
            }
        }
        if (!skeletalMusclePercentageRecords.isEmpty()) {
            val instance = MeasureIndexes
            val index = instance.skeletalMusclePercentageIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val boneRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getBone() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.boneMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showBone() == true)
                ) {
                    boneRecords.add(record)
                }
            }
        }
        if (boneRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.boneIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val bonePercentageRecords =
            ArrayList<MeasuredDataModel>()
        for (record in records) {
            // Mirrors the skeletal-muscle percentage test with boneMinAge and
            // showBonePercentage(); 3 kg over 60 kg gives 5.
            if (((record.getBone() / record.getWeight()) * 100) > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.boneMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showBonePercentage() == true)
                ) {
                    bonePercentageRecords.add(record)
                }
            }
        }
        if (bonePercentageRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.bonePercentageIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val proteinRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getProtein() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.proteinMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showProtein() == true)
                ) {
                    proteinRecords.add(record)
                }
            }
        }
        if (proteinRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.proteinIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val bmrRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getBmr() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.bmrMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showBmr() == true)
                ) {
                    bmrRecords.add(record)
                }
            }
        }
        if (bmrRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.bmrIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        val bodyageRecords = ArrayList<MeasuredDataModel>()
        for (record in records) {
            if (record.getBodyage() > 0) {
                if ((AgeCalculator.getAge(record.getBirthday()) >= AgeLimits.bodyageMinAge)
                    && (AgeCalculator.getAge(record.getBirthday()) <= AgeLimits.maxAge)
                    && (deviceInfoModels.firstOrNull { item -> item.internalModel == record.getInternalModel() }
                        ?.showBodyage() == true)
                ) {
                    bodyageRecords.add(record)
                }
            }
        }
        if (bodyageRecords.size > 0) {
            val instance = MeasureIndexes
            val index = instance.bodyageIndex()
            val resources = context.getResources()
            val idArr = instance.nameIds()
            val name = resources.getString(idArr[index])
            val valueArray = instance.valueArray()
            items.add(MeasureItem(name, valueArray[index], index))
        }

        // WHR 新UI模式
        if (UiConfig.shouldUseNewUi()) {
            val seaWhrRecords = ArrayList<MeasuredDataModel>()
            for (record in records) {
                if (record.getSeaWhrValue() > 0) {
                    seaWhrRecords.add(record)
                }
            }
            if (seaWhrRecords.size > 0) {
                val instance = MeasureIndexes
                val index = instance.seaWhrIndex()
                val resources = context.getResources()
                val idArr = instance.nameIds()
                val name = resources.getString(idArr[index])
                val valueArray = instance.valueArray()
                items.add(MeasureItem(name, valueArray[index], index))
            }
        }

        return items
    }

    /**
     * Builds one DeviceInfoModel per entry of the user's latest internal-model map, in the map's
     * iteration order. Keys go in as the internal model and values as the scale name, matching the
     * findRecord(scaleName, internalModel) order in getChartRange. The list holds no nulls because
     * both fallbacks supply a model.
     */
    fun getDeviceInfoModels(userId: Long): ArrayList<DeviceInfoModel> {
        val map = MeasuredDataDao.getLatestInternalModelMap(userId)
        val deviceInfoModels = ArrayList<DeviceInfoModel>()
        for (entry in map.entries) {
            var model: DeviceInfoModel?
            if ("MANUALINPUT" == entry.value && "0000" == entry.key) {
                model = DeviceInfoModel.manuallyModel()
            } else {
                model = deviceInfoMapper.toModel(
                    deviceInfoRepository.findRecord(entry.value, entry.key)
                )
                // A scale with no device record still gets a default model for its name and
                // internal model, so it appears in the list the item builders search.
                if (model == null) {
                    model = DeviceInfoModel.defaultModel(entry.value, entry.key)
                }
            }
            deviceInfoModels.add(model)
        }
        return deviceInfoModels
    }

    /**
     * 构建体测项
     *
     * @param userId 用户id
     * @return 体测项列表
     */
    fun getMeasureItems(userId: Long, context: Context): ArrayList<MeasureItem> {
        // This list, built from the same userId, is what the adult builder searches to decide
        // which items each record's scale allows.
        val deviceInfoModels = getDeviceInfoModels(userId)
        // An unknown userId returns an empty list instead of throwing.
        val userProfile: UserProfile = UserRepository().getUserById(userId) ?: return ArrayList()
        // categoryType 为 1 时为宝宝用户
        return if (userProfile.categoryType != 1) {
            // All adult records for the user are copied into a new ArrayList. Which items appear,
            // and their order, then follow buildMeasuredItems.
            buildMeasuredItems(
                ArrayList(
                    MeasuredDataDao.getAllByUser(userId)
                ),
                context, deviceInfoModels
            )
        } else {
            // Only categoryType 1 takes the baby path. Every other value, including unexpected ones,
            // builds the adult items.
            buildBabyItems(
                BabyMeasureDataMapper.getModels(
                    userId,
                    BabyRecordRepository.getBabyMeasures(userId)
                ),
                context, deviceInfoModels
            )
        }
    }
}
