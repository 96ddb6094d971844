/*
 * Prepares a user's measurement records for sharing. It loads them by user or by month, syncs or
 * stores them before export, and turns them into CSV text. onViewAttached must run first because
 * it fills indexNameMap and girthHeaders from view strings; without it the exports have no named
 * columns. For body data, buildCsv resets the shared caches, collectDeviceInfo fills
 * scaleKeyByIndex and deviceInfoMap, buildHeaderLine collects validIndexes from them, and
 * buildBodyShapeRows walks the same indexNameMap order so header and cells line up. Girth records
 * take a separate path through girthHeaders, buildGirthHeaderLine and buildGirthRows.
 */
package share

import android.text.TextUtils
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import java.util.Date
import mapping.BabyRecordMapper
import app.measure.mapping.MeasuredDataMapper
import standard.BodyShapeCalculator
import standard.BodyShapeLevel
import dateutil.DateUtils
import logging.AppLog
import formatting.ValueFormatter
import database.DatabaseHolder
import repository.UserRepository
import girthdata.GirthDataManager
import timeformat.TimeFormatter
import unitconvert.UnitConverter
import leveltext.LevelText
import record.MeasureRecord
import merging.ItemMerger
import config.AppConfig
import device.DeviceInfoHelper
import measuredata.MeasuredDataDao
import toast.ToastHelper
import currentuser.CurUser
import babydata.BabyDataManager
import upload.UploadResult
import flags.ConfigFlags
import bodyshape.BodyShapeCalc
import shape.ShapeIndex
import shape.ShapeItem

class MeasureSharePresenter constructor(view: ShareView) : BasePresenter<ShareView>(view) {

    /**
     * Set by buildCsv to the position of the first body record whose heart rate or heart index is
     * above zero; if no record qualifies, it keeps its earlier value.
     */
    private var firstDataIndex: Int = 0
    private val deviceInfoHelper = DeviceInfoHelper()
    /**
     * Maps an index type to its localized column name and is filled in onViewAttached. mapOf keeps
     * insertion order, and both the header and the row builders iterate its keys, so this order
     * fixes the CSV column order (15, 16, 2, ... with 0 last).
     */
    private var indexNameMap: Map<Int, String> = HashMap()
    /**
     * Thirteen girth column titles, in the same order that buildGirthRows writes its cells.
     */
    private var girthHeaders: List<String?> = ArrayList()
    /**
     * Read once at construction. girthHeaders use this value, while buildGirthHeaderLine reads
     * AppConfig.getLengthUnit() again for the custom columns.
     */
    private val lengthUnit = AppConfig.getLengthUnit()
    private val babyMeasuredDataDao by lazy {
        DatabaseHolder.getDatabase().babyMeasuredDataDao()
    }
    private val currentUser = CurUser.curUser
    /**
     * Maps a record's position to its device key (scaleName + internalModel). buildItems uses it
     * to find each record's device info, so it must be built from the same list that is later
     * exported.
     */
    private var scaleKeyByIndex: HashMap<Int, String> = HashMap()
    /**
     * Maps a device key to its looked-up device info, one entry per distinct key. Null results are
     * stored too, so each key is looked up only once per export.
     */
    private var deviceInfoMap: HashMap<String, DeviceInfoModel?> = HashMap()
    /**
     * Holds the union of index types seen by buildHeaderLine. buildCsv clears it before each export.
     */
    private var validIndexes: List<Int> = ArrayList()

    override fun onViewAttached() {
        super.onViewAttached()
        // These keys are index type ids. They must match the types reported by ShapeIndex and the
        // special cases in buildBodyShapeRows (0, 1, 2, 9, 10, 17, 18, 25).
        indexNameMap = mapOf(
            15 to view.ctx.getString(R.string.heartRate),
            16 to view.ctx.getString(R.string.calcHeartIndex),
            2 to view.ctx.getString(R.string.weight),
            3 to view.ctx.getString(R.string.bmi),
            4 to view.ctx.getString(R.string.bodyfat),
            17 to view.ctx.getString(R.string.Body_Fat_Mass),
            1 to view.ctx.getString(R.string.fatFreeWeight),
            5 to view.ctx.getString(R.string.subfat),
            6 to view.ctx.getString(R.string.visfat),
            7 to view.ctx.getString(R.string.water),
            25 to view.ctx.getString(R.string.Muscle_Mass),
            8 to view.ctx.getString(R.string.muscle),
            9 to view.ctx.getString(R.string.sinew),
            18 to view.ctx.getString(R.string.sinew_percent),
            10 to view.ctx.getString(R.string.bone),
            19 to view.ctx.getString(R.string.bone_percent),
            11 to view.ctx.getString(R.string.protein),
            12 to view.ctx.getString(R.string.bmr),
            13 to view.ctx.getString(R.string.bodyage),
            14 to view.ctx.getString(R.string.whr),
            0 to view.ctx.getString(R.string.bodyShape)
        )

        // Twelve girth sites, each with the length unit in parentheses, then the waist-hip ratio
        // with no unit. buildGirthRows emits its cells in exactly this sequence.
        val hl = arrayOf(
            "${view.ctx.getString(R.string.circumference_neck)}($lengthUnit)",
            "${view.ctx.getString(R.string.circumference_shoulder)}($lengthUnit)",
            "${view.ctx.getString(R.string.circumference_chest)}($lengthUnit)",
            "${view.ctx.getString(R.string.circumference_waist)}($lengthUnit)",
            "${view.ctx.getString(R.string.circumference_abdomen)}($lengthUnit)",
            "${view.ctx.getString(R.string.circumference_hip)}($lengthUnit)",
            "L-${view.ctx.getString(R.string.circumference_bicep)}($lengthUnit)",
            "R-${view.ctx.getString(R.string.circumference_bicep)}($lengthUnit)",
            "L-${view.ctx.getString(R.string.circumference_thigh)}($lengthUnit)",
            "R-${view.ctx.getString(R.string.circumference_thigh)}($lengthUnit)",
            "L-${view.ctx.getString(R.string.circumference_calf)}($lengthUnit)",
            "R-${view.ctx.getString(R.string.circumference_calf)}($lengthUnit)",
            view.ctx.getString(R.string.waist_hip_ratio))
        // 初始化数组
        girthHeaders = hl.toList()
    }

    /**
     * Marks records synced, uploads their ids or stores them, then calls
     * view.onDataSaved(isGroup). isGroup is checked before isBaby. Each branch keeps only the list
     * items of its model type via filterIsInstance and drops the rest. When an upload or insert
     * ends in error, onDataSaved is not called and the records are not marked synced.
     */
    fun saveData(list: List<MeasureRecord>, isGroup: Boolean, isBaby: Boolean) {
        //如果没绑定的用户的话，就直接同步完成
        val noOwnerUser = !UserRepository().hasOwnerUser()
        if (isGroup) {//如果是围度数据
            val girthModels = list.filterIsInstance<OnGirthModel>()
            // Zero ids are left out; for ids 3, 0 and 7 the string is "3,7".
            val girthIds = girthModels.filter { it.girthId != 0L }.map { it.girthId }
            val sb = girthIds.joinToString(",")
            // With no server ids there is nothing to upload, so the records are only marked synced
            // locally. This check runs before the owner check.
            if (TextUtils.isEmpty(sb)) {
                for (data in girthModels) {
                     GirthDataManager.markSynced(data.userId, data.timeStamp)
                }
                view.onDataSaved(isGroup)
                return
            }

            if (noOwnerUser) {
                //如果是未绑定的用户的话，就直接同步完成
                for (data in girthModels) {
                     GirthDataManager.markSynced(data.userId, data.timeStamp)
                }
                view.onDataSaved(isGroup)
                return
            }

            // 如果是绑定用户的话，就上传数据
            GirthDataManager.uploadGirthGoalsRx(sb).subscribe(object : BaseObserver<UploadResult>(view) {
                // Records are marked only after the server returns a result; on error BaseObserver
                // handles it and the records stay unsynced.
                override fun onNext(t: UploadResult) {
                    for (data in girthModels) {
                         GirthDataManager.markSynced(data.userId, data.timeStamp)
                    }
                    view.onDataSaved(isGroup)
                }
            })
        } else if (isBaby) { //如果是小孩
            val measuredDataModels = list.filterIsInstance<EvreVikDataModel>()
            val sb = StringBuilder()
            for (data in measuredDataModels) {
                // Only positive ids are sent, and each is followed by a comma, so ids 5 and 8 give
                // "5,8,".
                if (data.growthRecordId > 0) {
                    sb.append(data.growthRecordId).append(",")
                }
            }

            if (noOwnerUser) {
                //如果是未绑定的用户的话，就直接同步完成
                for (data in measuredDataModels) {
                    BabyDataManager.markSynced(data.userId, data.timestamp)
                }
                view.onDataSaved(isGroup)
                return
            }

            // Unlike the girth branch, an empty id string is still passed to the upload when an
            // owner exists.
            BabyDataManager.uploadBabyRecords(sb.toString())
                .subscribe(object : BaseObserver<UploadResult>(view) {
                    // Records are marked synced in onComplete, which an Rx stream does not reach
                    // after onError.
                    override fun onComplete() {
                        super.onComplete()
                        for (data in measuredDataModels) {
                            BabyDataManager.markSynced(data.userId, data.timestamp)
                        }
                        view.onDataSaved(isGroup)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        } else {
            // Plain body data is inserted rather than uploaded. Without an owner it is inserted
            // directly; otherwise it goes through the Rx insert, and onDataSaved waits for
            // completion.
            val measuredDataModels = list.filterIsInstance<MeasuredDataModel>()
            if (!UserRepository().hasOwnerUser()) {
                //如果是未绑定的用户的话，就直接同步完成
                MeasuredDataDao.insertAll(measuredDataModels)
                view.onDataSaved(isGroup)
                return
            }

            MeasuredDataDao.insertAllRx(measuredDataModels)
                .subscribe(object : BaseObserver<Int>(view) {
                    override fun onComplete() {
                        super.onComplete()
                        view.onDataSaved(isGroup)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        }
    }

    /**
     * Returns every record of the user: girth records when group is true, otherwise baby records
     * for userType 1 and body records for any other type. The user lookup runs even on the girth
     * path.
     */
    fun getRecords(userId: Long, group: Boolean): List<MeasureRecord>{
        val user = UserRepository().getUserByServerId(userId)
        if (group) {
            return GirthDataManager.getAllGirths(userId)
        }
        if (user.userType != 1) {
            val measuredDataModels = MeasuredDataDao.getAllByUser(userId)
            val convert = MeasuredDataMapper().toRecords(measuredDataModels)
            return convert
        }
        val babyMeasurements = BabyDataManager.getBabyRecords(userId)
        return BabyRecordMapper.convert(userId, babyMeasurements)
    }

    /**
     * Returns the whole CSV text: a header line, then one line per record. When datas is empty it
     * shows a toast and returns "". The caller must pass only OnGirthModel items when group is
     * true and only MeasuredDataModel items otherwise; the generic casts are unchecked, so a wrong
     * element fails with ClassCastException when it is read.
     */
    fun buildCsv(datas: List<MeasureRecord>, group: Boolean): String {
            if (datas.isEmpty()) {
                ToastHelper.showToast(view.ctx, view.ctx.getString(R.string.share_no_data_prompt))
                return ""
            }
            if (group) {
                val gds = datas as List<OnGirthModel>
                return buildGirthHeaderLine(gds) + "\n" + buildGirthRows(gds)
            } else {
                val mds = datas as List<MeasuredDataModel>

                // These caches belong to one export; stale keys from an earlier list would add
                // columns or pair records with the wrong device by position.
                scaleKeyByIndex.clear()
                deviceInfoMap.clear()
                validIndexes = ArrayList()
                // Must run before buildHeaderLine, because getIndexTypes builds items from
                // deviceInfoMap, and an empty map yields no columns.
                collectDeviceInfo(mds)
                //找到第一个有心率或心率指数的数据
                for (i in mds.indices) {
                    val data = mds[i]
                    if (data.heartRate > 0 || data.heartIndex > 0) {
                        this.firstDataIndex = i
                        break
                    }
                }


                return buildHeaderLine(mds) + "\n" + buildBodyShapeRows(mds)
            }
        }

    /**
     * Produces "date," followed by the girthHeaders joined by commas, then one column for each
     * non-empty custom girth name, labeled with the current length unit. CurUser.curUser must not
     * be null here, because the !! throws otherwise. The datas argument is not read.
     */
    fun buildGirthHeaderLine(datas: List<OnGirthModel>): String {
        var sb = StringBuilder()
        for (girthHeader in girthHeaders) {
            sb.append(girthHeader).append(",")
        }
        // Removes the comma left after the last header.
        if (!TextUtils.isEmpty(sb)) sb =
            StringBuilder(sb.substring(0, sb.length - 1))
        for (name in CurUser.curUser!!.customGirthNameList) {
            // TextUtils.isEmpty treats null as empty, so null names are skipped as well;
            // buildGirthRows skips the same names.
            if (!TextUtils.isEmpty(name)) {
                sb.append(",").append(name).append("(")
                    .append(AppConfig.getLengthUnit()).append(")")
            }
        }
        return (view.ctx.getString(R.string.measure_date) + "," + sb)
    }


        /**
         * validIndexes takes the union of every record's index types. Each
         * key in validIndexes gets a column, with its unit in parentheses when one exists. For
         * example, names W and B with unit u give "date,W(u),B,remarks".
         */
        fun buildHeaderLine(datas: List<MeasuredDataModel>): String {
            // Adds each record's types and removes duplicates, so validIndexes only grows during
            // one export.
            for (data in datas) {
                validIndexes = (validIndexes + getIndexTypes(data)).distinct()
            }
            var first = ""
            // Columns follow indexNameMap order, not validIndexes order, and any key in
            // validIndexes that has no name is ignored.
            for (key in indexNameMap.keys) {
                if (validIndexes.contains(key)) {
                    var unitSuffix = AppConfig.getDisplayName(key, view.ctx)
                    if (unitSuffix != null && unitSuffix != "") {
                        // For keys 1, 2, 9 and 10 under dual units, the pound label is appended;
                        // for example, unit kg becomes "kg:" followed by that label.
                        if (AppConfig.isDualUnit && (key == 1 || key == 2 || key == 9 || key == 10)) {
                            unitSuffix = unitSuffix + ":" + view.ctx.getString(R.string.system_weight_lb)
                        }
                        first = first + indexNameMap[key].toString() + "(" + unitSuffix + ")" + ","
                    } else {
                        first += indexNameMap[key].toString() + ","
                    }
                }
            }
            // When no key is valid, first stays empty and the header becomes date, an empty field
            // and remarks. Each row then also carries one empty field, so the field counts still
            // match.
            if (!TextUtils.isEmpty(first)) {
                first = first.substring(0, first.length - 1)
            }
            first = (view.ctx.getString(R.string.measure_date) + "," + first + ","
                    +view.ctx.getString(R.string.measure_remarks))
            return first
        }

        /**
         * Chooses the data source the same way as getRecords, limited to the month of date.
         */
        fun getMonthlyRecords(userId: Long, date: Date, group: Boolean): List<MeasureRecord> {
            val user = UserRepository().getUserByServerId(userId)
            if (group) {
                return GirthDataManager.getGirthsOfMonth(userId, date)
            }

            if (user.userType != 1) {
                return MeasuredDataDao.getMonthlyData(userId, date)
            }
            return MeasuredDataDao.getMonthlyBabyData(userId, date)

        }

        /**
         * Loads the same monthly selection as getMonthlyRecords but passes it to view.showData
         * instead of returning it.
         */
        fun loadMonthlyData(userId: Long, date: Date, group: Boolean) {
            val user = UserRepository().getUserByServerId(userId)
            if (group) {
                val datas = GirthDataManager.getGirthsOfMonth(userId, date)
                view.showData(datas)
            } else {
                if (user.userType != 1) {
                    val datas = MeasuredDataDao.getMonthlyData(userId, date)
                    view.showData(datas)
                } else {
                    val datas = MeasuredDataDao.getMonthlyBabyData(userId, date)
                    view.showData(datas)
                }
            }
        }

        /**
         * For example, records keyed A1, B2, A1 give scaleKeyByIndex {0: A1, 1: B2, 2: A1} and
         * only two device lookups.
         */
        fun collectDeviceInfo(datas: List<MeasuredDataModel>) {
            //保存一份deviceinfo map
            for (i in datas.indices) {
                val selectedData = datas[i]
                val scaleName = selectedData.scaleName
                val internalModel = selectedData.internalModel
                scaleKeyByIndex[i] = scaleName + internalModel
                if (!deviceInfoMap.containsKey(scaleName + internalModel)) {
                    val deviceInfo = deviceInfoHelper.getDeviceInfo(scaleName, internalModel)
                    deviceInfoMap[scaleName + internalModel] = deviceInfo
                }
            }
            AppLog.log("getSelectedDataDeviceInfos", "deviceMap:" + deviceInfoMap.size)
        }


        /**
         * Builds one line per record: the quoted date, one cell per header column from
         * buildHeaderLine, then the remark. It relies on validIndexes and the device caches that
         * buildCsv filled earlier.
         */
        private fun buildBodyShapeRows(data: List<MeasuredDataModel>): String {
            var first = ""
            val items = buildItems(data)
            for (item in items) {
                var ie = "\"" + DateUtils.format(item.measure.date, 1, 2) + "\""
                var de = ""
                for (key in indexNameMap.keys) {
                    var build = ""
                    val index = findIndexByType(item.list, key)
                    val displayName = AppConfig.getDisplayName(key, view.ctx)
                    var show = false
                    var isEnd = false
                    // A present index is formatted, but one whose isValid is false still prints
                    // "--". An absent index prints "--" only when its key is a header column and
                    // adds no cell otherwise, which keeps the row aligned with the header.
                    if (index != null) {
                        build = if (AppConfig.isRoundDisplay()) {
                            var es = ValueFormatter.formatRounded(index.value).toString()
                            // When this flag is set and the rounded text starts with "0", the full
                            // format replaces it.
                            val hidden = ConfigFlags.isLeadingZeroHidden(view.ctx)
                            if (hidden && es.startsWith("0")) {
                                es = ValueFormatter.formatFull(index.value).toString()
                            }
                            "$build$es"
                        } else {
                            build + ValueFormatter.formatValue(index.value)
                        }
                        isEnd = index.isValid
                        show = true
                    } else {
                        if (validIndexes.contains(key)) show = true
                    }
                    if (isEnd) {
                        when (key) {
                            0 -> {
                                // The value is used as a position in the level-name list, so it
                                // must be a whole number within that list's range.
                                build = BodyShapeCalc.levelNames(view.ctx)[index!!.value.toInt()]
                            }

                            1, 2, 9, 10, 17, 25 -> {
                                // The accuracy flag defaults to 0 when the record is missing. The
                                // cell then holds level text computed from the flag, the value and
                                // the configured standard type, in place of the number.
                                val accuracyFlag: Int = index?.md?.accuracyFlag ?: 0
                                build = LevelText.format(
                                    BodyShapeLevel.levelOf(
                                        BodyShapeCalculator.calculate(
                                            accuracyFlag,
                                            index!!.value,
                                            AppConfig.getStandardType()
                                        ).result
                                    ),
                                    view.ctx
                                )
                                if (AppConfig.isDualUnit) {
                                    // Under dual units a tab is appended to the level text.
                                    build = "$build\t"
                                }
                            }

                            18 -> {
                                // Key 18 always uses the full format, whether or not round display
                                // is on.
                                build = ValueFormatter.formatFull(index!!.value).toString()
                            }

                            else -> {}
                        }
                        de += "$build,"
                    } else if (show) {
                        de += "--,"
                    }
                }
                if (!TextUtils.isEmpty(de)) {
                    de = de.substring(0, de.length - 1)
                }
                ie = (ie + "," + de)
                //备注中的半角逗号替换为全角逗号，没有备注时用--
                if (item.measure.remark != null && item.measure.remark.isNotEmpty()) {
                    // A comma inside the remark would split it into extra columns, so commas are
                    // swapped before the remark is wrapped in quotes as a single field.
                    val re = item.measure.remark.replace(",", "，")
                    ie = (ie + "," + "\"" + re + "\"")
                } else {
                    ie = ie + "," + "--"
                }
                first += "$ie\n"
            }

            return first
        }

        /**
         * Builds one line per girth record: the quoted time, twelve site values and the waist-hip
         * ratio in girthHeaders order, then the custom columns. A value at or below zero prints
         * "--"; any other value goes through UnitConverter.convert with the record's own unit,
         * except the ratio, which is printed as is.
         */
        private fun buildGirthRows(datas: List<OnGirthModel>): String {
            var result = ""
            for (data in datas) {
                val time = TimeFormatter.format(
                    data.date,
                    view.ctx.getString(R.string.date_format_second)
                )
                var gr = "\"$time\""
                gr += "," + (if (data.neckValue <= 0) "--" else UnitConverter.convert(
                    data.neckValue,
                    data.neckUnit
                ))
                gr += "," + (if (data.shoulderValue <= 0) "--" else UnitConverter.convert(
                    data.shoulderValue, data.shoulderUnit
                ))
                gr += "," + (if (data.chestValue <= 0) "--" else UnitConverter.convert(
                    data.chestValue, data.chestUnit
                ))
                gr += "," + (if (data.waistValue <= 0) "--" else UnitConverter.convert(
                    data.waistValue, data.waistUnit
                ))
                gr += "," + (if (data.abdomenValue <= 0) "--" else UnitConverter.convert(
                    data.abdomenValue, data.abdomenUnit
                ))
                gr += "," + (if (data.hipValue <= 0) "--" else UnitConverter.convert(
                    data.hipValue, data.hipUnit
                ))
                gr += "," + (if (data.leftArmValue <= 0) "--" else UnitConverter.convert(
                    data.leftArmValue,
                    data.leftArmUnit
                ))
                gr += "," + (if (data.rightArmValue <= 0) "--" else UnitConverter.convert(
                    data.rightArmValue, data.rightArmUnit
                ))
                gr += "," + (if (data.leftThighValue <= 0) "--" else UnitConverter.convert(
                    data.leftThighValue, data.leftThighUnit
                ))
                gr += "," + (if (data.rightThighValue <= 0) "--" else UnitConverter.convert(
                    data.rightThighValue, data.rightThighUnit
                ))
                gr += "," + (if (data.leftCalfValue <= 0) "--" else UnitConverter.convert(
                    data.leftCalfValue, data.leftCalfUnit
                ))
                gr += "," + (if (data.rightCalfValue <= 0) "--" else UnitConverter.convert(
                    data.rightCalfValue, data.rightCalfUnit
                ))
                gr += "," + (if (data.whrValue <= 0) "--" else data.whrValue)
                val curUser = CurUser.curUser

                val names = curUser?.customGirthNameList ?: ArrayList()
                if (!names.isEmpty()) {
                    for (i in names.indices) {
                        // A null name skips its slot via continue, matching the header, which also
                        // skips it. Only positions 0 to 5 have value fields, so names beyond the
                        // sixth get no cell.
                        val name: String = names[i] ?: continue
                        when (i) {
                            0 -> if (!TextUtils.isEmpty(name)) gr += "," + (if (data.customValue <= 0) "--" else UnitConverter.convert(
                                data.customValue, data.customUnit
                            ))

                            1 -> if (!TextUtils.isEmpty(name)) gr += "," + (if (data.customValue1 <= 0) "--" else UnitConverter.convert(
                                data.customValue1, data.customUnit1
                            ))

                            2 -> if (!TextUtils.isEmpty(name)) gr += "," + (if (data.customValue2 <= 0) "--" else UnitConverter.convert(
                                data.customValue2, data.customUnit2
                            ))

                            3 -> if (!TextUtils.isEmpty(name)) gr += "," + (if (data.customValue3 <= 0) "--" else UnitConverter.convert(
                                data.customValue3, data.customUnit3
                            ))

                            4 -> if (!TextUtils.isEmpty(name)) gr += "," + (if (data.customValue4 <= 0) "--" else UnitConverter.convert(
                                data.customValue4, data.customUnit4
                            ))

                            5 -> if (!TextUtils.isEmpty(name)) gr += "," + (if (data.customValue5 <= 0) "--" else UnitConverter.convert(
                                data.customValue5, data.customUnit5
                            ))
                        }
                    }
                }
                result = result + gr + "\n"
            }
            return result
        }

        /**
         * Builds a ShapeItem for md with every cached device info, not only the record's own
         * device, and merges all resulting index types through ItemMerger.getTwoListSum. With an
         * empty deviceInfoMap it returns an empty list.
         */
        fun getIndexTypes(md: MeasuredDataModel): List<Int> {
            var valids = ArrayList<Int>()
            val values = deviceInfoMap.values
            val items = values.map { deviceInfo ->
                ShapeItem(md, deviceInfo, view.ctx)
            }
            for (e in items) {
                val itemsIndex = e.list
                val types = itemsIndex.map { it.type }
                valids = ItemMerger.getTwoListSum(types, valids)
            }
            return valids
        }

        /**
         * The first match wins; returns null when no index has the type.
         */
        private fun findIndexByType(items: List<ShapeIndex>, type: Int): ShapeIndex? {
            return items.firstOrNull { it.type == type }
        }

        /**
         * Pairs each record with the device info stored under its position in scaleKeyByIndex; a
         * position with no entry gets null device info. It must follow collectDeviceInfo on the
         * same list.
         */
        fun buildItems(datas: List<MeasuredDataModel>): List<ShapeItem> {
            val items = ArrayList<ShapeItem>()
            for (i in datas.indices) {
                val selectedData = datas[i]
                val ie = deviceInfoMap[scaleKeyByIndex[i]]
                val item = ShapeItem(selectedData, ie, view.ctx)
                items.add(item)
            }
            return items
        }

}
