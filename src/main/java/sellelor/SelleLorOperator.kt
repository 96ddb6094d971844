/*
 * Wraps the scale manager singleton as a single session for the whole process. connect stores the
 * user and scale, registers three listener objects, builds a unit config from preferences and
 * hands the scanned device to the manager. From then on the manager's callbacks drive the flow:
 * the connected device is stored, pending deletions are sent and the user is registered or
 * visited, the visit and register results refresh the firmware version, and measurement callbacks
 * become local broadcasts. The user, scale, device and low-battery flag are shared by all
 * callbacks. reset, called on connect failure or disconnect, clears them together with every
 * listener so that a later connect is accepted.
 */
package sellelor

import android.content.Context
import android.content.Intent
import android.util.Log
import broadcast.LocalBroadcaster as LocalBroadcast
import com.dravanex.scale.model.TalriMex
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult
import com.dravanex.scale.wsp.model.recieve.UserVisitResult
import com.dravanex.struct.blecenter.model.ScanRecord
import com.dravanex.struct.sellelor.model.SelleLorDevice
import com.tormenix.app.base.BaseSubscriber
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.other.image.ImageUtils
import com.tormenix.app.system.model.ble.ScanDevice
import config.DeviceConfig
import config.UserMeasureRecord
import connect.ConnectListener
import measuredata.MeasuredDataDao
import data.ServiceLocator
import devicedb.DeviceModelMapper
import deviceinfo.DeviceInfoHolder
import electrode.ElectrodeMode
import constant.Gender
import constant.HeightUnit
import constant.WeightUnit
import listener.MeasureListener
import listener.ScaleStatusListener
import logging.AppLog
import mapper.KingDeviceTransformer
import app.measure.mapping.MeasuredDataMapper
import measure.ScaleBeanHelper
import listener.OtaListener
import com.tormenix.app.base.PreferenceStore as ConnectionStateChecker
import response.ResponseCode as ScaleResponse
import measurement.FitIndexData as BodyCompositionData
import scaledata.ScaleUser
import scalemanager.VaScaleManager
import text.StringUtils
import users.CurrentUserManager as UserCache
import visituser.VisitUserStore

/**
 * VA体脂秤操作类 - 蓝牙连接管理中心
 * 负责秤连接、数据接收、用户登录、设备注册等完整流程
 */
object SelleLorOperator {

    // 连接后设备数据
    private var scale: TalriMex? = null
    /**
     * Set together with scale in connect and cleared by reset. onDeviceAllowInteract,
     * onVisitUserResult and onGetStorageData return early while it is null.
     */
    private var user: BleUser? = null

    /**
     * 获取VA秤管理器实例
     */
    private fun manager(): VaScaleManager? {
        // The instance is looked up on every call instead of being cached. Every caller uses ?. on
        // the result, so a null manager turns that call into a no-op.
        return VaScaleManager.getInstance()
    }

    // 用户及设备信息
    var device: SelleLorDevice? = null    // VA设备对象
    /**
     * Prefixes each message with the object name before handing it to the app logger.
     */
    fun log(s: String) {
        AppLog.log("SelleLorOperator $s")
    }

    /**
     * 秤是否电量低（由电量回调更新）
     */
    private var lowBattery = false

    /**
     * 是否电量低
     */
    fun isLowBattery() = lowBattery

    /**
     * 设置是否电量低
     */
    fun setLowBattery(lowBattery: Boolean) {
        // Written from onGetBattery and reset to false by reset.
        this.lowBattery = lowBattery
    }

    /**
     * 注册所有蓝牙监听
     */
    private fun registerListeners(appContext: Context) {

        // 1. 连接状态监听
        manager()?.setStatusListener(object : ConnectListener<SelleLorDevice> {

            // Stores the connected device. connect checks it to refuse a second session, and
            // deleteUsers, sendMeasureRecord, applyOta and sendAdjustVisitorData all target it.
            // Then broadcasts connection state 1 with the device address and name.
            override fun onConnected(device: SelleLorDevice) {
                log(" onConnected() called with: device = $device")
                this@SelleLorOperator.device = device

                // 发送连接成功广播
                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE").apply {
                        putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1)
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", device.name)
                    }
                )
            }


            /**
             * 连接失败 重置监听
             */
            override fun onConnectFail(device: SelleLorDevice) {
                log(" onConnectFail() called with: device = $device")

                // Runs before the error broadcast, so device, user and scale are already null and
                // all listeners are detached when receivers react. A new connect call is no longer
                // refused.
                reset()

                Log.d("xyz", "onConnectFail: 连接失败，重置监听 mac:" + device.address)
                // 发送蓝牙连接失败广播
                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.ble.BROADCAST_ERROR").apply {
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                    }
                )
            }

            /**
             * 设备允许交互回调 - 先删除待删除的秤内用户，再把当前用户信息传给秤进行注册或访问
             */
            override fun onDeviceAllowInteract(
                libResponse: ScaleResponse,
                device: SelleLorDevice
            ) {

                // Read only for the log line below.
                val bleVer = device.scaleInfo().scaleVersion()

                log(" onDeviceAllowInteract() called with: libResponse = $libResponse, device = $device  蓝牙固件版本 bleVer："+bleVer)

                // Both are set by connect before addDevice and cleared only by reset, so here they
                // are null only after a reset.
                if (user == null || scale == null) {
                    log(" mBleUser or mTalriMex is null")
                    return
                }

                // 删除待删除的秤内用户
                if (VisitUserStore.getInstance().deleteUser != null) {
                    // Sends the ids of every pending user to the stored device. The pending list
                    // is cleared only when onDeleteUserResult reports success, so a failed delete
                    // is sent again on the next allowed interaction.
                    manager()?.let { connectionManager ->
                        connectionManager.deleteUsers(
                            VisitUserStore.getInstance().deleteUser.map {
                                it.userId
                            },
                            SelleLorOperator.device
                        )
                    }
                }

                // Builds the scale-side user from the session BleUser, copying fields one to one
                // except gender: 0 maps to FEMALE and any other value maps to MALE.
                val selleLorUser = ScaleUser().apply {

                    //电极方式
                    val electrodeMode =
                        ElectrodeMode.EIGHT_ELECTRODES //8电极

                    setElectrodeMode(electrodeMode)

                    // hasHistory comes from the cached current user, not from BleUser. It is true
                    // only when that value equals 1; a null current user gives false.
                    setHasHistory(
                        UserCache.currentUser?.hasHistory == 1
                    )
                    // Athlete mode is on only when userIndex is at most 0 and isAgeValid is false.
                    // For example, index 0 with an invalid age gives true, while index 3 gives
                    // false whatever the age.
                    setAthleteMode(user!!.userIndex <= 0 && !user!!.isAgeValid)   //运动员模式
                    setHeight(user!!.height)
                    setGender(if (user!!.gender == 0) Gender.FEMALE else Gender.MALE)
                    setAge(user!!.age)
                    setActivityLevel(user!!.activityLevel)
                    setUserId(user!!.userId)
                    setUserIndex(user!!.userIndex)
                    setHipLine(user!!.hipLine)
                    // Alternate takes the same isAgeValid flag that also gates athlete mode above.
                    setAlternate(user!!.isAgeValid)
                }

                log(" 传入vaScaleUser:" + selleLorUser)

                // The manager chooses between registering and visiting; this method only supplies
                // the user and the device.
                manager()?.registerOrVisitUser(selleLorUser, device)
            }

            /**
             * 断开连接 重置监听
             *
             * @param device 连接的体脂设备
             */
            override fun onDisconnected(device: SelleLorDevice) {
                log(" onDisconnected() called with: device = $device")

                Log.d("xyz", "onConnectFail: 连接断开，重置监听 mac:" + device.address)

                // Same teardown as onConnectFail. Because reset runs first, receivers of state 0
                // observe a session that is already cleared.
                reset()

                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE").apply {
                        // State 0 here pairs with state 1 sent by onConnected on the same action.
                        putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                    }
                )
            }
        })

        // 2. 秤状态监听
        manager()?.setListener(object : ScaleStatusListener {


            /**
             * 电量回调
             */
            override fun onGetBatteryBy2A19(p0: Int, p1: SelleLorDevice?) {
                // Only logged; the low-battery flag is updated by onGetBattery alone.
                log("onGetBatteryBy2A19() called with: p0 = $p0, p1 = $p1")
            }

            /**
             * 电量回调
             */
            override fun onGetBattery(battery: Int, isLowBattery: Boolean, device: SelleLorDevice?) {
                // Stored so that isLowBattery reflects the latest report until reset clears it.
                setLowBattery(isLowBattery)
                // 广播电量信息
                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA").apply {
                        putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", battery)
                        putExtra("extra_is_low_battery", isLowBattery)
                        putExtra("extra_is_new_ble", true)
                    }
                )
            }

            /**
             * 用户删除结果回调
             */
            override fun onDeleteUserResult(libResponse: ScaleResponse, device: SelleLorDevice) {
                log(" onDeleteUserResult() called with: libResponse = $libResponse, device = $device")

                // 发送删除结果
                val deleteResult = UserDefinedDeleteResult().apply {
                    setSuccess(libResponse.isSuccess)
                }


                // The pending deletion list is dropped only on success. On failure it stays, and
                // the next onDeviceAllowInteract sends it again.
                if (libResponse.isSuccess){
                    VisitUserStore.getInstance().deleteUser = null
                }

                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.scale.constant.BROADCAST_VA_USER_DELETE_DATA").apply {
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                        putExtra("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", deleteResult)
                    }
                )
            }

            /**
             * 用户访问结果回调
             * 发送访问结果，更新固件版本号，并把最近一次测量的阻抗数据传给秤
             */
            override fun onVisitUserResult(
                libResponse: ScaleResponse,
                device: SelleLorDevice,
                scaleUser: ScaleUser
            ) {
                log("onVisitUserResult() called with: libResponse = $libResponse, device = $device, scaleUser = $scaleUser")

                // 发送登录结果
                val loginResult = UserVisitResult().apply {
                    setUserId(scaleUser.userId)
                    // Status is 1 when the response succeeds and 4 otherwise.
                    setStatus(if (libResponse.isSuccess) 1 else 4)
                }

                LocalBroadcast.getInstance(appContext).sendBroadcast(Intent("com.dravanex.scale.constant.BROADCAST_VA_USER_VISIT_DATA").apply {
                    putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                    putExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", loginResult)
                })


                // Runs before the user check, so the stored firmware version is refreshed even if
                // the session user has already been cleared.
                updateFirmwareVersion(device, device.scaleInfo()?.scaleVersion())

                if (user == null) {
                    return
                }
                // Finds the latest stored record for this user, passing true. If one exists, its
                // weight, timestamp and ten resistance values (five body segments for both the 20
                // and the 100 sets) are sent to the scale under the user's index.
                val preRealTime = MeasuredDataDao
                    .findLatestByUser(user!!.userId, true)
                if (null != preRealTime) {
                    val record = UserMeasureRecord().apply {

                        setUserIndex(user!!.userIndex)
                        setWeight(preRealTime.weight)
                        setTimestamp(preRealTime.timeStamp)

                        //8电极数据
                        setRightArm20(preRealTime.resistance20_right_arm)
                        setLeftArm20(preRealTime.resistance20_left_arm)
                        setTrunk20(preRealTime.resistance20_trunk)
                        setRightLeg20(preRealTime.resistance20_right_leg)
                        setLeftLeg20(preRealTime.resistance20_left_leg)

                        setRightArm100(preRealTime.resistance100_right_arm)
                        setLeftArm100(preRealTime.resistance100_left_arm)
                        setTrunk100(preRealTime.resistance100_trunk)
                        setRightLeg100(preRealTime.resistance100_right_leg)
                        setLeftLeg100(preRealTime.resistance100_left_leg)
                    }

                    manager()?.let {
                        // Sent to the device stored by onConnected rather than to this callback's
                        // device parameter.
                        it.sendMeasureRecord(record, SelleLorOperator.device)
                    }
                }
            }

            /**
             * 用户注册结果回调
             */
            override fun onRegisterUserResult(
                libResponse: ScaleResponse,
                device: SelleLorDevice,
                scaleUser: ScaleUser
            ) {
                log("onRegisterUserResult() called with: libResponse = $libResponse, device = $device, scaleUser = $scaleUser")

                // 发送注册结果
                val registerResult = UserRegisterResult().apply {
                    setSuccess(libResponse.isSuccess)
                    // The registered user id comes from the session user and is null after reset,
                    // while userId is taken from the scale's reply.
                    setRegisteredUserId(user?.userId)
                    setUserId(scaleUser.userId)
                }

                LocalBroadcast.getInstance(appContext).sendBroadcast(Intent("com.dravanex.scale.constant.BROADCAST_VA_USER_REGISTER_DATA").apply {
                    putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                    putExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", registerResult)
                })

                // Same firmware refresh as the visit path, run whether or not registration
                // succeeded.
                updateFirmwareVersion(device, device.scaleInfo()?.scaleVersion())
            }
        })

        // 3. 称重测量监听
        manager()?.setScaleListener(object : MeasureListener {


            /**
             * 实时称重数据 发送实时称重广播
             */
            override fun onGetRealTimeData(
                data: BodyCompositionData,
                device: SelleLorDevice
            ) {

                log(" onGetRealTimeData() called with: data = $data, device = $device")

                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT").apply {
                        putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1)
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                        putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", data.weight())
                        putExtra("com.dravanex.scale.constant.EXTRA_BLE_LIB", true)
                        // The screen flag is the lowest bit of deviceFlags. For example, flags 5
                        // (binary 101) give true and flags 4 (binary 100) give false.
                        putExtra(
                            "com.dravanex.scale.constant.EXTRA_IS_18888_SCREEN",
                            (device.deviceFlags() and 1) == 1
                        )
                    }
                )
            }

            /**
             * 测量结束 发送完整的测量数据
             */
            override fun onGetMeasureEndData(
                data: BodyCompositionData,
                device: SelleLorDevice
            ) {

                log(" onGetMeasureEndData() called with: data = $data, device = $device")

                val dataIntent = Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA").apply {
                    putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                }

                // Built from the session user with the false flag, whereas stored records use a
                // clone and true. bindScale then attaches the session scale to the bean.
                val date = MeasuredDataMapper.buildScaleMeasuredBean(user!!, data, device, false)
                ScaleBeanHelper.bindScale(date, scale)

                // 发送测量结束广播
                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    dataIntent.apply {
                        putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", date)
                        // The session scale is also sent on its own next to the bean it was bound
                        // to.
                        putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale)
                        putExtra("com.dravanex.scale.constant.EXTRA_IS_18888_SCREEN", (device.deviceFlags() and 1) == 1)
                    }
                )
            }

            /**
             * 测量中体脂数据回调 发送稳定重量广播和体脂计算中的广播
             */
            override fun onGetMeasuringFatData(
                data: BodyCompositionData,
                device: SelleLorDevice
            ) {

                log(" onGetMeasuringFatData() called with: data = $data, device = $device")

                // Sends two broadcasts in order: first the stable weight with the scale's lb
                // precision, then connection state 7 with address and name, on the same action
                // that onConnected and onDisconnected use.
                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT").apply {
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                        putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", data.weight())
                        putExtra(
                            "com.dravanex.scale.constant.EXTRA_LB_PRECISION",
                            device.scaleInfo().lbPrecision()
                        )
                    }
                )

                // 发送体脂计算中广播
                LocalBroadcast.getInstance(appContext).sendBroadcast(
                    Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE").apply {
                        putExtra(
                            "com.dravanex.ble.EXTRA_CONNECTION_STATE",
                            7
                        )
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                        putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", device.name)
                    }
                )
            }

            /**
             * 测量历史数据回调 发送存储数据广播
             */
            override fun onGetStorageData(
                storageList: ArrayList<BodyCompositionData>,
                isCalledNormally: Boolean,
                device: SelleLorDevice?
            ) {

                log(" onGetStorageData() called with: storageList = $storageList, isCalledNormally = $isCalledNormally, device = $device")

                // Copied into a local so the null check holds for the whole mapping below, since
                // user is a mutable var.
                val bleUser = user
                if (bleUser == null) {
                    log("SelleLor bleUser为空")
                    return
                }

                if (device == null) {
                    log("SelleLorDevice为空 不抛出存储数据")
                    return
                }

                // Logs the indices as received, to compare with the indices logged after mapping.
                AppLog.d("收到时的index:" + storageList.map { it.index() }.joinToString())

                // An empty list sends nothing. The early returns above also skip the broadcast
                // when the user or the device is missing.
                if (storageList.isNotEmpty()) {
                    val dataIntent =
                        Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA").apply {
                            putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.address)
                            putExtra("com.dravanex.scale.constant.EXTRA_IS_18888_SCREEN", false)
                            putExtra("com.dravanex.scale.constant.EXTRA_BLE_LIB", true)
                        }

                    val storeResult = storageList.map {

                        // Each record is built from bleUser.clone() with the true flag instead of
                        // from the session user itself. bindScale is applied only when isStored()
                        // is false; for example, of three records where only the second is stored,
                        // the first and third get the scale.
                        val clone = bleUser.clone()

                        val bean = MeasuredDataMapper.buildScaleMeasuredBean(clone, it, device, true)
                        if (!it.isStored()) {
                            ScaleBeanHelper.bindScale(bean, scale)
                        }
                        bean
                    }

                    // map returns a List, so it is wrapped in an ArrayList to match an
                    // Intent.putExtra overload.
                    dataIntent.putExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", ArrayList(storeResult))

                    AppLog.d("抛出时的index:" + storeResult.map {
                        it.quatazaSolvirixOo().userIndex
                    }.joinToString())
                    // 发送历史数据
                    LocalBroadcast.getInstance(appContext).sendBroadcast(dataIntent)
                }

            }
        })
    }


    /**
     * 重置所有监听
     */
    fun reset() {
        // Detaches all four listeners, including the OTA listener set by applyOta, then clears the
        // session so connect is accepted again. It does not stop the manager; stop does that.
        manager()?.setStatusListener(null)
        manager()?.setListener(null)
        manager()?.setScaleListener(null)
        manager()?.setOtaListener(null)
        user = null
        scale = null
        device = null
        lowBattery = false
    }

    fun applyOta(byteArray: ByteArray, otaListener: OtaListener?) {
        // The OTA listener is set just before the transfer and stays until reset. The stored
        // device is passed as is, which is null before onConnected.
        manager()?.setOtaListener(otaListener)
        manager()?.applyOta(byteArray, device)
    }

    /**
     * 连接蓝牙设备
     */
    fun connect(
        ctx: Context, talriMex: TalriMex, bleUser: BleUser,
        vaScanDevice: SelleLorDevice
    ) {
        // device is set only in onConnected and cleared by reset, so this guard takes effect once
        // a connection has succeeded.
        if (device != null) {
            log("当前已有连接设备，不允许重复连接")
            return
        }

        // Listeners are in place before addDevice, so callbacks from this connection reach them.
        registerListeners(ctx)

        val config = DeviceConfig()
        // Read with a default of 2, so without a stored preference the unit is LB. Codes 1 to 4
        // map to KG, LB, ST and ST_LB, and any other code falls back to KG.
        val kingWeightUnit =  ConnectionStateChecker.getInstance().getInt(
            "unit_weight",
            2,
            true
        )
        // 设置用户和秤信息
        user = bleUser
        scale = talriMex
        config.apply {
            when (kingWeightUnit) {
                1 ->  setWeightUnit(WeightUnit.KG)
                2 -> setWeightUnit(WeightUnit.LB)
                3 -> setWeightUnit(WeightUnit.ST)
                4 -> setWeightUnit(WeightUnit.ST_LB)
                else ->  setWeightUnit(WeightUnit.KG)
            }

            // Key "1" selects inches. "0" and any other value give CM.
            when (DeviceInfoHolder.getHeightUnitKey()) {
                "0" -> setHeightUnit(HeightUnit.CM)
                "1" -> setHeightUnit(HeightUnit.IN)
                else -> setHeightUnit(HeightUnit.CM)
            }
        }

        // Starts the connection. Its outcome is reported only through the listeners registered
        // above.
        manager()?.addDevice(vaScanDevice, config)
    }

    /**
     * 停止服务
     */
    fun stop() {
        // Only stops the manager; listeners and session state stay until reset is called.
        manager()?.stop()
    }

    fun isScaleDevice(scanDevice: ScanDevice): Boolean {
        // A missing scan result yields null bytes, which are still passed to parseFromBytes
        // together with the MAC.
        val bytes = scanDevice.scanResult?.scanRecord
        val deviceScanRecordInfo =
            SelleLorDevice.fromScanRecord(ScanRecord.parseFromBytes(bytes, scanDevice.mac))
        // The result is true only when the scan record parses to a device and that device reports
        // isSelleLor().
        return deviceScanRecordInfo != null && deviceScanRecordInfo.isSelleLor()
    }


    fun sendVisitorData(scaleData: BodyCompositionData) {
        // Sent to the device stored by onConnected, which is null before a connection or after
        // reset.
        manager()?.sendAdjustVisitorData(scaleData, device)
    }


    /**
     * 更新固件版本号
     */
    fun updateFirmwareVersion(device: SelleLorDevice?, newFirmwareVersion: Int?) {

        // Rejects a missing device, a missing version and any version of 0 or below; for example,
        // versions 0 and -1 are both ignored.
        if (device == null || newFirmwareVersion == null || newFirmwareVersion <= 0) {
            log("更新固件版号失败 设备为空或者newFirmwareVersion为空 device:$device newFirmwareVersion:$newFirmwareVersion")
            return
        }

        // Looks up the locally known device by address. An unknown address ends here without any
        // upload.
        val oldDevice = DeviceModelMapper().getDevice(device.address) ?: run{

            log("设备信息为空 不更新固件版本号")
            return
        }

        // Only a changed version is written and uploaded. For example, old 12 with new 13 uploads,
        // while old 13 with new 13 only logs.
        if (oldDevice.firmwareVersion() != newFirmwareVersion) {

            log("更新固件版号 ${oldDevice.firmwareVersion()} to $newFirmwareVersion")

            oldDevice.setFirmwareVersion(newFirmwareVersion)
            oldDevice.setStatus(0)
            // The updated record is converted to the upload model and handed to uploadDevice; this
            // method does not wait for the result.
            val torraVelDeviceModel = KingDeviceTransformer().transformDevice(oldDevice)
            uploadDevice(model = torraVelDeviceModel)
        }
        else{
            log("设备信息为空 不更新固件版本号")
            return
        }
    }

    /**
     * 上报更新后的设备，再获取设备信息并下载设备图标
     */
    private fun uploadDevice(model: TorraVelDeviceModel) {
        val deviceService = ServiceLocator.deviceService

        // The save response itself is not used. Its emission only triggers the device info fetch
        // by scale name and internal model.
        deviceService.saveDevice(model)
            .flatMap { response ->
                ServiceLocator.deviceService
                    .fetchDeviceInfo(model.scaleName, model.internalModel)
            }
            .subscribe(object : BaseSubscriber<DeviceInfoModel?>() {
                override fun onNext(deviceInfoModel: DeviceInfoModel?) {
                    super.onNext(deviceInfoModel)
                    // A null model or an empty logo ends here without a download. Otherwise the
                    // logo value is passed to the image downloader.
                    if (null == deviceInfoModel) return
                    if (StringUtils.isNotEmpty(deviceInfoModel.logo)) {
                        ImageUtils.downloadImage(deviceInfoModel.logo)
                    }
                }
            })
    }
}
