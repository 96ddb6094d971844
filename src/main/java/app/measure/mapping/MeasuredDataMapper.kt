/*
 * Converts body-composition measurements between the in-app MeasuredDataModel, the stored
 * MeasuredRecord entity, and a string-keyed map with snake_case keys built by toMap. toRecord and
 * toModel copy nearly the same fields in opposite directions, so birthday is written with
 * DateUtils.formatShort and read back with parseShort. toModels also converts records, but it
 * zeroes each metric the matching device info says not to show. The companion object moves a
 * FitIndexData reading into the scale SDK's ScaleMeasuredBean and back. buildScaleMeasuredBean
 * packs ten origin resistances into one string, and quataZaFrom parses that string by position, so
 * the two must keep the same order. The only state the instance keeps is a lazily created UserApi,
 * used by toRecord.
 */
package app.measure.mapping

import com.dravanex.scale.model.TalriMexData
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.struct.sellelor.model.SelleLorDevice
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import dateutil.DateUtils
import measurement.FitIndexData
import entity.MeasuredData as MeasuredRecord
import api.UserApi
import base.BaseMapper
import user.DeviceManager
import numbers.NumberUtils
import java.util.Date

/**
 * Mapper between the model and the record entity; toModel is the BaseMapper override, and the
 * other conversions are extra public methods on the same instance.
 */
class MeasuredDataMapper : BaseMapper<MeasuredDataModel, MeasuredRecord>() {
    /**
     * Created on the first toRecord call and reused afterwards; no other method of this class
     * touches it.
     */
    private val userApi by lazy { UserApi() }

    /**
     * Builds a fresh HashMap on each call, so callers can change it freely. Keys are snake_case
     * names and values are raw model fields, with three exceptions: birthday and local_created_at
     * become formatted strings, and time_stamp is scaled down. localId, serverId, dataType,
     * waistline, hip and leftWeight are not put in the map.
     */
    fun toMap(model: MeasuredDataModel): Map<String, Any?> {
        val map = HashMap<String, Any?>()

        map["actual_resistance"] = model.resistanceTrueValue
        map["actual_sec_resistance"] = model.resistance500TrueValue
        map["b_user_id"] = model.userId
        // Birthday is sent as a date-only string in the yyyy-MM-dd pattern through
        // DateUtils.dateToChinaString; a time of day on the model's birthday is dropped.
        map["birthday"] = DateUtils.dateToChinaString(model.birthday, "yyyy-MM-dd")
        map["bmi"] = model.bmi
        map["bmr"] = model.bmr
        map["bodyage"] = model.bodyage
        map["body_shape"] = model.bodyShapeType
        map["bodyfat"] = model.bodyfat
        map["bone"] = model.bone
        map["cardiac_index"] = model.heartIndex // 心率指数
        map["category_type"] = model.userType
        map["fat_free_weight"] = model.ffm
        map["gender"] = model.gender
        map["heart_rate"] = model.heartRate // 心率
        map["height"] = model.height // 身高

        map["internal_model"] = model.internalModel // 内部code值
        map["mac"] = model.mac // 测量设备mac地址
        map["muscle"] = model.muscle // 肌肉率
        map["method"] = model.method
        map["person_type"] = model.personType // 人员类型
        map["protein"] = model.protein // 蛋白质
        map["resistance"] = model.resistance // 电阻抗值
        map["scale_name"] = model.scaleName // 体脂秤名称
        map["scale_type"] = model.scaleType // 体脂秤的类型
        map["sec_resistance"] = model.resistance500 // 500k电阻抗值
        map["sinew"] = model.skeletalMuscle // 骨骼肌
        map["sport_flag"] = model.personType // 运动员模式, 与personType一致
        map["subfat"] = model.subfat // 皮下脂肪
        // Integer division truncates the milliseconds, so 1700000000999 becomes 1700000000.
        map["time_stamp"] = model.timeStamp / 1000 // 用户测量体脂时间，秒级
        map["time_zone"] = model.timeZone // 时区
        map["visfat"] = model.visfat // 内脏脂肪
        map["water"] = model.water // 水含量
        map["weight"] = model.weight // 体重
        map["weight_unit"] = model.weightUnit// 体重的单位

        map["bodyfat_left_arm"] = model.bodyfat_left_arm  // 左臂脂肪率
        map["bodyfat_left_leg"] = model.bodyfat_left_leg  // 左腿脂肪率
        map["bodyfat_right_arm"] = model.bodyfat_right_arm  // 右臂脂肪率
        map["bodyfat_right_leg"] = model.bodyfat_right_leg // 右腿脂肪率
        map["bodyfat_trunk"] = model.bodyfat_trunk  // 躯干脂肪率

        map["sinew_left_arm"] = model.sinew_left_arm  // 左臂肌肉
        map["sinew_left_leg"] = model.sinew_left_leg  // 左腿肌肉
        map["sinew_right_arm"] = model.sinew_right_arm // 右臂肌肉
        map["sinew_right_leg"] = model.sinew_right_leg // 右腿肌肉
        map["sinew_trunk"] = model.sinew_trunk // 躯干肌肉

        map["resistance20_left_arm"] = model.resistance20_left_arm  // 20k 阻抗左手
        map["resistance20_left_leg"] = model.resistance20_left_leg // 20k 阻抗左腿
        map["resistance20_right_arm"] = model.resistance20_right_arm // 20k 阻抗右手
        map["resistance20_right_leg"] = model.resistance20_right_leg // 20k 阻抗右腿
        map["resistance20_trunk"] = model.resistance20_trunk  // 20k 阻抗躯干

        map["resistance100_left_arm"] = model.resistance100_left_arm  // 100k 阻抗左手
        map["resistance100_left_leg"] = model.resistance100_left_leg // 100k 阻抗左腿
        map["resistance100_right_arm"] = model.resistance100_right_arm // 100k 阻抗右手
        map["resistance100_right_leg"] = model.resistance100_right_leg  // 100k 阻抗右腿
        map["resistance100_trunk"] = model.resistance100_trunk    // 100k 阻抗躯干


        map["remark"] = model.remark // 备注
        map["score"] = model.score // 健康得分
        map["pregnant_flag"] = model.pregnant_flag
        map["stature"] = model.stature// 站立高度

        map["sea_waist"] = model.seaWaist // 腰围
        map["sea_hip"] = model.seaHip // 臀围
        map["sea_whr_value"] = model.seaWhrValue // 腰臀比
        map["sea_chest"] = model.seaChest // 胸围
        map["sea_abdomen"] = model.seaAbdomen // 腹围
        map["sea_neck"] = model.seaNeck // 颈围
        map["sea_left_arm"] = model.seaLeftArm // 左臂围
        map["sea_right_arm"] = model.seaRightArm // 右臂围
        map["sea_left_thigh"] = model.seaLeftThigh // 左腿围
        map["sea_right_thigh"] = model.seaRightThigh // 右腿围

        // originResistances is passed through as the packed comma-separated string that
        // buildScaleMeasuredBean produces; it is not split here.
        map["origin_resistances"] = model.originResistances
        map["accuracy_flag"] = model.accuracyFlag
        map["category"] = model.category

        // Uses model.date, not timeStamp, with a full date-time pattern, so the two time keys can
        // come from different sources.
        map["local_created_at"] = DateUtils.dateToChinaString(model.date, "yyyy-MM-dd HH:mm:ss")


        return map
    }

    /**
     * Produces a new entity for storing a model. Nullable text fields are made non-null where the
     * entity needs it, and ownerFlag is derived from the current user state rather than from the
     * model.
     */
    fun toRecord(model: MeasuredDataModel): MeasuredRecord {
        val result = MeasuredRecord()
        // A localId of 0 is treated as "not stored yet". The entity's id is then left at its
        // default, which lets the store assign one, while a nonzero id targets the existing row.
        if (model.localId != 0L) {
            result.id = model.localId
        }
        result.serverId = model.serverId
        result.userId = model.userId

        result.scaleName = model.scaleName
        result.internalModel = model.internalModel
        result.weight = model.weight
        result.bodyfat = model.bodyfat
        result.subfat = model.subfat
        result.visfat = model.visfat
        result.water = model.water
        result.bmr = model.bmr
        result.bodyage = model.bodyage
        result.muscle = model.muscle
        result.bmi = model.bmi
        result.bone = model.bone
        result.score = model.score
        result.gender = model.gender
        // Stored as a short date string; toModel and toModels read it back with
        // DateUtils.parseShort, so the two formats must stay paired.
        result.birthday = DateUtils.formatShort(model.birthday)
        result.height = model.height
        result.userType = model.userType
        result.waistline = model.waistline
        result.hip = model.hip
        result.mac = model.mac
        result.resistance = model.resistance
        result.resistance500 = model.resistance500
        result.protein = model.protein
        result.ffm = model.ffm
        result.skeletalMuscle = model.skeletalMuscle
        result.bodyShapeType = model.bodyShapeType
        result.timeStamp = model.timeStamp
        result.timeZone = model.timeZone
        result.resistanceTrueValue = model.resistanceTrueValue
        result.resistance500TrueValue = model.resistance500TrueValue
        result.heartRate = model.heartRate
        result.heartIndex = model.heartIndex
        result.dataType = model.dataType
        result.scaleType = model.scaleType
        result.personType = model.personType
        result.method = model.method
        // A null remark is saved as an empty string; toModel and toModels apply the same fallback
        // when reading.
        result.remark = model.remark ?: ""

        result.seaWaist = model.seaWaist
        result.seaHip = model.seaHip
        result.seaNeck = model.seaNeck
        result.seaRightArm = model.seaRightArm
        result.seaLeftArm = model.seaLeftArm
        result.seaRightThigh = model.seaRightThigh
        result.seaLeftThigh = model.seaLeftThigh
        result.seaAbdomen = model.seaAbdomen
        result.seaChest = model.seaChest
        result.seaWhrValue = model.seaWhrValue
        
        result.stature = model.stature

        result.leftWeight = model.leftWeight

        result.bodyfat_left_arm = model.bodyfat_left_arm
        result.bodyfat_left_leg = model.bodyfat_left_leg
        result.bodyfat_right_arm = model.bodyfat_right_arm
        result.bodyfat_right_leg = model.bodyfat_right_leg
        result.bodyfat_trunk = model.bodyfat_trunk

        result.sinew_left_arm = model.sinew_left_arm
        result.sinew_left_leg = model.sinew_left_leg
        result.sinew_right_arm = model.sinew_right_arm
        result.sinew_right_leg = model.sinew_right_leg
        result.sinew_trunk = model.sinew_trunk

        result.resistance20_left_arm = model.resistance20_left_arm
        result.resistance20_left_leg = model.resistance20_left_leg
        result.resistance20_right_arm = model.resistance20_right_arm
        result.resistance20_right_leg = model.resistance20_right_leg
        result.resistance20_trunk = model.resistance20_trunk

        result.resistance100_left_arm = model.resistance100_left_arm
        result.resistance100_left_leg = model.resistance100_left_leg
        result.resistance100_right_arm = model.resistance100_right_arm
        result.resistance100_right_leg = model.resistance100_right_leg
        result.resistance100_trunk = model.resistance100_trunk

        result.originResistances = model.originResistances
        result.accuracyFlag = model.accuracyFlag
        result.category = model.category

        // Set from whether an owner user exists at the moment of conversion, so converting the
        // same model later can yield a different flag.
        result.ownerFlag = if (userApi.hasOwnerUser()) 1 else 0

        return result
    }

    /**
     * Converts records for one user. DeviceManager.fetchDeviceInfos is called once before the
     * loop, so an empty records list still makes that call and returns an empty list. Fields not
     * assigned in the loop keep MeasuredDataModel's defaults.
     */
    fun toModels(userId: Long, records: List<MeasuredRecord>): List<MeasuredDataModel> {
        val result = mutableListOf<MeasuredDataModel>()

        val deviceInfos = DeviceManager.fetchDeviceInfos(userId)
        records.forEach { measuredData ->
            val model = MeasuredDataModel()
            // Matches on internalModel and takes the first device info found. If several entries
            // share the same internalModel, only the earliest one in the list controls visibility.
            var deviceInfo = deviceInfos.firstOrNull { it.internalModel == measuredData.internalModel }
            // When method equals 1, or when no device matches, visibility comes from
            // DeviceInfoModel.defaultModel built from the record's own scale name and internal
            // model. For example, a record with method 1 ignores a matching device info even when
            // one exists.
            if (measuredData.method == 1 || deviceInfo == null) {
                deviceInfo = DeviceInfoModel.defaultModel(
                    measuredData.scaleName,
                    measuredData.internalModel
                )
            }

            // Each show check decides whether the stored value is kept or replaced by zero. For
            // example, if showBodyfat() returns false, bodyfat becomes 0f even when the record
            // holds 23.5. Heart rate and the fields after it are copied without any check.
            model.weight = if (deviceInfo.showWeight()) measuredData.weight.toFloat() else 0f
            model.bodyfat = if (deviceInfo.showBodyfat()) measuredData.bodyfat.toFloat() else 0f
            model.subfat = if (deviceInfo.showSubfat()) measuredData.subfat.toFloat() else 0f
            model.visfat = if (deviceInfo.showVisfat()) measuredData.visfat.toInt() else 0
            model.water = if (deviceInfo.showWater()) measuredData.water.toFloat() else 0f
            model.bmr = if (deviceInfo.showBmr()) measuredData.bmr.toFloat() else 0f
            model.bodyage = if (deviceInfo.showBodyage()) measuredData.bodyage.toInt() else 0
            model.muscle = if (deviceInfo.showMuscle()) measuredData.muscle.toFloat() else 0f
            model.bmi = if (deviceInfo.showBmi()) measuredData.bmi.toFloat() else 0f
            model.bone = if (deviceInfo.showBone())measuredData.bone.toFloat() else 0f
            model.protein = if (deviceInfo.showProtein()) measuredData.protein.toFloat() else 0f
            model.ffm = if (deviceInfo.showFfm()) measuredData.ffm.toFloat() else 0f
            model.skeletalMuscle = if (deviceInfo.showSkeletalMuscle()) measuredData.skeletalMuscle.toFloat() else 0f
            model.timeStamp = measuredData.timeStamp.toLong()

            model.heartRate = measuredData.heartRate.toInt()
            model.heartIndex = measuredData.heartIndex.toFloat()
            model.dataType = measuredData.dataType.toInt()
            // A record birthday that parseShort cannot read gives whatever parseShort returns for
            // bad input; no fallback is applied here.
            model.birthday = DateUtils.parseShort(measuredData.birthday)
            model.remark = measuredData.remark ?: ""

            // Nullable segment and circumference columns default to 0f or 0 when absent, the same
            // defaults toModel uses below.
            model.leftWeight = measuredData.leftWeight ?: 0f
            
            model.bodyfat_left_arm = measuredData.bodyfat_left_arm ?: 0f
            model.bodyfat_left_leg = measuredData.bodyfat_left_leg ?: 0f
            model.bodyfat_right_arm = measuredData.bodyfat_right_arm ?: 0f
            model.bodyfat_right_leg = measuredData.bodyfat_right_leg ?: 0f
            model.bodyfat_trunk = measuredData.bodyfat_trunk ?: 0f

            model.sinew_left_arm = measuredData.sinew_left_arm ?: 0f
            model.sinew_left_leg = measuredData.sinew_left_leg ?: 0f
            model.sinew_right_arm = measuredData.sinew_right_arm ?: 0f
            model.sinew_right_leg = measuredData.sinew_right_leg ?: 0f
            model.sinew_trunk = measuredData.sinew_trunk ?: 0f

            model.resistance20_left_arm = measuredData.resistance20_left_arm ?: 0f
            model.resistance20_left_leg = measuredData.resistance20_left_leg ?: 0f
            model.resistance20_right_arm = measuredData.resistance20_right_arm ?: 0f
            model.resistance20_right_leg = measuredData.resistance20_right_leg ?: 0f
            model.resistance20_trunk = measuredData.resistance20_trunk ?: 0f

            model.resistance100_left_arm = measuredData.resistance100_left_arm ?: 0f
            model.resistance100_left_leg = measuredData.resistance100_left_leg ?: 0f
            model.resistance100_right_arm = measuredData.resistance100_right_arm ?: 0f
            model.resistance100_right_leg = measuredData.resistance100_right_leg ?: 0f
            model.resistance100_trunk = measuredData.resistance100_trunk ?: 0f

            model.seaWaist = measuredData.seaWaist ?: 0f
            model.seaHip = measuredData.seaHip ?: 0f
            model.seaWhrValue = measuredData.seaWhrValue ?: 0f
            model.seaChest = measuredData.seaChest ?: 0f
            model.seaAbdomen = measuredData.seaAbdomen ?: 0f
            model.seaNeck = measuredData.seaNeck ?: 0f
            model.seaLeftArm = measuredData.seaLeftArm ?: 0f
            model.seaRightArm = measuredData.seaRightArm ?: 0f
            model.seaLeftThigh = measuredData.seaLeftThigh ?: 0f
            model.seaRightThigh = measuredData.seaRightThigh ?: 0f

            // An absent packed resistance string becomes empty. quataZaFrom-style parsing of ""
            // yields no numbers, so it would not count as ten values.
            model.originResistances = measuredData.originResistances ?: ""
            model.accuracyFlag = measuredData.accuracyFlag ?: 0
            model.category = measuredData.category ?: 0

            result.add(model)
        }

        return result
    }

    /**
     * The BaseMapper hook: a null record gives null, and otherwise a full model is built. Many
     * optional fields are copied only when present and nonzero, so a zero stored value leaves the
     * model's own default in place rather than overwriting it with 0.
     */
    override fun toModel(module: MeasuredRecord?): MeasuredDataModel? {
        if (module == null) {
            return null
        }
        val result = MeasuredDataModel()

        // copy fields from record
        if (module.id != null) {
            // The local id is copied whenever the record has one; toRecord reverses this by
            // writing id only when localId is nonzero.
            result.localId = module.id!!
        }
        // A serverId of 0 is handled like a missing one, leaving the model's default serverId
        // unchanged.
        if (module.serverId != null && module.serverId != 0L) {
            result.serverId = module.serverId!!
        }

        result.scaleName = module.scaleName
        result.internalModel = module.internalModel
        result.userId = module.userId
        result.weight = module.weight.toFloat()
        result.bodyfat = module.bodyfat.toFloat()
        result.subfat = module.subfat.toFloat()
        result.visfat = module.visfat.toInt()
        result.water = NumberUtils.toFloat(module.water!!)
        result.bmr = module.bmr.toFloat()
        result.bodyage = module.bodyage.toInt()
        result.muscle = module.muscle.toFloat()
        result.bmi = module.bmi.toFloat()
        result.bone = module.bone.toFloat()
        // Score, resistance500, heartRate and heartIndex all skip zero as well as null. A stored
        // score of 0f therefore leaves result.score at its default.
        if (module.score != null && module.score != 0f) {
            result.score = module.score!!.toFloat()
        }
        result.gender = module.gender.toInt()
        result.birthday = DateUtils.parseShort(module.birthday)
        result.height = module.height.toInt()
        result.userType = module.userType.toInt()
        result.waistline = module.waistline ?: 0
        result.hip = module.hip ?: 0

        result.mac = module.mac

        result.resistance = module.resistance.toInt()
        if (module.resistance500 != null && module.resistance500 != 0) {
            result.resistance500 = module.resistance500!!.toInt()
        }
        result.protein = module.protein.toFloat()
        result.ffm = module.ffm.toFloat()
        result.skeletalMuscle = module.skeletalMuscle.toFloat()
        result.bodyShapeType = module.bodyShapeType.toInt()
        result.timeStamp = module.timeStamp.toLong()
        // A null or empty time zone ends up as "+00:00". The elvis turns null into "", and the
        // following isNullOrEmpty check then replaces that empty string.
        result.timeZone = module.timeZone ?: ""
        if (result.timeZone.isNullOrEmpty()) {
            result.timeZone = "+00:00"
        }
        // resistanceTrueValue and resistance500TrueValue are copied whenever they are non-null,
        // including a stored 0, unlike resistance500 above.
        if (module.resistanceTrueValue != null) {
            result.resistanceTrueValue = module.resistanceTrueValue!!.toInt()
        }
        if (module.resistance500TrueValue != null) {
            result.resistance500TrueValue = module.resistance500TrueValue!!.toInt()
        }
        if (module.heartRate != null && module.heartRate != 0) {
            result.heartRate = module.heartRate!!.toInt()
        }
        if (module.heartIndex != null && module.heartIndex != 0f) {
            result.heartIndex = module.heartIndex!!.toFloat()
        }
        if (module.dataType != null) {
            result.dataType = module.dataType!!.toInt()
        }
        if (module.scaleType != null) {
            result.scaleType = module.scaleType!!.toInt()
        }
        if (module.personType != null) {
            result.personType = module.personType!!.toInt()
        }
        if (module.method != null) {
            result.method = module.method!!.toInt()
        }
        // Remark falls back to an empty string, the same fallback toRecord uses when writing.
        result.remark = module.remark ?: ""

        result.leftWeight = module.leftWeight ?: 0f
        
        result.bodyfat_left_arm = module.bodyfat_left_arm ?: 0f
        result.bodyfat_left_leg = module.bodyfat_left_leg ?: 0f
        result.bodyfat_right_arm = module.bodyfat_right_arm ?: 0f
        result.bodyfat_right_leg = module.bodyfat_right_leg ?: 0f
        result.bodyfat_trunk = module.bodyfat_trunk ?: 0f

        result.sinew_left_arm = module.sinew_left_arm ?: 0f
        result.sinew_left_leg = module.sinew_left_leg ?: 0f
        result.sinew_right_arm = module.sinew_right_arm ?: 0f
        result.sinew_right_leg = module.sinew_right_leg ?: 0f
        result.sinew_trunk = module.sinew_trunk ?: 0f

        result.resistance20_left_arm = module.resistance20_left_arm ?: 0f
        result.resistance20_left_leg = module.resistance20_left_leg ?: 0f
        result.resistance20_right_arm = module.resistance20_right_arm ?: 0f
        result.resistance20_right_leg = module.resistance20_right_leg ?: 0f
        result.resistance20_trunk = module.resistance20_trunk ?: 0f

        result.resistance100_left_arm = module.resistance100_left_arm ?: 0f
        result.resistance100_left_leg = module.resistance100_left_leg ?: 0f
        result.resistance100_right_arm = module.resistance100_right_arm ?: 0f
        result.resistance100_right_leg = module.resistance100_right_leg ?: 0f
        result.resistance100_trunk = module.resistance100_trunk ?: 0f


        result.seaWaist = module.seaWaist ?: 0f
        result.seaHip = module.seaHip ?: 0f
        result.seaWhrValue = module.seaWhrValue ?: 0f
        result.seaChest = module.seaChest ?: 0f
        result.seaAbdomen = module.seaAbdomen ?: 0f
        result.seaNeck = module.seaNeck ?: 0f
        result.seaLeftArm = module.seaLeftArm ?: 0f
        result.seaRightArm = module.seaRightArm ?: 0f
        result.seaLeftThigh = module.seaLeftThigh ?: 0f
        result.seaRightThigh = module.seaRightThigh ?: 0f

        result.originResistances = module.originResistances ?: ""
        result.accuracyFlag = module.accuracyFlag ?: 0
        result.category = module.category ?: 0

        return result
    }


    /**
     * Maps each record through toModel in input order and keeps only non-null results, so the
     * output is never longer than dataList. An empty input gives an empty list.
     */
    fun toModelList(dataList: List<MeasuredRecord>): List<MeasuredDataModel> {
        val result = mutableListOf<MeasuredDataModel>()
        for (item in dataList) {
            val model = toModel(item)
            if (model != null) {
                result.add(model)
            }
        }
        return result
    }

    /**
     * Static helpers that convert between FitIndexData and the scale SDK's bean. They need no
     * mapper instance or UserApi, so they can be called without constructing the mapper.
     */
    companion object {
        /**
         * Builds the SDK bean from a FitIndexData reading. The ten origin resistances are packed
         * into one string in a fixed order that quataZaFrom depends on.
         */
        fun buildScaleMeasuredBean(
            bleUser: BleUser,
            data: FitIndexData,
            device: SelleLorDevice,
            isGroup: Boolean
        ): ScaleMeasuredBean {
            // A new TalriMexData is filled field by field from the reading and then handed to a
            // new ScaleMeasuredBean together with bleUser.
            val talriMexData = TalriMexData()
            // The device's address is used as the mac stored on the measurement.
            talriMexData.mac = device.address

            // Passes the reading's userIndex into bleUser before bleUser is attached to the bean
            // at quatazaTelrovia0 below.
            bleUser.Oooo0O0(data.userIndex)

            // FitIndexData carries seconds while Date expects milliseconds, so 1700000000 becomes
            // Date(1700000000000). quataZaFrom divides by 1000 to undo this.
            talriMexData.measureTime = Date(data.measureTime * 1000)
            talriMexData.weight = data.weight
            talriMexData.heartRate = data.heartRate
            talriMexData.bodyfat = data.bodyFatRate
            talriMexData.bmi = data.bmi
            talriMexData.water = data.waterRate

            talriMexData.muscleMass = data.muscleMass
            talriMexData.visfat = data.visceralFatLevel
            talriMexData.bodyAge = data.bodyAge
            talriMexData.bmr = data.bmr
            talriMexData.protein = data.protein

            talriMexData.heartIndex = data.heartIndex
            talriMexData.bone = data.bone
            talriMexData.subfat = data.subcutaneousFatRate
            talriMexData.muscle = data.skeletalMuscleRate
            talriMexData.bodyShape = data.bodyType
            // The plain and the true resistance fields both receive the same 50k and 500k
            // readings. Whichever pair quataZaFrom reads therefore gives back the original values.
            talriMexData.resistance50 = data.resistance50
            talriMexData.resistance500 = data.resistance500
            talriMexData.trueResistance50 = data.resistance50
            talriMexData.trueResistance500 = data.resistance500

            // lbPrecision comes from the connected device's scaleDivision2Mode, converted to Int,
            // not from the reading itself.
            talriMexData.lbPrecision = device.selleLorInfo.scaleDivision2Mode.toInt()

            // Segment resistances use hand and foot abbreviations (LH, RH, T, LF, RF) and are
            // copied one for one; quataZaFrom copies them back under the same names.
            talriMexData.resistanceLH20 = data.resistanceLH20
            talriMexData.resistanceRH20 = data.resistanceRH20
            talriMexData.resistanceT20 = data.resistanceT20
            talriMexData.resistanceLF20 = data.resistanceLF20
            talriMexData.resistanceRF20 = data.resistanceRF20

            talriMexData.resistanceLH100 = data.resistanceLH100
            talriMexData.resistanceRH100 = data.resistanceRH100
            talriMexData.resistanceT100 = data.resistanceT100
            talriMexData.resistanceLF100 = data.resistanceLF100
            talriMexData.resistanceRF100 = data.resistanceRF100

            // Order is 20k left hand, right hand, left foot, right foot, trunk, then the same five
            // at 100k. joinToString separates with ", ", and quataZaFrom splits on "," and
            // indexes by this order, so reordering here breaks that read.
            talriMexData.originResistances = listOf(
                data.originLeftHand20,
                data.originRightHand20,
                data.originLeftFoot20,
                data.originRightFoot20,
                data.originTrunk20,
                data.originLeftHand100,
                data.originRightHand100,
                data.originLeftFoot100,
                data.originRightFoot100,
                data.originTrunk100,
            ).joinToString()

            // The bean is built after talriMexData is filled. It receives bleUser first, then the
            // data, then the value 2, in that order.
            val measuredBean = ScaleMeasuredBean()
            measuredBean.quatazaTelrovia0(bleUser)
            measuredBean.quatazaOfitindexo0(talriMexData)
            measuredBean.quatazaOfitindexoO0(2)
            // method is assigned to talriMexData after it has already been passed to
            // quatazaOfitindexo0.
            talriMexData.method = 7

            return measuredBean
        }

         /**
          * Reverses buildScaleMeasuredBean. It reads the TalriMexData back out of the bean and
          * copies it into a new FitIndexData, converting time back to seconds and unpacking the
          * origin resistance string by position.
          */
         fun quataZaFrom(scaleMeasuredBean: ScaleMeasuredBean): FitIndexData {
            val data = scaleMeasuredBean.quatazaOfitindex0Oo0()

            val quataZa = FitIndexData()
            // Integer division truncates the milliseconds, so 1700000000999 ms gives 1700000000
            // seconds.
            quataZa.measureTime = data.measureTime.time / 1000
            quataZa.weight = data.weight
            quataZa.heartRate = data.heartRate
            quataZa.bodyFatRate = data.bodyfat
            quataZa.bmi = data.bmi
            quataZa.waterRate = data.water
            quataZa.muscleMass = data.muscleMass
            quataZa.visceralFatLevel = data.visfat
            quataZa.bodyAge = data.bodyAge
            quataZa.bmr = data.bmr
            quataZa.protein = data.protein
            quataZa.heartIndex = data.heartIndex
            quataZa.bone = data.bone
            // leanBodyMass and healthScore are read from lbm and score, which
            // buildScaleMeasuredBean does not set from a FitIndexData, so a round trip gives
            // whatever the bean holds there.
            quataZa.leanBodyMass = data.lbm
            quataZa.subcutaneousFatRate = data.subfat
            quataZa.skeletalMuscleRate = data.muscle
            quataZa.healthScore = data.score
            quataZa.bodyType = data.bodyShape
            // Both resistance fields are assigned twice. The second pair overwrites the first, so
            // resistance50 and resistance500 end up holding trueResistance50 and
            // trueResistance500.
            quataZa.resistance50 = data.resistance50
            quataZa.resistance500 = data.resistance500
            quataZa.resistance50 = data.trueResistance50
            quataZa.resistance500 = data.trueResistance500

            // The segment resistances are copied back under the same names buildScaleMeasuredBean
            // wrote, so each limb and trunk value returns to its own field.
            quataZa.resistanceLH20 = data.resistanceLH20
            quataZa.resistanceRH20 = data.resistanceRH20
            quataZa.resistanceT20 = data.resistanceT20
            quataZa.resistanceLF20 = data.resistanceLF20
            quataZa.resistanceRF20 = data.resistanceRF20

            quataZa.resistanceLH100 = data.resistanceLH100
            quataZa.resistanceRH100 = data.resistanceRH100
            quataZa.resistanceT100 = data.resistanceT100
            quataZa.resistanceLF100 = data.resistanceLF100
            quataZa.resistanceRF100 = data.resistanceRF100

            // values that do not parse as numbers are skipped; all ten are needed
            val originValues = data.originResistances.split(",").map { it.toDoubleOrNull() }.filterNotNull()
            // Exactly ten parsed numbers are required, so 9 or 11 both leave every origin field at
            // its default. For example, "" splits to one empty piece, parses to nothing and gives
            // size 0, and nothing is assigned.
            if (originValues.size == 10) {
                // Indexes 0–4 are the 20k readings and 5–9 the 100k readings, in the order
                // buildScaleMeasuredBean packs them. Each Double is narrowed back to Float.
                quataZa.originLeftHand20 = originValues[0].toFloat()
                quataZa.originRightHand20 = originValues[1].toFloat()
                quataZa.originLeftFoot20 = originValues[2].toFloat()
                quataZa.originRightFoot20 = originValues[3].toFloat()
                quataZa.originTrunk20 = originValues[4].toFloat()
                quataZa.originLeftHand100 = originValues[5].toFloat()
                quataZa.originRightHand100 = originValues[6].toFloat()
                quataZa.originLeftFoot100 = originValues[7].toFloat()
                quataZa.originRightFoot100 = originValues[8].toFloat()
                quataZa.originTrunk100 = originValues[9].toFloat()
            }

            // The returned object is always new; when parsing fails, only the origin fields are
            // left unset, and every other field is still copied.
            return quataZa
        }
    }
}
