package app.measure.receiver

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.dravanex.scale.model.ScaleMeasuredBean
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.base.BaseSubscriber
import com.tormenix.app.measure.bean.OnScaleUserBean
import com.tormenix.app.measure.model.TorraVelDeviceModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import java.util.Comparator
import toast.ToastUtils
import logging.AppLog
import entity.MeasuredData as BabyData
import com.tormenix.app.base.PreferenceStore
import api.UserApi
import measuredata.MeasuredDataDao as BabyDataDao
import health.HealthSyncManager
import dialogs.MeasuredDataDialog
import dialogs.NewDeviceDialog
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import actions.AppActions
import app.googlefit.GoogleFitHelper
import ble.BaseBleService
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.ble.ScanDevice
import fitbit.FitbitHelper
import healthconnect.HealthConnectUploader
import kotlinx.coroutines.launch
import io.reactivex.Observer
import measure.MeasureView

class MeasureReceiver {

    /** The context broadcasts are registered with; toasts use it. */
    val context: Context

    /**
     * The screen the receiver works for (it gives the dialogs their context). A
     * [measure.MeasureView] hears the scale's connection and weights; an
     * [app.measure.receiver.MeasureView] gets the measurements the scale hands over.
     */
    val host: BasePresenter.BaseView

    /** The dialog about a new scale, once made (see NewDeviceDialogHandler). */
    var deviceHandler: NewDeviceDialog? = null
        private set

    /** The dialog about a measurement from a scale not paired with the user, once made. */
    var deviceHelper: MeasuredDataDialog? = null
        private set

    /** Whether finished measurements are also handed to the health platforms (Fitbit, Google Fit). */
    private var dataSyncEnabled = false

    /** The mac of the scanned scale a connection was asked for, until it connects or fails to. */
    private var awaitedMac: String? = null

    private var registered = false

    constructor(context: Context, host: BasePresenter.BaseView) {
        this.context = context
        this.host = host
    }

    /** Keeps [dialog] as the new-scale dialog; later scales update it. */
    fun setDataListener(dialog: NewDeviceDialog) {
        deviceHandler = dialog
    }

    /** Keeps [dialog] as the dialog about measurements from unpaired scales. */
    fun setBleCallback(dialog: MeasuredDataDialog) {
        deviceHelper = dialog
    }

    /** With true, finished measurements also go to Fitbit/Google Fit when the user switched them on. */
    fun setDataSyncEnabled(enabled: Boolean) {
        dataSyncEnabled = enabled
    }

    /**
     * Starts hearing the scale layer's local broadcasts (connection state, weights, finished and
     * stored measurements). A second call does nothing until [unregister].
     */
    fun registerReceivers() {
        if (registered) return
        val filter = IntentFilter().apply {
            addAction(ACTION_CONNECTION_STATE)
            addAction(ACTION_CONNECT_OUTTIME)
            addAction(ACTION_ERROR)
            addAction(ACTION_REAL_TIME_WEIGHT)
            addAction(ACTION_STABLE_WEIGHT)
            addAction(ACTION_MEASURED_DATA)
            addAction(ACTION_STORED_DATA)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(scaleReceiver, filter)
        registered = true
    }

    /** Stops hearing the scale layer and closes the dialogs. */
    fun unregister() {
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(scaleReceiver)
            registered = false
        }
        deviceHandler?.let { if (it.isShowing) it.dismiss() }
        deviceHelper?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * Asks for a connection to the scanned scale [device]: the scale layer ([connector]) connects
     * and then reports through the broadcasts heard here. True when the connection was started;
     * false when the device has no mac or no scale connection is available (the screen keeps
     * scanning). Until the scale connects or fails to, [isWaitingForNewDevice] is true.
     */
    fun connectScannedDevice(device: ScanDevice): Boolean {
        if (device.mac.isEmpty()) return false
        val link = connector
        if (link == null) {
            AppLog.e("MeasureReceiver", "no scale connection available for " + device.mac)
            return false
        }
        awaitedMac = device.mac
        (host as? MeasureView)?.onPairStart()
        val started = link.connect(context, device)
        if (!started) {
            awaitedMac = null
        }
        return started
    }

    /** True while a scale asked for by [connectScannedDevice] has neither connected nor failed to. */
    fun isWaitingForNewDevice(): Boolean = awaitedMac != null

    /**
     * Hands the current user's measurements not yet sent to Fitbit on to Fitbit (at most
     * [FITBIT_BATCH] at a time), when data sync is on and the user switched Fitbit on. After Fitbit
     * answered "too many requests" nothing is sent for an hour.
     */
    fun startSyncFlow() {
        if (!dataSyncEnabled) return
        val userId = BaseApplication.getCurrentUserId(context)
        if (userId == 0L) return
        val pending = BabyDataDao.getNotUploadedToFitbit(userId)
        uploadToFitbit(pending.take(FITBIT_BATCH), FitbitSyncSubscriber())
    }

    /**
     * Stores [model] (replacing the user's measurement of the same time). With [notify] the
     * screens showing the user's data are told to reload it.
     */
    fun updateMeasuredData(model: MeasuredDataModel, notify: Boolean) {
        BabyDataDao.insert(model)
        if (notify) {
            notifyUserDataChanged(model.userId)
        }
    }

    /** Stores [model] and hands it on ([onMeasuredDataReady]). */
    fun saveMeasuredData(model: MeasuredDataModel) {
        updateMeasuredData(model, false)
        onMeasuredDataReady(model)
    }

    /**
     * A stored measurement is ready: the screen shows it, the screens showing the user's data
     * reload, and with data sync on it goes to Fitbit and Google Fit. It stays marked as not
     * uploaded (serverId 0) for the server sync.
     */
    fun onMeasuredDataReady(model: MeasuredDataModel) {
        (host as? MeasureView)?.let {
            it.showMeasuredData(model)
            it.onDataReady()
        }
        notifyUserDataChanged(model.userId)
        if (!dataSyncEnabled) return
        val row = BabyDataDao.findByUserAndTime(model.userId, model.timeStamp)
        if (row != null && row.uploadStatus != 1) {
            uploadToFitbit(listOf(row), FitbitUploadSubscriber())
        }
        uploadToGoogleFit(model)
        uploadToHealthConnect(model)
    }

    private fun uploadToHealthConnect(model: MeasuredDataModel) {
        kotlinx.coroutines.MainScope().launch {
            if (HealthConnectUploader.isOpen(context)) HealthConnectUploader.uploadMeasureData(context, listOf(model))
        }
    }

    private fun notifyUserDataChanged(userId: Long) {
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(AppActions.userDataChanged()).putExtra("key_user_id", userId))
    }

    private fun uploadToFitbit(rows: List<BabyData>, observer: BaseSubscriber<Pair<JsonObject?, BabyData>>) {
        if (rows.isEmpty()) return
        val prefs = PreferenceStore.getInstance()
        if (!prefs.getBoolean("fit_bit_switch", false)) return
        val throttled = prefs.getLong("key_last_timestamp", 0L)
        if (throttled != 0L && System.currentTimeMillis() - throttled <= FITBIT_PAUSE_MS) return
        @Suppress("UNCHECKED_CAST")
        FitbitHelper.fitbitUploadWithValidity(
            rows, "weight", "fat", context,
            observer as Observer<Pair<JsonObject, BabyData>>
        )
    }

    private fun uploadToGoogleFit(model: MeasuredDataModel) {
        val activity = host.context as? Activity ?: return
        if (!PreferenceStore.getInstance().getBoolean("google_fit_switch", false)) return
        GoogleFitHelper.uploadBodyData(activity, model.weight, model.bodyfat, model.timeStamp)
    }

    private val scaleReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                ACTION_CONNECTION_STATE -> onConnectionState(
                    intent.getIntExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTED),
                    intent.getStringExtra(EXTRA_DEVICE_ADDRESS)
                )
                ACTION_CONNECT_OUTTIME, ACTION_ERROR -> onConnectFailed()
                ACTION_REAL_TIME_WEIGHT -> (host as? MeasureView)?.showWeight(
                    numberExtra(intent, EXTRA_WEIGHT),
                    false,
                    intent.getIntExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED),
                    false
                )
                ACTION_STABLE_WEIGHT -> (host as? MeasureView)?.let {
                    it.showWeight(numberExtra(intent, EXTRA_STABLE_WEIGHT), false, STATE_MEASURING_FAT, false)
                    it.onWeightStable()
                }
                ACTION_MEASURED_DATA -> {
                    val bean = intent.extras?.get(EXTRA_MEASURED_DATA) as? ScaleMeasuredBean ?: return
                    (host as? MeasureView)?.showWeight(
                        bean.quatazaOfitindex0Oo0()?.weight?.toFloat() ?: 0f, true, STATE_CONNECTED, false
                    )
                    handOver(arrayListOf(bean))
                }
                ACTION_STORED_DATA -> {
                    val list = (intent.extras?.get(EXTRA_STORE_DATAS) as? List<*>)
                        ?.filterIsInstance<ScaleMeasuredBean>()
                        ?.filter { it.quatazaOfitindex0Oo0() != null }
                        ?: return
                    handOver(ArrayList(list.sortedWith(MeasureTimeComparator())))
                    (host as? MeasureView)?.onSyncComplete()
                }
            }
        }
    }

    private fun onConnectionState(state: Int, mac: String?) {
        val view = host as? MeasureView
        when (state) {
            STATE_CONNECTED -> {
                val pairing = awaitedMac != null && (mac == null || mac == awaitedMac)
                if (pairing) awaitedMac = null
                view?.onConnected()
                if (pairing && mac != null) view?.onPairSucceeded(mac)
            }
            STATE_DISCONNECTED -> {
                view?.onDisconnected()
            }
            else -> view?.onConnectionChanged(state)
        }
    }

    /** The connection could not be made: the screen hears it as an error and a disconnection. */
    private fun onConnectFailed() {
        val view = host as? MeasureView
        view?.onBleError(STATE_DISCONNECTED)
        // Cleared after the screen has heard it: pairing (PairTipsActivity) scans again while it waits.
        view?.onDisconnected()
        awaitedMac = null
    }

    /** Measurements from the scale go to the screen that assigns and stores them (oldest first). */
    private fun handOver(beans: ArrayList<ScaleMeasuredBean>) {
        if (beans.isEmpty()) return
        (host as? app.measure.receiver.MeasureView)?.showScaleMeasured(beans)
    }

    private fun numberExtra(intent: Intent, key: String): Float =
        (intent.extras?.get(key) as? Number)?.toFloat() ?: 0f

    /** The scale layer's way to connect to a scanned scale; set by that layer when it starts. */
    fun interface ScaleConnection {
        /** Starts connecting to [device]; true when started. */
        fun connect(context: Context, device: ScanDevice): Boolean
    }

    companion object {
        /** Connects scanned scales for every receiver; null while no scale layer is running. */
        @JvmStatic
        var connector: ScaleConnection? = null

        // Actions and extras of the scale layer (BaseBleService, sellelor.SelleLorOperator).
        private const val ACTION_CONNECTION_STATE = BaseBleService.ACTION_CONNECTION_STATE
        private const val ACTION_CONNECT_OUTTIME = BaseBleService.ACTION_CONNECT_OUTTIME
        private const val ACTION_ERROR = "com.dravanex.ble.BROADCAST_ERROR"
        private const val EXTRA_CONNECTION_STATE = BaseBleService.EXTRA_CONNECTION_STATE
        private const val EXTRA_DEVICE_ADDRESS = BaseBleService.EXTRA_DEVICE_ADDRESS
        private const val STATE_DISCONNECTED = BaseBleService.STATE_DISCONNECTED
        private const val STATE_CONNECTED = BaseBleService.STATE_CONNECTED
        /** Connection state sent while the scale works out body fat. */
        private const val STATE_MEASURING_FAT = 7
        private const val ACTION_REAL_TIME_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT"
        private const val EXTRA_WEIGHT = "com.dravanex.scale.constant.EXTRA_WEIGHT"
        private const val ACTION_STABLE_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT"
        private const val EXTRA_STABLE_WEIGHT = "com.dravanex.scale.constant.STABLE_WEIGHT"
        private const val ACTION_MEASURED_DATA = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA"
        private const val EXTRA_MEASURED_DATA = "com.dravanex.scale.constant.EXTRA_MEASURED_DATA"
        private const val ACTION_STORED_DATA = "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA"
        private const val EXTRA_STORE_DATAS = "com.dravanex.scale.constant.EXTRA_STORE_DATAS"

        /** Measurements sent to Fitbit in one go. */
        private const val FITBIT_BATCH = 10
        /** After Fitbit's "too many requests" nothing is sent for an hour. */
        private const val FITBIT_PAUSE_MS = 3600000L
    }


    class IntCodeList : ArrayList<Int>() {
        init {
            add(12)
            add(13)
            add(30)
        }
    }

    class DeviceCodeList : ArrayList<String>() {
        init {
            add("04E4")
            add("04B9")
            add("0509")
        }
    }

    class HealthSyncLogger : HealthSyncManager.SyncResultListener {
        override fun onSyncResult(syncResult: Int, syncDatas: MutableList<BabyData>?) {
            // Only status 1 counts as success. Any other status is logged together with the
            // returned data.
            if (syncResult != 1) {
                AppLog.e("sHealth--sync--fail,status:$syncResult,datas:$syncDatas")
            }
        }
    }

    object WeightWritePermissions : () -> Set<HealthPermissionManager.PermissionKey> {
        override fun invoke(): Set<HealthPermissionManager.PermissionKey> {
            return setOf(
                HealthPermissionManager.PermissionKey(
                    "com.samsung.health.weight",
                    HealthPermissionManager.PermissionType.WRITE
                )
            )
        }
    }

    object ScaleUserIdMapper : (OnScaleUserBean) -> CharSequence {
        override fun invoke(user: OnScaleUserBean): CharSequence {
            return user.scaleUserId
        }
    }

    object MainHandlerProvider : () -> Handler {
        override fun invoke(): Handler {
            // A new handler is built on every call, bound to the main looper, so posted work runs
            // on the UI thread whatever thread calls this.
            return Handler(Looper.getMainLooper())
        }
    }

    object UserServiceFactory : () -> UserApi {
        override fun invoke(): UserApi {
            return UserApi()
        }
    }

    class WeightCheckResetAction(
        private val model: MeasuredDataModel,
        private val target: MeasureReceiver
    ) : () -> Unit {
        override fun invoke() {
            // The weight check is cleared before updateMeasuredData runs, so the update and the
            // ready callback both see it off.
            model.setCheckWeight(false)
            target.updateMeasuredData(model, false)
            target.onMeasuredDataReady(model)
        }
    }

    class MeasureTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both arguments are cast to ScaleMeasuredBean, so any other element type throws
            // ClassCastException. The order is ascending by measure time in millis: 1000 vs 2000
            // gives a negative result, so the earlier reading sorts first.
            val first = (o1 as ScaleMeasuredBean).quatazaOfitindex0Oo0().measureTime.time
            val second = (o2 as ScaleMeasuredBean).quatazaOfitindex0Oo0().measureTime.time
            return first.compareTo(second)
        }
    }

    class BooleanSubscriber : BaseSubscriber<Boolean>()

    class FitbitSyncSubscriber : BaseSubscriber<Pair<JsonObject?, BabyData>>() {
        override fun onNext(value: Pair<JsonObject?, BabyData>) {
            val response = value.first
            val babyData = value.second
            // A null response is dropped without logging or saving anything.
            if (response != null) {
                if (!response.has("errors")) {
                    AppLog.d("FITBIT_DEBUG", "weight=" + babyData.weight + "成功上传数据到fitbit")
                    AppLog.d("FITBIT_DEBUG", "bodyfat=" + babyData.bodyfat + "成功上传数据到fitbit")
                    // The stored row is looked up by user and timestamp and updated in place. If
                    // no row matches, no upload status is recorded.
                    val query = BabyDataDao.findByUserAndTime(babyData.userId.toLong(), babyData.timeStamp.toLong())
                    if (query != null) {
                        query.setFitbitUploadStatus(1)
                        BabyDataDao.saveOrReplace(query)
                    }
                } else if (response.has("code") && response.get("code").asInt == 429) {
                    // Too many requests: remember when this happened
                    AppLog.d("FITBIT_DEBUG", "fitbit请求过多")
                    PreferenceStore.getInstance().edit().putLong("key_last_timestamp", System.currentTimeMillis()).commit()
                }
            }
        }

        override fun onError(e: Throwable) {
            // The base handling runs before the failure is logged.
            super.onError(e)
            AppLog.d("FITBIT_DEBUG", "fitbit上传数据失败：" + e.message)
        }
    }

    class FitbitUploadSubscriber : BaseSubscriber<Pair<JsonObject?, BabyData>>() {
        override fun onNext(value: Pair<JsonObject?, BabyData>) {
            val response = value.first
            val babyData = value.second
            if (response != null) {
                if (!response.has("errors")) {
                    AppLog.d("FITBIT_DEBUG", "weight=" + babyData.weight + "成功上传数据到fitbit")
                    AppLog.d("FITBIT_DEBUG", "bodyfat=" + babyData.bodyfat + "成功上传数据到fitbit")
                    val query = BabyDataDao.findByUserAndTime(babyData.userId.toLong(), babyData.timeStamp.toLong())
                    if (query != null) {
                        query.setFitbitUploadStatus(1)
                        BabyDataDao.saveOrReplace(query)
                    }
                } else if (response.has("code") && response.get("code").asInt == 429) {
                    // Too many requests: remember when this happened
                    AppLog.d("FITBIT_DEBUG", "fitbit请求过多")
                    PreferenceStore.getInstance().edit().putLong("key_last_timestamp", System.currentTimeMillis()).commit()
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            AppLog.d("FITBIT_DEBUG", "fitbit上传数据失败：" + e.message)
        }
    }

    class WifiNotConfiguredToastHandler(
        private val target: MeasureReceiver
    ) : (Throwable) -> Unit {
        /**
         * The throwable is not inspected. The same fixed toast is shown for every failure.
         */
        override fun invoke(throwable: Throwable) {
            ToastUtils.show(target.context, "wifi未配网提示弹框失败")
        }
    }

    class WifiExceptionToastHandler(
        private val target: MeasureReceiver
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            ToastUtils.show(target.context, "wifi异常提示弹框失败")
        }
    }

    class NewDeviceDialogHandler(
        private val target: MeasureReceiver,
        private val model: TorraVelDeviceModel
    ) : (Boolean) -> Unit {
        override fun invoke(flag: Boolean) {
            // A false result leaves any dialog untouched.
            if (flag) {
                val userId = BaseApplication.getCurrentUserId(BaseApplication.appContext)
                val deviceHandler = target.deviceHandler
                // One dialog is created once and then reused. Later models update it instead of
                // creating a new one.
                if (deviceHandler == null) {
                    target.setDataListener(NewDeviceDialog(target.host.context, userId, model))
                } else {
                    deviceHandler.updateDevice(model)
                }
                // The property is read again instead of reusing the local, because the local is
                // null in the branch that creates the dialog. The dialog is shown only when not
                // already visible, so repeated true results do not show it twice.
                val dialog = target.deviceHandler
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show()
                }
            }
        }
    }

    class MeasuredDataDialogHandler(
        private val target: MeasureReceiver,
        private val model: MeasuredDataModel
    ) : (Boolean) -> Unit {
        override fun invoke(flag: Boolean) {
            if (flag) {
                val userId = BaseApplication.getCurrentUserId(BaseApplication.appContext)
                val deviceHelper = target.deviceHelper
                // Same reuse rule as the device dialog: the first call creates it, and later calls
                // only swap the mac.
                if (deviceHelper == null) {
                    target.setBleCallback(MeasuredDataDialog(target.host.context, userId, model.mac))
                } else {
                    deviceHelper.updateMac(model.mac)
                }
                val dialog = target.deviceHelper
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show()
                }
            }
        }
    }
}

/** Hands on a measurement stored with updateMeasuredData(model, false): see onMeasuredDataReady. */
fun MeasureReceiver.submitMeasuredData(model: MeasuredDataModel) {
    onMeasuredDataReady(model)
}

/** The row's Fitbit upload status (MEASURED_DATA.UPLOAD_STATUS; 1 = sent to Fitbit). */
private fun BabyData.setFitbitUploadStatus(status: Int) {
    uploadStatus = status
}
