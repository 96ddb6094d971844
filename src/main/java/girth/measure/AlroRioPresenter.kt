/*
 * Drives a girth-measurement screen: it scans over Bluetooth LE for a measuring tape, connects to
 * it, passes measurements to the view, and stores, merges, charts and goal-checks the current
 * user's girth records. Scanner and connection events arrive as local broadcasts on scanReceiver,
 * and adapter on/off changes arrive on BluetoothStateReceiver; both feed back into startScan,
 * checkPermissionAndScan and stopBleScan. One Handler carries the delayed scan start, the periodic
 * restart watchdog and the reconnect retry, and stopBleScan clears all of them at once. The
 * receivers and scan methods share the flags isVisible, canScan, tapeDetected and isConnected to
 * suppress duplicate work. scan_id must be set, and registerReceivers called, before scanning or
 * onDestroy.
 */
package girth.measure

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.dravanex.qnble.scanner.BleScanner
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.tape.model.TapeMeasureResult
import com.dravanex.tape.model.TapeUser
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.base.JsonObserver
import com.tormenix.app.girth.model.GirthDataModel
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.user.model.UserModel
import com.tormenix.app.measure.view.view.AddDeviceActivity
import app.girth.dialog.GirthTargetDialog
import app.permission.BluetoothPermissionChecker
import logging.AppLog as FileLogger
import helper.PermissionHelper
import logging.AppLog as Logger
import unitconvert.UnitConverter
import girth.GirthRepository
import girth.GirthSyncManager
import repository.UserRepository
import girthconst.GirthConst
import factory.GirthMeasuredDataFactory
import settings.UnitSettings as UnitPrefs
import com.tormenix.app.base.PreferenceStore as SharedPrefs
import report.ReportItemData as GirthChartModel
import tape.TapeConnector
import advert.AdvertRepo
import users.CurrentUserManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * mView must also be a Fragment, because checkPermissionAndScan casts it. type is only passed on
 * as the colour index of the goal-reached dialog.
 */
class AlroRioPresenter(val mView: AlroRioView, private val type: Int) :
    BasePresenter<AlroRioView>(mView) {

    /**
     * Identifies this presenter's scans to BleScanner, and start/stop broadcasts are matched
     * against it. Being lateinit, it must be assigned before startScan, stopBleScan, resetState or
     * onDestroy run, or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var scan_id: String
    /**
     * Only start/stop scan broadcasts carrying this scan_id change it; device-appear broadcasts
     * are ignored while it is false.
     */
    private var scanStarted = false
    /**
     * True from startScan until resetState; it gates the forwarding of scan results.
     */
    private var isVisible = false
    private var isConnected = false
    private var tapeUser: TapeUser? = null
    /**
     * Set once a supported tape is found, so further scan results are dropped while the connection
     * is attempted; startScan clears it.
     */
    private var tapeDetected = false
    /**
     * Time the Bluetooth-off notice was last shown, used to debounce repeated STATE_OFF broadcasts
     * that arrive within 500 ms.
     */
    private var lastStateChangeTime = 0L
    /**
     * Set by stopBleScan and cleared by startBleScan; the delayed start and restart callbacks
     * check it, so they do nothing after a stop.
     */
    private var scanStopped = false
    private val restartDelay = 1500L
    /**
     * After startBleScan, restartScanRunnable fires at scanTimeout, stops the scanner, and starts
     * again restartDelay later, and that new start is itself delayed 500 ms. Starting at t=0, the
     * scanner runs from 500 to 10000 ms, restarts at 11500 ms, scans again from 12000 ms and is
     * next restarted at 21500 ms.
     */
    private var scanTimeout = 10000L
    /**
     * Cleared by resetState so a disconnect broadcast does not schedule a new scan; startScan sets
     * it again.
     */
    private var canScan = true

    /**
     * Created on first use from the calling thread's looper, so that first use must happen on a
     * thread with a Looper, or the !! throws a NullPointerException.
     */
    private val handler: Handler by lazy { Handler(Looper.myLooper()!!) }
    /**
     * A single shared instance, so the watchdog can be posted and removed as a unit.
     */
    private val restartScanRunnable = Runnable { restartScan() }
    private val bluetoothStateReceiver: BroadcastReceiver by lazy { BluetoothStateReceiver() }
    private val dataManager: UserRepository by lazy { UserRepository() }
    private val advertRepo: AdvertRepo by lazy { AdvertRepo() }

    /**
     * Recomputed on every read: all stored girths of the current user are merged into one record
     * in the user's length unit (0 for cm, 1 otherwise) and converted for display. The second
     * value tells whether any record exists; with no current user the result is (null, false).
     */
    val latestLandaRex: Pair<OnGirthModel?, Boolean> get() {
        val curUser = CurrentUserManager.currentUser ?: return Pair(null, false)
        val userId = curUser.userId
        val girthAll = GirthRepository.getAllGirths(userId.toLong())
        val hasRecord = girthAll.isNotEmpty()
        val isCmUnit = UnitPrefs.getLengthUnit() == "cm"
        val mergedData = mergeGirths(girthAll, (if (isCmUnit) 0 else 1), curUser)
        val displayModel = GirthMeasuredDataFactory.toDisplayModel(mergedData, (if (isCmUnit) 0 else 1))
        return Pair(displayModel, hasRecord)
    }

    /**
     * Does nothing when there is no current user.
     */
    fun uploadGirthData() {
        val curUser = CurrentUserManager.currentUser ?: return
        GirthSyncManager.uploadGirths(curUser.userId.toLong())
    }

    /**
     * Must run before onDestroy, because Context.unregisterReceiver there throws
     * IllegalArgumentException for a receiver that was never registered. On API 33 and above, the
     * system receiver needs an explicit export flag. If the Bluetooth/location check fails at this
     * moment, the notice is shown and lastStateChangeTime is stamped, so a STATE_OFF broadcast
     * within 500 ms does not show it twice.
     */
    fun registerReceivers() {
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mView.ctx.registerReceiver(
                bluetoothStateReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            mView.ctx.registerReceiver(bluetoothStateReceiver, filter)
        }
        val scanFilter = IntentFilter().apply {
            addAction("action_device_appear")
            addAction("action_scan_fail")
            addAction("action_stop_scan")
            addAction("action_start_scan")
            addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
            addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME")
            addAction("com.dravanex.tape.ACTION_GET_TAPE_MEASURE_DATA")
        }
        LocalBroadcastManager.getInstance(mView.ctx).registerReceiver(scanReceiver, scanFilter)
        Logger.d("AlroRioPresenter", "initData--registerReceiver")
        if (!BluetoothPermissionChecker.isBluetoothOrLocationEnabled(mView.ctx)) {
            lastStateChangeTime = System.currentTimeMillis()
            mView.showBluetoothOff()
        }
    }

    /**
     * Handles scanner and tape-connection broadcasts delivered through LocalBroadcastManager.
     */
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_device_appear" -> {
                    Logger.d("AlroRioFragment", "2----------")
                    Logger.d("AlroRioPresenter", "扫描到设备--------" + isVisible)
                    // Results are forwarded only while the screen is visible and this presenter's
                    // own scan is known to be running.
                    if (isVisible && scanStarted) {
                        val scanResult =
                            intent.getParcelableExtra<ScanResult>("extra_device_appear") ?: return
                        onScanResult(scanResult)
                    }
                }
                "action_scan_fail" -> {
                    Logger.d("AlroRioFragment", "1----------")
                    val errorCode = intent.getIntExtra("extra_scan_fail_type", 0)
                    Logger.d(javaClass.simpleName, "code:" + errorCode)
                    // Only error code 6 leads to a view change. Without a BLE-permission
                    // requirement and without location permission, error 7 is shown; on Android 12
                    // and above without nearby-devices permission, the permission-denied view is
                    // shown. Other codes are only logged.
                    if (errorCode == 6) {
                        if (!PermissionHelper.needsBlePermission(mView.ctx) && !PermissionHelper.hasLocationPermission(
                                mView.ctx
                            )
                        ) {
                            mView.showErrorCode(7)
                            return
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionHelper.hasNearbyDevicesPermission(
                                mView.ctx
                            )
                        ) {
                            mView.showBluetoothPermissionDenied()
                        }
                    }
                }
                "action_stop_scan" -> {
                    Logger.d("AlroRioFragment", "4----------")
                    // Start/stop broadcasts for other scan ids are ignored.
                    if (intent.getStringExtra("extra_scan_id") == scan_id) scanStarted = false
                }
                "action_start_scan" -> {
                    Logger.d("AlroRioFragment", "3----------")
                    if (intent.getStringExtra("extra_scan_id") == scan_id) scanStarted = true
                }
                "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> {
                    Logger.d("AlroRioFragment", "5----------")
                    when (intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1)) {
                        // State 0 releases the tape. Unless resetState has cleared canScan,
                        // scanning restarts after 1000 ms through startScan, which also resets the
                        // detection flags.
                        0 -> {
                            FileLogger.i("AlroRioPresenter", "断开连接")
                            TapeConnector.disconnect(mView.ctx)
                            mView.onDisconnected()
                            if (canScan) {
                                handler.postDelayed({ startScan() }, 1000L)
                            }
                        }
                        // State 1 stops scanning, which also clears every pending handler
                        // callback, and shows the device built in onScanResult.
                        1 -> {
                            FileLogger.i("AlroRioPresenter", "已连接")
                            isConnected = true
                            stopBleScan()
                            tapeUser?.let { mView.showTapeUser(it) }
                        }
                        2 -> {
                            FileLogger.i("AlroRioPresenter", "正在连接")
                        }
                    }
                }
                "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME" -> {
                    Logger.d("AlroRioFragment", "6----------")
                    FileLogger.i(
                        "AlroRioPresenter",
                        "连接超时------" + intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                    )
                    // On a connection timeout the whole scan restarts, and tapeDetected is cleared
                    // so the same tape can be found again.
                    startScan()
                }
                "com.dravanex.tape.ACTION_GET_TAPE_MEASURE_DATA" -> {
                    Logger.d("AlroRioFragment", "7----------")
                    val tapeMeasureResult =
                        intent.getParcelableExtra<TapeMeasureResult>("com.dravanex.tape.EXTRA_TAPE_MEASURE_DATA")
                            ?: return
                    val value = tapeMeasureResult.value
                    // Unit 0 is centimetres; any other value is logged as inch.
                    val unit = if (tapeMeasureResult.unit == 0) "cm" else "inch"
                    Logger.d("AlroRioPresenter", "收到围度测量数据------$value----单位为----$unit")
                    mView.showTapeMeasure(tapeMeasureResult)
                }
            }
        }
    }

    /**
     * Public entry point for scanning. It resets all connection state, then checks permissions,
     * which may start scanning only asynchronously, after the user answers the request.
     */
    fun startScan() {
        Logger.d("AlroRioFragment", "startScan")
        isVisible = true
        canScan = true
        isConnected = false
        tapeDetected = false
        tapeUser = null
        Logger.d("AlroRioPresenter", "可见--------${true}")
        checkPermissionAndScan()
    }

    /**
     * Pending callbacks are removed first. Then resetState stops scanning and disconnects with
     * canScan already false, and only then are both receivers unregistered.
     */
    override fun onDestroy() {
        Logger.d("AlroRioPresenter", "onDestroy--unregisterReceiver")
        handler.removeCallbacksAndMessages(null)
        resetState()
        LocalBroadcastManager.getInstance(mView.ctx).unregisterReceiver(scanReceiver)
        mView.ctx.unregisterReceiver(bluetoothStateReceiver)
    }

    /**
     * Returns false when there is no current user.
     */
    fun isCustomGirthName(text: String): Boolean {
        val curUser = CurrentUserManager.currentUser ?: return false
        return curUser.customNames.contains(text)
    }

    /**
     * A non-negative index overwrites that slot, up to 5. A negative index fills the first slot
     * holding an empty string, and the method gives up if there is none. The list must hold at
     * least index+1 entries. Names are joined with ';' into the user's custom field and persisted,
     * the current user is reloaded, listeners receive the slot index, and the upload flag is reset
     * before the upload starts. Nothing changes if either user lookup fails.
     */
    fun saveCustomGirthName(customName: String, index: Int = -1) {
        val curUser = CurrentUserManager.currentUser ?: return
        val user = dataManager.getUserById(curUser.userId) ?: return
        val customNames: MutableList<String> = curUser.customNames
        val targetIndex: Int
        if (index >= 0) {
            if (index > 5) return
            customNames[index] = customName
            targetIndex = index
        } else {
            val i = customNames.indexOf("")
            if (i == -1) return
            customNames[i] = customName
            targetIndex = i
        }
        val namesString = customNames.joinToString(";")
        user.custom = namesString
        dataManager.updateUser(user)
        CurrentUserManager.setCurrentUserById(curUser.userId)
        val intent = Intent("broadcast_custom_girth_data_update")
        intent.putExtra("extra_update_custom_girth_index", targetIndex)
        LocalBroadcastManager.getInstance(mView.ctx).sendBroadcast(intent)
        // commit writes synchronously, so the flag and names are stored before uploadGirths runs.
        SharedPrefs.getInstance().edit().apply {
            putBoolean("sp_custom_girth_has_upload" + curUser.userId, false)
            putString("sp_custom_girth_name" + curUser.userId, namesString)
            commit()
        }
        GirthSyncManager.uploadGirths(curUser.userId)
    }

    /** Opens the add-device screen. */
    fun addDevice() {
        mView.ctx.startActivity(Intent(mView.ctx, AddDeviceActivity::class.java))
    }

    /**
     * Always fills the first empty slot.
     */
    fun addCustomGirthName(customName: String) {
        saveCustomGirthName(customName, -1)
    }

    /**
     * Forwards the string emitted by GirthRepository.getBuyLinkRx(1) to the view; errors get only
     * BaseObserver's handling.
     */
    fun loadCustomNames() {
        val context = mView.ctx
        val observable = GirthRepository.getBuyLinkRx(1)
        val baseObserver = object : BaseObserver<String>(context) {
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(names: String) {
                super.onNext(names)
                mView.showCustomName(names)
            }
        }
        observable.subscribe(baseObserver)
    }

    /**
     * Requests banner 2 and shows its picture and jump link. A missing response, banner or picture
     * is only logged, and the link passed to the view may be null.
     */
    fun fetchAdvInfo() {
        val observable = advertRepo.getBanner(2)
        val observer = object : JsonObserver<JsonObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                FileLogger.i("fetchAdvInfo", "围度尺首页广告获取失败：$e")
            }

            override fun onNext(data: JsonObject?) {
                if (data != null) {
                    if (data.has("banner")) {
                        val banner = data.getAsJsonObject("banner")
                        if (banner.has("picture")) {
                            val picture = banner.get("picture")?.asString
                            val link = banner.get("jump_link")?.asString
                            mView.showAdvert(picture, link)
                        } else {
                            FileLogger.i("fetchAdvInfo", "围度尺首页广告没有对应的picture")
                        }
                    } else {
                        FileLogger.i("fetchAdvInfo", "围度尺首页广告没有对应的banner")
                    }
                } else {
                    FileLogger.i("fetchAdvInfo", "围度尺首页广告获取信息为空")
                }
            }
        }
        observable.subscribe(observer)
    }

    /**
     * Walks girth types 0 to 12 recursively from index, and calls GirthSyncManager.finishGoalSync
     * once the index passes 12. For an unfinished goal (finishGoalAt null or not positive), the
     * measured value, the initial value and the goal are compared after conversion to cm. A goal
     * is reached when the value has fallen to or below a lower goal, or risen to or above a higher
     * one. Example: initial 80, goal 75 and measured 74.5 (all in cm) give 80 > 75 and 74.5 ≤ 75,
     * so the goal is marked done.
     */
    fun checkGirthGoal(data: OnGirthModel, index: Int) {
        var idx = index
        if (idx > 12) {
            GirthSyncManager.finishGoalSync()
            return
        }
        val userId = data.userId
        val typeStr = GirthConst.typeStrVaules[idx]
        val goal = GirthRepository.getGirthGoal(userId.toLong(), typeStr)
        if (goal != null && (goal.finishGoalAt ?: 0L) <= 0L) {
            val initialValue = convertGirthValue(goal.initialUnit ?: 0, goal.initialValue ?: 0f, idx)
            val goalValue = convertGirthValue(goal.goalUnit ?: 0, goal.goalValue ?: 0f, idx)
            val finishValue: Float
            var finishUnit = 0
            var dataVal = 0.0f
            when (idx) {
                0 -> { dataVal = data.neckValue; finishUnit = data.neckUnit }
                1 -> { dataVal = data.shoulderValue; finishUnit = data.shoulderUnit }
                2 -> { dataVal = data.chestValue; finishUnit = data.chestUnit }
                3 -> { dataVal = data.waistValue; finishUnit = data.waistUnit }
                5 -> { dataVal = data.hipValue; finishUnit = data.hipUnit }
                6 -> { dataVal = data.leftArmValue; finishUnit = data.leftArmUnit }
                7 -> { dataVal = data.rightArmValue; finishUnit = data.rightArmUnit }
                8 -> { dataVal = data.leftThighValue; finishUnit = data.leftThighUnit }
                9 -> { dataVal = data.rightThighValue; finishUnit = data.rightThighUnit }
                10 -> { dataVal = data.leftCalfValue; finishUnit = data.leftCalfUnit }
                11 -> { dataVal = data.rightCalfValue; finishUnit = data.rightCalfUnit }
                12 -> { dataVal = data.whrValue; finishUnit = 0 }
            }
            finishValue = convertGirthValue(finishUnit, dataVal, idx)
            // A zero measurement never completes a goal, and neither does an initial value equal
            // to the goal.
            if (finishValue > 0.0f && ((initialValue > goalValue && finishValue <= goalValue) || (initialValue < goalValue && finishValue >= goalValue))) {
                // finishGoalAt is stored in epoch seconds. finishValue and finishUnit keep the raw
                // measured value and unit, not the converted ones.
                goal.finishGoalAt = Date().time / 1000L
                goal.finishValue = dataVal
                goal.finishUnit = finishUnit
                goal.status = 0
                GirthRepository.saveGirthGoal(goal)
                GirthTargetDialog.Builder()
                    .setColorIndex(this@AlroRioPresenter.type)
                    .setTargetIndex(idx)
                    .setCancelable(false)
                    .setContext(mView.ctx)
                    .setSureText(mView.ctx.resources.getString(R.string.sure))
                    .setOnSureListener { onGoalSureClicked(data, idx) }
                    .build().show()
                // The walk stops here and resumes from idx+1 only when the dialog's sure button is
                // pressed, so at most one goal dialog is open at a time.
                return
            }
            checkGirthGoal(data, idx + 1)
            return
        }
        checkGirthGoal(data, idx + 1)
    }

    /**
     * Builds the waist-to-hip chart from the current user's latest ratio record, recomputed on
     * each read. Users who are not male get boundaries 0.81 and 0.85; male users, and the case
     * with no current user, get 0.96 and 1.0.
     */
    val chartData: GirthChartModel get() {
        val curUser = CurrentUserManager.currentUser
        val latest = if (curUser != null) GirthRepository.getLatestWhrGirth(curUser.userId) else null
        // every constructor argument keeps its default
        val chart = GirthChartModel()
        chart.type = 14
        val names = arrayOf(
            mView.ctx.resources.getString(R.string.scale_target_low),
            mView.ctx.resources.getString(R.string.scale_target_qualified),
            mView.ctx.resources.getString(R.string.scale_target_hight)
        )
        chart.levelNames = names
        chart.name = (mView.ctx.resources.getString(R.string.waist_hip_ratio))
        chart.logoResId = R.drawable.waist_to_hip_icon
        chart.textInfo = (mView.ctx.resources.getString(R.string.waist_hip_descript))

        var boundaries: FloatArray
        var levelIndex: Int
        if (curUser != null && !curUser.isMale) {
            boundaries = floatArrayOf(0.81f, 0.85f)
            levelIndex = 2
        } else {
            boundaries = floatArrayOf(0.96f, 1.0f)
            levelIndex = 2
        }
        chart.boundaries = boundaries
        chart.colors = (intArrayOf(
            Color.parseColor("#39BEE7"),
            Color.parseColor("#AACC1D"),
            Color.parseColor("#F1C40F")
        ))

        // The level is 0 below the lower boundary, 2 above the upper one, and 1 between them
        // inclusive; for example, a male ratio of 0.98 gives 1 and 1.02 gives 2. latest is
        // non-null only when curUser was, so the !! holds. Without a record the value is 0 and the
        // level is -1.
        if (latest != null) {
            chart.value = latest.whrValue
            if (curUser!!.isMale) {
                levelIndex = when {
                    latest.whrValue < 0.96f -> 0
                    latest.whrValue > 1.0f -> 2
                    else -> 1
                }
                chart.level = levelIndex
            } else {
                levelIndex = when {
                    latest.whrValue < 0.81f -> 0
                    latest.whrValue > 0.85f -> 2
                    else -> 1
                }
                chart.level = levelIndex
            }
        } else {
            chart.value = 0.0f
            chart.level = -1
        }
        return chart
    }

    /**
     * Stops scanning and disconnects the tape. canScan is cleared before TapeConnector.disconnect,
     * so if the disconnect yields a state-0 broadcast, no rescan is scheduled. It also hides scan
     * results until startScan runs again.
     */
    fun resetState() {
        Logger.d("AlroRioFragment", "recycleStatus")
        stopBleScan()
        canScan = false
        isConnected = false
        tapeDetected = false
        tapeUser = null
        isVisible = false
        TapeConnector.disconnect(mView.ctx)
    }

    /**
     * Splits one measurement session into records by timestamp. Each type becomes a model whose
     * missing unit defaults to 0 and whose missing date defaults to one shared "now". Models are
     * sorted by date and grouped by equal Date, and each group is saved as one record. Example:
     * types 3 and 5 dated D1 plus type 0 with no date make two records. The full girthUnits map
     * goes to every record. Afterwards the method uploads, broadcasts the update, and shows the
     * latest record for the device's user.
     */
    fun saveGirthData(
        girthValues: HashMap<Int, Float>,
        girthUnits: HashMap<Int, Int>,
        time: HashMap<Int, Date?>,
        device: TapeUser,
        curUser: UserModel
    ) {
        val dataModels = ArrayList<GirthDataModel>()
        val defaultDate = Date()
        for ((key, value) in girthValues) {
            val model = GirthDataModel()
            model.type = key
            model.value = value
            // girthUnits is keyed by the same type ids as girthValues.
            model.unit = girthUnits[key] ?: 0
            model.date = time[key] ?: defaultDate
            dataModels.add(model)
        }
        if (dataModels.size > 1) {
            dataModels.sortWith(GirthDateComparator())
        }
        // LinkedHashMap keeps the sorted date order, so records are saved oldest first.
        val grouped = LinkedHashMap<Date, ArrayList<GirthDataModel>>()
        for (item in dataModels) {
            val date = item.date
            var list = grouped[date]
            if (list == null) {
                list = ArrayList()
                grouped[date] = list
            }
            list.add(item)
        }
        for ((date, items) in grouped) {
            val values = HashMap<Int, Float>()
            for (item in items) {
                values[item.type] = item.value
            }
            val measured = GirthMeasuredDataFactory.create(values, girthUnits, device, date, curUser)
            GirthRepository.saveGirth(measured)
        }
        // The upload uses curUser's id, while the latest record shown is looked up by
        // device.userId.
        GirthSyncManager.uploadGirthsAsync(curUser.userId.toLong())
        LocalBroadcastManager.getInstance(mView.ctx).sendBroadcast(Intent("broadcast_girth_data_update"))
        val latest = GirthRepository.getLatestGirth(device.userId.toLong())
        if (latest != null) {
            mView.showGirth(latest)
        }
    }

    /**
     * The scanner starts 500 ms later unless stopBleScan runs first, and the restart watchdog is
     * posted again on every call.
     */
    private fun startBleScan() {
        Logger.d("启动蓝牙扫描")
        Logger.d("AlroRioFragment", "doStartBleScan")
        scanStopped = false
        handler.postDelayed({
            if (!scanStopped) {
                BleScanner.startScan(mView.ctx, scan_id, true)
            }
        }, 500L)
        handler.postDelayed(restartScanRunnable, scanTimeout)
    }

    private fun stopBleScan() {
        Logger.d("停止蓝牙扫描")
        // Removes every pending callback on the handler, not only scan ones: the delayed start,
        // the restart watchdog and any reconnect retry.
        handler.removeCallbacksAndMessages(null)
        scanStopped = true
        BleScanner.stopScan(mView.ctx, scan_id)
    }

    // index 12 is the waist-to-hip ratio, which has no unit
    private fun convertGirthValue(unit: Int, value: Float, index: Int): Float {
        return when {
            index == 12 -> value
            unit == 0 -> value
            else -> UnitConverter.inchToCm(value)
        }
    }

    /**
     * Once connected, any further result just stops the scan, and while a tape is already being
     * connected, results are dropped. Otherwise, a result whose name is one of three supported
     * names builds a TapeUser for the current user (with an empty id if there is none), starts the
     * connection and stops scanning; the connection-state broadcast completes the flow.
     */
    private fun onScanResult(scanResult: ScanResult) {
        Logger.d("AlroRioPresenter", "扫描到结果为scanResult:-----$scanResult")
        if (isConnected) {
            stopBleScan()
        } else if (tapeDetected) {
            return
        } else {
            val supportedNames = "ES-Tape,GR-94103,FF-01".split(",")
            if (supportedNames.contains(scanResult.name)) {
                Logger.d("AlroRioPresenter", "扫描到围度尺-------------------------------")
                tapeDetected = true
                val userId = CurrentUserManager.currentUser?.userId?.toString() ?: ""
                val device = TapeUser().apply {
                    setUserId(userId)
                    mac = scanResult.mac
                    type = "0001"
                    setName(scanResult.name)
                }
                tapeUser = device
                TapeConnector.connect(mView.ctx, device)
                stopBleScan()
            }
        }
    }

    /**
     * Run by the watchdog. It stops the scanner and, unless stopBleScan has run in the meantime,
     * restarts after restartDelay through startBleScan, which re-arms the watchdog.
     */
    private fun restartScan() {
        Logger.d("重启扫描")
        BleScanner.stopScan(mView.ctx, scan_id)
        handler.postDelayed({
            if (!scanStopped) {
                Logger.d("AlroRioFragment", "restartScanAction")
                startBleScan()
            }
        }, restartDelay)
    }

    /**
     * With permissions already granted, it goes straight to resumeScan. Otherwise it requests them
     * only if the stored flag for the relevant permission kind is true, and returns silently when
     * that flag is false. A refusal shows the Bluetooth-permission view when BLE permissions
     * apply, and error code 5 otherwise.
     */
    private fun checkPermissionAndScan() {
        // mView must be a Fragment here, or the cast throws ClassCastException.
        if (BluetoothPermissionChecker.hasFragmentPermissions(mView as Fragment)) {
            Logger.d("AlroRioPresenter", "resumeScan")
            resumeScan()
            return
        }
        val isShowLocation = if (PermissionHelper.needsBlePermission(mView.ctx)) {
            SharedPrefs.getInstance().getBoolean("key_is_bluetooth_permission", false)
        } else {
            SharedPrefs.getInstance().getBoolean("key_is_show_location", false)
        }
        if (!isShowLocation) return
        val observable = BluetoothPermissionChecker.requestFragmentPermissions(mView as Fragment)
        observable.subscribe { granted ->
            if (granted) {
                resumeScan()
            } else if (PermissionHelper.needsBlePermission(mView.ctx)) {
                mView.showBluetoothPermissionDenied()
            } else {
                mView.showErrorCode(5)
            }
        }
    }

    /**
     * Scans only when the Bluetooth/location check passes; otherwise it stops any scan along with
     * its pending callbacks.
     */
    private fun resumeScan() {
        if (BluetoothPermissionChecker.isBluetoothOrLocationEnabled(mView.ctx)) {
            Logger.d("AlroRioFragment", "resumeScan---1")
            startBleScan()
        } else {
            Logger.d("AlroRioFragment", "resumeScan---2")
            stopBleScan()
        }
    }

    /**
     * Continues the goal walk after the dialog closes, so later types are checked one dialog at a
     * time.
     */
    private fun onGoalSureClicked(data: OnGirthModel, index: Int) {
        checkGirthGoal(data, index + 1)
    }

    // takes the last positive value of every girth type
    private fun mergeGirths(
        list: List<OnGirthModel>,
        unit: Int,
        curUser: UserModel
    ): OnGirthModel {
        // "Last" means last by position in list, so the repository's order decides which record
        // wins. A type with no positive value gets 0 and the fallback unit; for example, neck
        // values 0, 38, 0, 39.5 give 39.5 with that record's unit. Record-level fields are zeroed
        // or blanked because the result mixes several records.
        val merged = OnGirthModel()
        merged.girthId = 0L
        merged.userId = curUser.userId
        merged.scaleName = ""
        merged.internalModel = ""
        merged.mac = ""
        merged.timeStamp = 0L
        merged.timeZone = ""

        var latest: OnGirthModel? = null

        val neckSubset = list.filter { it.neckValue > 0.0f }
        if (neckSubset.isNotEmpty()) {
            latest = neckSubset.last()
            merged.neckValue = latest.neckValue
            merged.neckUnit = latest.neckUnit
        } else {
            merged.neckValue = 0.0f
            merged.neckUnit = unit
        }

        val shoulderSubset = list.filter { it.shoulderValue > 0.0f }
        if (shoulderSubset.isNotEmpty()) {
            latest = shoulderSubset.last()
            merged.shoulderValue = latest.shoulderValue
            merged.shoulderUnit = latest.shoulderUnit
        } else {
            merged.shoulderValue = 0.0f
            merged.shoulderUnit = unit
        }

        val chestSubset = list.filter { it.chestValue > 0.0f }
        if (chestSubset.isNotEmpty()) {
            latest = chestSubset.last()
            merged.chestValue = latest.chestValue
            merged.chestUnit = latest.chestUnit
        } else {
            merged.chestValue = 0.0f
            merged.chestUnit = unit
        }

        val abdomenSubset = list.filter { it.abdomenValue > 0.0f }
        if (abdomenSubset.isNotEmpty()) {
            latest = abdomenSubset.last()
            merged.abdomenValue = latest.abdomenValue
            merged.abdomenUnit = latest.abdomenUnit
        } else {
            merged.abdomenValue = 0.0f
            merged.abdomenUnit = unit
        }

        val leftArmSubset = list.filter { it.leftArmValue > 0.0f }
        if (leftArmSubset.isNotEmpty()) {
            latest = leftArmSubset.last()
            merged.leftArmValue = latest.leftArmValue
            merged.leftArmUnit = latest.leftArmUnit
        } else {
            merged.leftArmValue = 0.0f
            merged.leftArmUnit = unit
        }

        val rightArmSubset = list.filter { it.rightArmValue > 0.0f }
        if (rightArmSubset.isNotEmpty()) {
            latest = rightArmSubset.last()
            merged.rightArmValue = latest.rightArmValue
            merged.rightArmUnit = latest.rightArmUnit
        } else {
            merged.rightArmValue = 0.0f
            merged.rightArmUnit = unit
        }

        val waistSubset = list.filter { it.waistValue > 0.0f }
        if (waistSubset.isNotEmpty()) {
            latest = waistSubset.last()
            merged.waistValue = latest.waistValue
            merged.waistUnit = latest.waistUnit
        } else {
            merged.waistValue = 0.0f
            merged.waistUnit = unit
        }

        val hipSubset = list.filter { it.hipValue > 0.0f }
        if (hipSubset.isNotEmpty()) {
            latest = hipSubset.last()
            merged.hipValue = latest.hipValue
            merged.hipUnit = latest.hipUnit
        } else {
            merged.hipValue = 0.0f
            merged.hipUnit = unit
        }

        val leftThighSubset = list.filter { it.leftThighValue > 0.0f }
        if (leftThighSubset.isNotEmpty()) {
            latest = leftThighSubset.last()
            merged.leftThighValue = latest.leftThighValue
            merged.leftThighUnit = latest.leftThighUnit
        } else {
            merged.leftThighValue = 0.0f
            merged.leftThighUnit = unit
        }

        val rightThighSubset = list.filter { it.rightThighValue > 0.0f }
        if (rightThighSubset.isNotEmpty()) {
            latest = rightThighSubset.last()
            merged.rightThighValue = latest.rightThighValue
            merged.rightThighUnit = latest.rightThighUnit
        } else {
            merged.rightThighValue = 0.0f
            merged.rightThighUnit = unit
        }

        val leftCalfSubset = list.filter { it.leftCalfValue > 0.0f }
        if (leftCalfSubset.isNotEmpty()) {
            latest = leftCalfSubset.last()
            merged.leftCalfValue = latest.leftCalfValue
            merged.leftCalfUnit = latest.leftCalfUnit
        } else {
            merged.leftCalfValue = 0.0f
            merged.leftCalfUnit = unit
        }

        val rightCalfSubset = list.filter { it.rightCalfValue > 0.0f }
        if (rightCalfSubset.isNotEmpty()) {
            latest = rightCalfSubset.last()
            merged.rightCalfValue = latest.rightCalfValue
            merged.rightCalfUnit = latest.rightCalfUnit
        } else {
            merged.rightCalfValue = 0.0f
            merged.rightCalfUnit = unit
        }

        // The ratio has no unit field, so only its value is merged.
        val whrSubset = list.filter { it.whrValue > 0.0f }
        if (whrSubset.isNotEmpty()) {
            merged.whrValue = whrSubset.last().whrValue
        } else {
            merged.whrValue = 0.0f
        }

        // Custom slots 0 to 5 match records whose slot name equals the user's current name for
        // that slot, so values saved under a former name are not picked up. customNames must hold
        // at least six entries.
        val customNames = curUser.customNames
        for (curIndex in 0 until 6) {
            if (curIndex == 0) {
                val subset = list.filter { it.custom == customNames[curIndex] && it.customValue > 0.0f }
                merged.custom = customNames[curIndex]
                if (subset.isNotEmpty()) {
                    latest = subset.last()
                    merged.customValue = latest.customValue
                    merged.customUnit = latest.customUnit
                } else {
                    merged.customValue = 0.0f
                    merged.customUnit = unit
                }
            } else if (curIndex == 1) {
                val subset = list.filter { it.custom1 == customNames[curIndex] && it.customValue1 > 0.0f }
                merged.custom1 = customNames[curIndex]
                if (subset.isNotEmpty()) {
                    latest = subset.last()
                    merged.customValue1 = latest.customValue1
                    merged.customUnit1 = latest.customUnit1
                } else {
                    merged.customValue1 = 0.0f
                    merged.customUnit1 = unit
                }
            } else if (curIndex == 2) {
                val subset = list.filter { it.custom2 == customNames[curIndex] && it.customValue2 > 0.0f }
                merged.custom2 = customNames[curIndex]
                if (subset.isNotEmpty()) {
                    latest = subset.last()
                    merged.customValue2 = latest.customValue2
                    merged.customUnit2 = latest.customUnit2
                } else {
                    merged.customValue2 = 0.0f
                    merged.customUnit2 = unit
                }
            } else if (curIndex == 3) {
                val subset = list.filter { it.custom3 == customNames[curIndex] && it.customValue3 > 0.0f }
                merged.custom3 = customNames[curIndex]
                if (subset.isNotEmpty()) {
                    latest = subset.last()
                    merged.customValue3 = latest.customValue3
                    merged.customUnit3 = latest.customUnit3
                } else {
                    merged.customValue3 = 0.0f
                    merged.customUnit3 = unit
                }
            } else if (curIndex == 4) {
                val subset = list.filter { it.custom4 == customNames[curIndex] && it.customValue4 > 0.0f }
                merged.custom4 = customNames[curIndex]
                if (subset.isNotEmpty()) {
                    latest = subset.last()
                    merged.customValue4 = latest.customValue4
                    merged.customUnit4 = latest.customUnit4
                } else {
                    merged.customValue4 = 0.0f
                    merged.customUnit4 = unit
                }
            } else if (curIndex == 5) {
                val subset = list.filter { it.custom5 == customNames[curIndex] && it.customValue5 > 0.0f }
                merged.custom5 = customNames[curIndex]
                if (subset.isNotEmpty()) {
                    latest = subset.last()
                    merged.customValue5 = latest.customValue5
                    merged.customUnit5 = latest.customUnit5
                } else {
                    merged.customValue5 = 0.0f
                    merged.customUnit5 = unit
                }
            }
        }
        return merged
    }

    /**
     * On every adapter state change it re-runs the permission check, which starts or stops
     * scanning. On STATE_OFF it first releases a known tape and shows the Bluetooth-off notice at
     * most once per 500 ms.
     */
    private inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                Logger.d("broadCaseReceiver", "收到蓝牙状态变化的广播")
                val prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1)
                val currState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                if (currState == BluetoothAdapter.STATE_OFF) {
                    Logger.d("broadCaseReceiver", "收到蓝牙状态变化的广播-----蓝牙关闭")
                    if (tapeUser != null) {
                        TapeConnector.disconnect(mView.ctx)
                    }
                    val now = System.currentTimeMillis()
                    if (now - lastStateChangeTime > 500L) {
                        lastStateChangeTime = now
                        mView.showBluetoothOff()
                    }
                }
                checkPermissionAndScan()
            }
        }
    }

    /**
     * Orders by ascending millisecond timestamp; saveGirthData uses it before grouping.
     */
    class GirthDateComparator : Comparator<GirthDataModel> {
        override fun compare(m1: GirthDataModel, m2: GirthDataModel): Int {
            return m1.date.time.compareTo(m2.date.time)
        }
    }
}
