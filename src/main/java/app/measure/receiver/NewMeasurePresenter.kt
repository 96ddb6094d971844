/*
 * Drives the measure home screen and feeds it results, device info, baby growth diffs and server
 * flags. Two broadcast receivers turn app events into calls on this presenter. MeasureDataReceiver
 * is registered in init and removed by unBindMeasureReceiver; actionReceiver is registered in
 * onCreate and removed in onDestroy. The flags isVsItemChange, isFirstRefresh and isRefresh are
 * shared between the receiver, refreshLatestData and syncMeasures, and each is consumed or reset
 * after one use. Image uploads run one item at a time: each success schedules the next index, and
 * the batch record upload only happens after the last image.
 */
package app.measure.receiver

import users.CurrentUserManager
import actions.AppActions
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import mapper.BabyConverter as MeasureMapper
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.user.model.UserModel
import data.LoginApi
import account.BabyRecordRepo as MeasureDbHelper
import entity.MeasureEntity
import io.reactivex.Observable
import java.util.Comparator
import logging.AppLog
import measuring.MeasureQueue
import measuring.MeasureSettings
import measuring.MeasureStore
import com.tormenix.app.base.PreferenceStore
import sync.SyncManager
import userlist.UserListRepository
import weight.WeightSyncRepository
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import java.util.Date
import format.Format as FloatUtils
import measuredata.MeasuredDataDao
import measuredata.findMeasureForDate
import viewstate.MeasureViewState
import report.MeasureReport as MeasureResult
import account.BabyRecordRepo
import account.UserApi
import broadcast.Intents
import com.google.gson.Gson
import com.dravanex.scale.model.TalriMexData
import com.dravanex.scale.model.ScaleMeasuredBean
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.bean.StorageBean
import com.tormenix.app.measure.struct.OtaUpgradeInfo
import com.tormenix.app.other.image.ImageUploader
import com.tormenix.app.user.model.BabyDetailModel
import connection.ScaleConnection
import converter.MeasuredConverter
import measuredata.MeasuredDataDao as MeasureDao
import dao.StorageDao
import users.CurrentUserManager as UserCache
import repository.DeviceRepository
import com.tormenix.app.measure.model.MeasuredDataModel as MeasuredRecord
import format.Format
import mapper.BabyConverter
import network.RedDogApi
import network.StorageApi
import network.UploadApi
import ota.OtaChecker
import remote.RemoteSwitch
import measuring.MeasureStore as MeasureRepo
import repo.MeasuredDataRepo
import result.UnknownMeasureData
import broadcast.LocalBroadcaster as RedDogSender
import settings.UnitSettings as Units
import account.BabyRecordRepo as UploadRepo
import users.CurrentUserManager as AppUsers
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs

/**
 * 测量首页的 Presenter
 */
class NewMeasurePresenter(private val measureView: MeasureView) : BasePresenter<MeasureView>(measureView) {
    /**
     * Maps each local broadcast action onto presenter calls. It writes the presenter's public
     * flags directly, so the effect of a "vs item change" broadcast only shows up on the next
     * refreshLatestData.
     */
    class MeasureDataReceiver(
        private val measureView: MeasureView,
        private val presenter: NewMeasurePresenter
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing user id extra reads as 0, so the event is dropped unless it carries the
            // current user's id. Nothing happens at all when no user is logged in.
            if (intent == null) return
            val action = intent.action
            if (action == AppActions.userDataChanged() || action == AppActions.userDataUpdated()) {
                //数据变化
                val userId = intent.getLongExtra("key_user_id", 0)
                val currentUser = CurrentUserManager.currentUser ?: return
                if (userId != currentUser.userId) return
                measureView.hideLoading()
                AppLog.debug(
                    "NewMeasurePresenter",
                    "收到数据变化广播"
                )
                // Clearing isFirstRefresh makes any later syncMeasures hide the loading view
                // instead of showing it.
                presenter.isFirstRefresh = false
                presenter.refreshLatestData(true)
            } else if (action == "action_measure_fragment_vs_item_change") {
                // The flag forces the next refreshLatestData onto the known-user path, even when
                // the user list is empty. The server id extra defaults to 0 when absent.
                presenter.isVsItemChange = true
                presenter.lastTimestamp = intent.getLongExtra(
                    "key_measure_fragment_vs_server_id",
                    0
                )
            } else if (action == "action_user_list_update") {
                measureView.hideLoading()
            } else if (action == "action_send_unknown_measure") {
                // Unknown results are sent with auto-close on, which stops both animations before
                // the finish screen, and then a background sync starts.
                presenter.sendUnknownMeasure(true)
                presenter.syncMeasures()
            } else if (action == "action_send_known_measure") {
                presenter.sendKnownMeasure()
            } else if (action == "broadcast_measure_data_remark_update") {
                // Remark edits refresh the data without auto-close, so running animations are left
                // alone.
                presenter.refreshLatestData(false)
            }
        }
    }

    /**
     * Set while a timed sync is pending or running and cleared in that task's finally block. While
     * it is set, syncMeasures returns at once, so syncs never overlap.
     */
    private var isRefresh = false
    var lastTimestamp = 0L
    var isVsItemChange = false
    var isFirstRefresh = true
    private var measureReceiver: MeasureDataReceiver? = null
    /**
     * Built on first access by the supplier object. The second init block reads it during
     * construction, so in practice it exists as soon as the presenter does.
     */
    val userListRepository: UserListRepository by lazy(UserListRepositorySupplier)

    // region 数据模型
    private val measureStore by lazy(MeasureStoreSupplier)

    /**
     * Gives the receiver and other callers the presenter's single lazily built store, so all of
     * them read the same pending measurement lists.
     */
    fun measureStore(): MeasureStore {
        return measureStore
    }
    // endregion

    // region 同步管理
    private val syncManager by lazy(SyncManagerSupplier)
    // endregion

    // region 测量队列管理
    fun measureQueue(): MeasureQueue {
        return queueManager
    }

    /**
     * Created lazily on the first call to measureQueue(), then reused for the presenter's
     * lifetime.
     */
    private val queueManager by lazy(MeasureQueueSupplier)
    // endregion

    fun measureSettings(): MeasureSettings {
        return measureSettings
    }

    /**
     * Created lazily and shared by sendUnknownMeasure and sendKnownMeasure, which both hand their
     * results to it.
     */
    private val measureSettings by lazy(MeasureSettingsSupplier)


    /**
     * Also used by checkOtaConfig from the first init block; being lazy, it is ready even though
     * it is touched during construction.
     */
    val loginApi by lazy(LoginApiSupplier)

    /**
     * Init blocks and property initialisers run in source order, so this block runs before the
     * LiveData fields and repositories declared further down exist. The receiver is registered on
     * the application context for the seven actions below and stays registered until
     * unBindMeasureReceiver runs.
     */
    init {
        measureReceiver = MeasureDataReceiver(measureView, this)
        LocalBroadcastManager.getInstance(ContextKeeper.appContext())
            .registerReceiver(
                measureReceiver!!,
                IntentFilter().apply {
                    addAction(AppActions.userDataChanged())
                    addAction(AppActions.userDataUpdated())
                    addAction("action_measure_fragment_vs_item_change")
                    addAction("action_user_list_update")
                    addAction("action_send_unknown_measure")
                    addAction("action_send_known_measure")
                    addAction("broadcast_measure_data_remark_update")
                }
            )

        // Fires one OTA version query at construction; its result is not used here and only
        // failures are logged.
        checkOtaConfig()
    }

    /**
     * 发送未知用户测量结果
     */
    private fun sendUnknownMeasure(
        isAutoClose: Boolean
    ) {
        // Pending unknown measurements are ordered by sortIndex, highest first; for example,
        // sortIndex 1, 3, 2 becomes 3, 2, 1. An empty list returns before any animation is
        // stopped.
        val unknownWeightList: List<MeasureEntity> =
            ArrayList<MeasureEntity>(sortMeasureDesc(measureStore().newWeightList))
        if (unknownWeightList.size == 0) return
        if (isAutoClose) {
            measureView.stopScreenAnimation()
            measureView.stopVsAnimation()
        }
        // Unknown results go out with isKnownUser false and userId 0. The operation service flag
        // follows isAutoClose.
        measureSettings().onShowMeasureFinish(
            measureResult = unknownWeightList,
            needOpeationService = isAutoClose,
            isKnownUser = false,
            userId = 0
        )
    }

    /**
     * Stores the server's bind flag only when the key is present; otherwise the last stored value
     * stays. commit() writes synchronously.
     */
    internal object AllowBindDevicesFlagHandler : (JsonObject) -> Unit {
        override fun invoke(json: JsonObject) {
            if (json.has("allow_bind_devices_flag")) {
                PreferenceStore.getInstance().editor()
                    .putInt("key_allow_bind_devices_flag", json["allow_bind_devices_flag"].asInt)
                    .commit()
            }
        }
    }

    /**
     * Public entry point that starts the upload chain at the first record.
     */
    fun uploadRecords(
        records: List<EvreVikDataModel>,
        userId: Long,
    ) {
        uploadRecords(records, userId, 0)
    }

    /**
     * Nulling the field after unregistering makes repeated calls harmless.
     */
    fun unBindMeasureReceiver() {
        if (measureReceiver != null) {
            LocalBroadcastManager.getInstance(ContextKeeper.appContext())
                .unregisterReceiver(measureReceiver!!)
            measureReceiver = null
        }
    }

    /**
     * Returns early while a sync is already running or the view shows loading. Only the first sync
     * after construction shows the loading view; later ones hide it. Any pending timer is
     * cancelled before a new one starts, so only the latest request runs.
     */
    fun syncMeasures() {
        if (isRefresh || measureView.isLoading()) return
        if (!isFirstRefresh) measureView.hideLoading()
        else measureView.showLoading()
        isFirstRefresh = false
        isRefresh = true
        syncManager.cancelTimer()
        syncManager.startTimerSafely{
            AppLog.info(NewMeasurePresenter::class.java.simpleName, "同步父类几个数据")
            try {
                syncManager.refreshLatestDataInBackground()
            } finally {
                isRefresh = false
            }
        }
    }

    /**
     * Each call uploads one record's image; UploadPictureCallback then calls back with index + 1.
     * For two records the order is: image 0, image 1, and at index 2 (>= size) the whole list is
     * submitted. An empty list submits at once. If an image upload never calls back, the records
     * are never submitted.
     */
    private fun uploadRecords(
        records: List<EvreVikDataModel>,
        userId: Long,
        index: Int
    ) {
        // 逐条上传图片，全部上传后再提交成长记录
        if (index >= records.size) {
            EvreVikDataModel().uploadGrowth(
                records,
                UploadGrowthObserver(
                    records,
                    userId,
                    measureView.getViewContext()
                )
            )
            return
        }
        // The record's picture field is passed as the image source; the callback later replaces it
        // with the server key.
        val model = records[index]
        MediaImageUtils.uploadImageCustomKey(
            model.picture, true, true, UploadPictureCallback(
                model, this, records, userId, index
            )
        )
    }


    /**
     * The known-user path is taken when a vs item change is pending or the user list has entries;
     * otherwise the list is refreshed and unknown results are sent. isVsItemChange is reset
     * afterwards, so one broadcast affects only one refresh.
     */
    fun refreshLatestData(isAutoClose: Boolean) {
        if (isVsItemChange || (userListRepository != null && !userListRepository
                .isUserListEmpty)) {
            sendKnownMeasure()
        } else {
            if (userListRepository != null) {
                userListRepository.refresh()
            }
            sendUnknownMeasure(isAutoClose)
        }
        isVsItemChange = false
        // The current user's latest measurement goes to the view as its report, with its scale's
        // device info.
        val user = AppUsers.currentUser ?: return
        // The display path stops silently when there is no current user or no stored measurement
        // for them; the send step above has already run by then.
        val latest = MeasuredDataDao.findLatestByUser(user.id, false) ?: return
        deviceRepo.fetchDeviceInfo(latest.scaleName, latest.internalModel)
            .subscribe(DeviceInfoObserver(latest, this, user, MeasureViewState(), false))
    }

    /**
     * Success is ignored and errors are only logged, so the presenter works the same whatever the
     * query returns.
     */
    private fun checkOtaConfig() {
        loginApi.queryOtaVersion().subscribe(
            {}, {
                AppLog.error("检查ota失败：${it.message}")
            }
        )
    }

    /**
     * Raw LiveData channels that the second init block forwards to the view; writers only need to
     * post values.
     */
    val measuringList = MutableLiveData<List<MeasureEntity>>()
    val weightChange = MutableLiveData<Triple<Float, Int, Boolean>>()
    val measureType = MutableLiveData<MeasureEntity.MeasureType>()
    /**
     * Posts only when the type actually changes, so repeated identical values do not redraw the
     * type view. postValue lets the setter be called from any thread.
     */
    var currentMeasureType: MeasureEntity.MeasureType = MeasureEntity.MeasureType.None
        set(value) {
            if (field == value) return
            field = value
            measureType.postValue(value)
        }
    /**
     * Read at dispatch time by the measuringList observer, so it should be updated before a new
     * list is posted.
     */
    var currentWeight = 0f

    /**
     * Connects each LiveData to the view with observeForever. These observers are never removed
     * here, so they live as long as the LiveData objects.
     */
    init {
        measuringList.observeForever { list: List<MeasureEntity> ->
            measureView.showMeasuringResult(
                list,
                currentWeight,
                !userListRepository.isUserListEmpty
            )
        }
        // The Triple is unpacked as weight, impedance and the weight-lost flag; the view gets the
        // weight, the current measure type and the flag.
        weightChange.observeForever { (weight, impedance, weightLost): Triple<Float, Int, Boolean?> ->
            measureView.onWeightChange(
                weight,
                currentMeasureType,
                weightLost
            )
        }
        measureType.observeForever { integer: MeasureEntity.MeasureType ->
            measureView.updateMeasureTypeView(
                integer
            )
        }
        // Each user list change hides loading, starts a sync, and then runs the background
        // location permission check and the migration dialog check.
        userListRepository.userListLive.observeForeverCompat { list: List<UserModel> ->
            measureView.hideLoading()
            AppLog.info(
                "MeasureFragment",
                "用户列表变化观察者：" + list.size
            )

            //同步数据
            syncMeasures()
            //检测是否开启后台定位权限
            measureView.checkShowBackLocPermissionDialog()
            checkShowMigrationDialog()
        }
    }

    /**
     * migrationPhone may return null, and then nothing is subscribed. A phone number that fails
     * RegexUtils.isMobileSimple becomes an error, which MigrationErrorHandler only logs. A valid
     * number leads to migrationRecord, and its result list fills the knock door dialog.
     */
    @SuppressLint("CheckResult")
    private fun checkShowMigrationDialog() {
        loginApi.migrationPhone()?.flatMap flatMap@{ phone: String ->
            if (!RegexUtils.isMobileSimple(phone)) {
                return@flatMap Observable.error<List<KnockDoorBean>>(RuntimeException("手机号不合格"))
            }
            return@flatMap migrationRecord()
        }?.subscribe(
            {
                measureView.showKnockDoorDialog(it)
            }, MigrationErrorHandler
        )
    }

    /**
     * Fails with an error, rather than calling the server, when nobody is logged in or the current
     * user is not a migration account.
     */
    private fun migrationRecord(): Observable<List<KnockDoorBean>> {
        val currUser = CurrentUserManager.currentUser
        if (currUser == null || !CurrentUserManager.isMigration(currUser)) return Observable.error<List<KnockDoorBean>>(
            RuntimeException("当前不属于迁移账号")
        )
        return loginApi.migrationRecord()
    }

    /**
     * 发送已知用户测量数据
     */
    private fun sendKnownMeasure() {
        // Acts only when the store has no pending sendMeasureItem; if one exists, this method does
        // nothing. Otherwise it builds an empty entity for the current new user, with
        // afterCalculate reset, and passes it to finalHandleFatMeasureResult with true.
        val measureDataModel: MeasureEntity? = measureStore().sendMeasureItem
        if (measureDataModel == null) {
            val user: UserModel = userListRepository.currentNewUser ?: return
            user.afterCalculate = false
            val model = MeasureEntity()
            model.userId = user.getRoleServerId()
            measureSettings().finalHandleFatMeasureResult(
                model,
                user,
                true
            )
        }
    }

    /**
     * Suppliers used as lazy initialisers: each invoke builds a fresh instance, and the lazy
     * delegate keeps only the first one.
     */
    internal object MeasureStoreSupplier : () -> MeasureStore {
        override fun invoke() = MeasureStore()
    }

    internal object SyncManagerSupplier : () -> SyncManager {
        override fun invoke() = SyncManager()
    }

    internal object MeasureQueueSupplier : () -> MeasureQueue {
        override fun invoke() = MeasureQueue()
    }

    internal object MeasureSettingsSupplier : () -> MeasureSettings {
        override fun invoke() = MeasureSettings()
    }

    internal object LoginApiSupplier : () -> LoginApi {
        override fun invoke() = LoginApi()
    }

    /**
     * Handles the server reply to the batch growth upload. Every returned growth record is stored
     * locally already marked as synced and uploaded (syncStatus and uploadStatus 1). Then each
     * submitted weight is saved with its timestamp converted from seconds to milliseconds, e.g.
     * 1700000000 becomes 1700000000000.
     */
    class UploadGrowthObserver(
        private val records: List<EvreVikDataModel>,
        private val userId: Long,
        context: Context
    ) : BaseObserver<DownloadEvreVikDataBean>(context) {
        override fun onNext(data: DownloadEvreVikDataBean) {
            super.onNext(data)
            // A reply without growthRecords saves nothing and logs no success.
            if (data.growthRecords != null) {
                for (growthRecord in data.growthRecords) {
                    val entity = MeasureMapper.toEntity(growthRecord)
                    entity.syncStatus = 1
                    entity.uploadStatus = 1
                    MeasureDbHelper.insert(entity)
                }
                for (record in records) {
                    WeightSyncRepository.saveWeight(
                        userId, record.weight,
                        record.recordTimestamp * 1000L
                    )
                }
                AppLog.info(
                    UploadGrowthObserver::class.java.simpleName,
                    "上传成长记录成功"
                )
            }
        }

        /**
         * Failures are logged only, and the presenter is not told of them.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            AppLog.info(
                UploadGrowthObserver::class.java.simpleName,
                "上传成长记录失败----------" + e.localizedMessage
            )
        }
    }

    /**
     * Carries the upload position so that, after one image succeeds, the presenter continues with
     * the next index.
     */
    internal class UploadPictureCallback(
        private val model: EvreVikDataModel,
        private val presenter: NewMeasurePresenter,
        private val records: List<EvreVikDataModel>,
        private val userId: Long,
        private val index: Int
    ) : (JsonObject) -> Unit {
        override fun invoke(data: JsonObject) {
            // The local picture path is overwritten with the server's "key", so the batch upload
            // sends server keys rather than local paths.
            model.picture = data["key"].asString
            AppLog.info(
                presenter.javaClass.simpleName,
                "上传成长记录[图片]成功---------" + model.picture
            )
            presenter.uploadRecords(records, userId, index + 1)
        }
    }

    companion object {
        /**
         * Returns a new list ordered by sortIndex, highest first; the input list is not reordered.
         */
        fun sortMeasureDesc(
            oldList: List<MeasureEntity>
        ): List<MeasureEntity> {
            return oldList.sortedByDescending(
                MeasureEntity::sortIndex
            )
        }
        /**
         * Action string returned by Actions.uploadAction() for other screens.
         */
        val actionNewMeasureData = "action_new_measure_data"

        var sharedFlag: Boolean = false
    }

    /** Broadcast actions of the measure tab that other screens listen for. */
    object Actions {
        /** New measured data was stored and uploaded (the history chart reloads). */
        @JvmStatic
        fun uploadAction(): String = actionNewMeasureData
    }

    /**
     * Handler callback that returns false, so each message is passed on to the Handler's own
     * handleMessage. It uses the Looper of the thread that calls invoke.
     */
    internal object HandlerSupplier : () -> Handler {
        private fun onHandleMessage(msg: Message): Boolean = false
        override fun invoke(): Handler = Handler(this::onHandleMessage)
    }

    /**
     * Migration lookup failures, including a rejected phone number or a non-migration account, end
     * here and are only logged.
     */
    internal object MigrationErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            AppLog.error("checkShowMigrationDialog 获取失败 => $it")
        }
    }

    internal object UserListRepositorySupplier : () -> UserListRepository {
        override fun invoke() = UserListRepository()
    }

    /**
     * Orders by timestamp, newest first, by swapping the operands of compareValues. With
     * compareValues a null counts as smaller, so nulls end up last.
     */
    class TimestampDescendingComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    /**
     * Orders by sortIndex, highest first; it gives the same order as sortMeasureDesc.
     */
    class SortIndexDescendingComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    /**
     * Same sortIndex-descending order as SortIndexDescendingComparator.
     */
    class HighestSortIndexComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    /**
     * Timestamp-descending order, the same as TimestampDescendingComparator.
     */
    class LatestTimestampComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    /**
     * Highest sortIndex first, like the other sortIndex comparators.
     */
    class ReverseSortIndexComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    /**
     * Highest sortIndex first, matching the comparators above.
     */
    class SortIndexReversedComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    // ---- members from NewMeasurePresenter.2.kt

    private class DeviceInfoObserver internal constructor(val measuredData: MeasuredDataModel, val presenter: NewMeasurePresenter, val user: UserModel, val holder: MeasureViewState, val fromCache: Boolean) : BaseObserver<DeviceInfoModel>() {

        /**
         * Builds the report from the latest measurement plus the scale's device info and saves the
         * measurement. It then looks up a comparison record per user, using the stored vs
         * timestamp (default 0) and the measurement date, and registers that record through
         * setListener.
         */
        public override fun onNext(deviceInfoModel: DeviceInfoModel) {
            super.onNext(deviceInfoModel)
            if (deviceInfoModel != null) {
                val result = MeasureResult(measuredData, deviceInfoModel, presenter.view.context)

                presenter.saveMeasuredData(measuredData)

                val months_ago = PreferenceStore.getInstance().getLong("key_measure_fragment_vs_timestamp_" + user.userId, 0L, true)
                val measureData = MeasuredDataDao.findMeasureForDate(user.userId, measuredData.date, months_ago)

                presenter.setListener(measureData)

                // When a comparison record exists, the holder gets differences against it; for
                // example, a current weight of 60.5 and a previous one of 61.0 give weightChange
                // -0.5. Without one, only hasData is cleared and the other holder fields keep
                // their defaults.
                if (measureData != null) {
                    holder.hasData = true
                    holder.measureData = measureData
                    // 如果已经存在数据，则赋值给界面显示
                    holder.measureDate = Date(measureData.timeStamp.toLong())
                    holder.score = result.getItemByType(2).value
                    holder.weight = measuredData.weight.toFloat()
                    holder.lastWeight = measureData.weight.toFloat()
                    holder.weightChange = holder.weight - holder.lastWeight
                    // The body fat difference is filled only when the report has an item of that
                    // type; otherwise it keeps its default.
                    if (result.getItemByType(4) != null) {
                        holder.bodyFat = FloatUtils.formatFloat(result.getItemByType(4).value - measureData.bodyfat.toFloat())
                    }
                    // Both BMI values are formatted before they are subtracted, and the difference
                    // is formatted again, so rounding happens on each side first.
                    holder.bmi = FloatUtils.formatFloat(FloatUtils.formatFloat(result.getItemByType(3).value) - FloatUtils.formatFloat(measureData.bmi.toFloat()))
                } else {
                    holder.hasData = false
                }
                AppLog.log("NewMeasurePresenter", "刷新一次")
                // The view is updated on every successful device lookup, whether or not a
                // comparison record was found.
                presenter.view.showMeasureData(result, holder, fromCache)
            }
        }

        /**
         * On failure the view gets a null report together with the untouched holder, so it can
         * show an empty state.
         */
        public override fun onError(throwable: Throwable) {
            super.onError(throwable)
            AppLog.log("NewMeasurePresenter", "刷新失败")
            presenter.view.showMeasureData(null, holder, fromCache)
        }
    }


    /**
     * Builds a new MeasureStore on each invoke, like MeasureStoreSupplier.
     */
    internal object MeasureStoreFactory : Function0<MeasureStore> {
        override fun invoke(): MeasureStore {
            return MeasureStore()
        }
    }

    /**
     * Orders dates by epoch milliseconds, latest first.
     */
    private class TimeComparator<T>() : Comparator<Date> {
        override fun compare(o1: Date, o2: Date): Int {
            return compareValues(o2.time, o1.time)
        }
    }

    // ---- members from NewMeasurePresenter.3.kt

    // 存储偏好设置文件
    private val preferences: PreferenceStore = PreferenceStore.getInstance()

    /**
     * Handler() binds to the Looper of the thread that first reads this field. Its only use is the
     * delayed retry inside the uploadStorageData callback.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    /**
     * Serves the advert, OTA notice and firmware queries below.
     */
    private val advApi: MeasureHomeApi by lazy {
        MeasureHomeApi.newInstance()
    }

    private val measureDao: MeasureDao by lazy {
        MeasureDao.getInstance()
    }

    private val storageApi: StorageApi by lazy {
        StorageApi.newInstance()
    }

    private val uploadApi: UploadApi by lazy {
        UploadApi.newInstance()
    }

    /**
     * Used for login checks and for reading and saving user data by id.
     */
    private val deviceManager: UserApi by lazy { UserApi.newInstance() }

    private val measuredConverter: MeasuredConverter by lazy {
        MeasuredConverter.getInstance()
    }

    /**
     * Created eagerly; refreshLatestData and checkOtaUpgrade read device info from it.
     */
    private val deviceRepo: DeviceRepository = DeviceRepository()

    private val userCache: UserCache by lazy {
        UserCache.getInstance()
    }

    // 广播动作接收器
    private val actionReceiver: ActionReceiver = ActionReceiver(view, this)

    /**
     * 注销广播接收器
     */
    override fun onDestroy() {
        // Only actionReceiver is removed here; the receiver registered in init stays until
        // unBindMeasureReceiver is called.
        super.onDestroy()
        // Removes the receiver that onCreate registers.
        rxManager().unregister(actionReceiver)
    }

    /**
     * 注册广播并初始化数据
     */
    override fun onCreate() {
        // Several of these action strings also appear in init's filter for MeasureDataReceiver.
        // This filter adds the latest-data update and the user update and user sync actions.
        val actionFilter = IntentFilter("action_latest_measured_data_update")
        actionFilter.addAction(Intents.getUserUpdateAction())
        actionFilter.addAction(Intents.getUserSyncAction())
        actionFilter.addAction("action_user_list_update")
        actionFilter.addAction("action_send_known_measure")
        actionFilter.addAction("action_send_unknown_measure")
        // 订阅测量数据备注变化广播
        actionFilter.addAction("broadcast_measure_data_remark_update")
        rxManager().register(actionReceiver, actionFilter)
        AppLog.d("NewMeasurePresenter", "数据初始化")
        // Set before the first refresh; setInitialized can change it later.
        isInitialized = true
        // 先更新一下数据
        refreshLatestData(false)
        // A logged-in user has their record synced first. Any current user, logged in or not, then
        // gets a user update broadcast carrying their userId.
        val instance = AppUsers
        if (instance.isUserLoggedIn(instance.getCurrentUser())) {
            // 同步用户数据
            syncUserData(instance.getCurrentUser()!!)
        }
        if (instance.getCurrentUser() != null) {
            val model = instance.getCurrentUser()
            view.context.let { Intents.sendUserUpdate(it, model!!.userId) }
        }

    }

    /**
     * 刷新用户信息
     */
    override fun onResume() {
        // Runs only for a logged-in session: it broadcasts a user update for the current user and
        // then fetches unknown measurements.
        if (deviceManager.isLoggedIn()) {
            view.context.let {
                Intents.sendUserUpdate(it, AppUsers.currentUser!!.id)
            }
            // 处理未知测量数据
            loadUnknownData()
        }
    }

    /**
     * 加载宝宝列表
     */
    fun loadBabies(user: UserModel) {
        // Records are shown oldest first, and each gets its diffs against earlier records. No
        // records shows an empty list, so the view is cleared rather than left stale.
        val list = BabyRecordRepo.getBabyMeasures(user.userId)
        if (list.isNotEmpty()) {
            val babies = ArrayList<BabyDetailModel>()
            list.sortedBy { it.timestamp }.forEach { parent ->
                // 转换为标准类
                val item = BabyDetailModel()
                val evreVikDataModel = BabyConverter.toEvreVik(parent)
                item.measure = evreVikDataModel
                this.fillDetailDiffs(evreVikDataModel, item)
                babies.add(item)
            }
            view.showBabyList(babies)
        } else {
            view.showBabyList(ArrayList())
        }
    }

    /**
     * 获取是否允许绑定设备标志及是否显示订阅弹窗
     */
    fun checkBindDevicesFlag() {
        // Stores the bind flag like AllowBindDevicesFlagHandler. A sell_flag_window_close_flag
        // equal to 0 is the only value that triggers view.showLoading; other values and a missing
        // key do nothing.
        val observable = storageApi.fetchBindFlag()
        observable.subscribe({
            if (it.has("allow_bind_devices_flag")) {
                val prefs = PreferenceStore.getInstance()
                prefs.edit().putInt("key_allow_bind_devices_flag",
                    it.get("allow_bind_devices_flag").asInt).commit()
            }
            if (it.has("sell_flag_window_close_flag")) {
                if (it.get("sell_flag_window_close_flag").asInt == 0) {
                    view.showLoading()
                }
            }
        }, {
            AppLog.e(
                javaClass.simpleName,
                "检查是否显示订阅弹窗失败----------" + it.localizedMessage
            )
        })
    }

    /**
     * 清除红点标志并发送广播
     */
    fun sendRedDogBroadcast() {
        // Only after the server accepts the flag does it broadcast action_red_dog with the flag
        // false, so listeners hide their marker. Errors go only to BaseObserver.
        val redDogLogic = RedDogApi()
        redDogLogic.sendFlag(null).subscribe(object : BaseObserver<Any>() {
            override fun onNext(data: Any) {
                val intent = Intent("action_red_dog")
                intent.putExtra("key_red_dog_flag", false)
                RedDogSender.getInstance(view.context).sendBroadcast(intent)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
            }
        })
    }

    /**
     * 获取广告信息
     */
    fun fetchAdvInfo() {
        // The advert type value is passed to fetchAdv unchanged.
        val type = 4
        val observable = advApi.fetchAdv(type)
        observable.subscribe(object : BaseObserver<JsonObject>() {
            override fun onError(error: Throwable) {
                super.onError(error)
                AppLog.e("fetchAdvInfo", "体重秤首页广告获取失败：" + error)
            }

            override fun onNext(t: JsonObject) {
                // 请求完成之后，初始化广告信息
                if (t === null) {
                    AppLog.e("fetchAdvInfo", "体重秤首页广告获取信息为空")
                } else {
                    // The response must contain "banner" with "picture"; each missing level is
                    // logged and nothing is shown. A missing jump_link becomes a null link.
                    if (!t.has("banner")) {
                        AppLog.e("fetchAdvInfo", "体重秤首页广告没有对应的banner")
                    } else {
                        val banner = t.getAsJsonObject("banner")
                        if (banner.has("picture")) {
                            val picture = banner.get("picture")?.asString
                            val link = banner.get("jump_link")?.asString
                            view.showAdv(picture, link)
                        } else {
                            AppLog.e("fetchAdvInfo", "体重秤首页广告没有对应的picture")
                        }
                    }
                }
            }
        })
    }

    /**
     * 获取体脂秤离线数据，交给界面处理
     */
    fun uploadScaleMeasurements() {
        // Stored scale records of storage type 1 become ScaleMeasuredBean objects for the view.
        // The seconds timestamp is multiplied by 1000 for Date, e.g. 1600000000 becomes
        // 1600000000000 ms, and the resistance and heart rate values are cut to Int. No stored
        // records returns before the view is touched.
        val measuredDaoList = StorageDao.getStorage(1)
        if (measuredDaoList.isEmpty()) {
            return
        }
        val list = ArrayList<ScaleMeasuredBean>()
        measuredDaoList.forEach {
            val bean = ScaleMeasuredBean()
            val data = TalriMexData()
            data.mac = it.mac
            data.weight = it.weight.toDouble()
            data.measureTime = Date(it.timestamp * 1000L)
            data.resistance50 = it.resistance.toInt()
            data.resistance500 = it.sec_resistance.toInt()
            data.heartRate = it.heart_rate.toInt()
            // The converted data is handed to the bean through quatazaOfitindexo0.
            bean.quatazaOfitindexo0(data)
            list.add(bean)
        }
        // Records are marked as uploaded before the view receives them, so the same batch is not
        // read again by the next call.
        StorageDao.markUploaded(measuredDaoList)
        // 通知UI体脂秤离线数据
        view.showScaleMeasured(list)
    }

    fun getPreferences() = preferences

    /**
     * A null or empty list from the user cache counts as no data.
     */
    fun hasMeasuredData(): Boolean {
        val list = this.userCache.listMeasured()
        return list != null && list.size > 0
    }

    // 获取用户是否允许绑定设备标志位
    fun fetchBindAllowedFlag() {
        // Skipped when logged out, so the stored flag keeps its last value.
        if (!deviceManager.isLoggedIn()) {
            return
        }
        // The flag is stored when present; failures are logged.
        storageApi.fetchBindFlag().subscribe({ AllowBindDevicesFlagHandler(it) }, {
            AppLog.e(javaClass.simpleName, "获取用户是否允许绑定设备标志失败----------" + it.localizedMessage)
        })
    }

    /**
     * Delegates to UploadRepo.syncUser with the user's id and the view's context.
     */
    fun syncUserData(mBabyUser: UserModel) {
        UploadRepo.syncUser(mBabyUser.userId, view.context)
    }

    /**
     * 填充体重、身高、头围的变化内容
     *
     * @param data   婴儿测量数据
     * @param detailModel 数据模型
     */
    fun fillDetailDiffs(data: EvreVikDataModel, detailModel: BabyDetailModel) {
        // Each diff string stays empty unless the current value is positive and an earlier record
        // of that kind exists. The last findRecords argument is 0, 1 and 2 for the weight, height
        // and head branches. Records are sorted newest first and grouped by timestamp, so the
        // first group holds the latest earlier timestamp and its first entry is the baseline.
        var weightDiff = ""
        var heightDiff = ""
        var headlineDiff = ""

        if (data.weight > 0) {
            val records = BabyRecordRepo.findRecords(
                data.userId, data.recordTimestamp, data.timestamp, 0)
            if (records.isNotEmpty()) {
                val mapsOf = records.sortedByDescending { it.timestamp }.groupBy {
                    it.timestamp
                }

                val firstEntry = mapsOf.entries.firstOrNull()
                val secondBaseline = if (firstEntry != null) {
                    AppLog.d("BabyDetailPresenterImpl", "---${firstEntry.key} + \" value:\" + ${firstEntry.value}")
                    firstEntry.value.sortedByDescending { it.timestamp }[0]
                } else {
                    null
                }
                val currentWeight = Units.toDisplayWeight(view.context, data.weight)
                val lastWeight = Units.toDisplayWeight(view.context, secondBaseline!!.weight)
                val weightAdd = view.context.resources.getString(R.string.baby_weight_add)
                val weightRe = view.context.resources.getString(R.string.baby_weight_reduce)
                // Kilograms use toDecimal then trimFloat, with no unit suffix. Pounds use one
                // decimal, and a difference that rounds to "0.0" gives no text; for example, 20.34
                // against 20.31 lb. Other units use two decimals and append the weight unit. Equal
                // values leave the string empty.
                if (Units.isKg()) {
                    val currentKg = Units.toDisplayWeight(view.context, data.weight)
                    val lastKg = Units.toDisplayWeight(view.context, secondBaseline.weight)
                    val differKg = abs(currentKg - lastKg)
                    val differKgString = Format.trimFloat(Format.toDecimal(differKg))
                    if (currentKg > lastKg) {
                        weightDiff = String.format(weightAdd, differKgString)
                    } else if (currentKg < lastKg) {
                        weightDiff = String.format(weightRe, differKgString)
                    }
                } else if (Units.isLb()) {
                    val lbDiffer = Format.trimString(abs(currentWeight - lastWeight).toDouble(), 1)
                    val differLb = lbDiffer != "0.0"
                    if (currentWeight > lastWeight && differLb) {
                        weightDiff = String.format(
                            weightAdd,
                            lbDiffer + Units.getWeightUnit(view.context)
                        )
                    } else if (currentWeight < lastWeight && differLb) {
                        weightDiff = String.format(
                            weightRe,
                            lbDiffer + Units.getWeightUnit(view.context)
                        )
                    }
                } else {
                    val differ = Format.trimString(abs(currentWeight - lastWeight).toDouble(), 2)
                    if (currentWeight > lastWeight) {
                        weightDiff = String.format(
                            weightAdd,
                            differ + Units.getWeightUnit(view.context)
                        )
                    } else if (currentWeight < lastWeight) {
                        weightDiff = String.format(
                            weightRe,
                            differ + Units.getWeightUnit(view.context)
                        )
                    }
                }
            }
        }
        if (data.height > 0) {
            val records = BabyRecordRepo.findRecords(
                data.userId, data.recordTimestamp, data.timestamp, 1)
            if (records.isNotEmpty()) {
                val mapsOf = records.sortedByDescending { it.timestamp }.groupBy {
                    it.timestamp
                }
                val firstEntry = mapsOf.entries.firstOrNull()
                val secondBaseline = if (firstEntry != null) {
                    AppLog.d("BabyDetailPresenterImpl", "---${firstEntry.key} + \" value:\" + ${firstEntry.value}")
                    firstEntry.value.sortedByDescending { it.timestamp }[0]
                } else {
                    null
                }
                val heightAdd = view.context.resources.getString(R.string.baby_height_add)
                val heightRe = view.context.resources.getString(R.string.baby_height_reduce)
                // 判断单位 英寸转换
                val unit = Units.getHeightUnit()
                // In inches both heights are converted from cm and compared to one decimal. A gap
                // that rounds to "0.0" gives no text, as in the cm branch.
                if (unit == "inch") {
                    val lastInch = Format.cmToInch(secondBaseline!!.height)
                    val currentInch = Format.cmToInch(data.height)
                    val inchDiffer = Format.trimString(abs(lastInch - currentInch), 1)
                    val differInch = inchDiffer != "0.0"
                    if (currentInch > lastInch && differInch) {
                        heightDiff = String.format(heightAdd, inchDiffer + unit)
                    } else if (currentInch < lastInch && differInch) {
                        heightDiff = String.format(heightRe, inchDiffer + unit)
                    }
                } else {
                    // Heights are compared in cm; for example, 52.3 against a baseline of 50.0
                    // gives "2.3" plus the unit in the increase text.
                    val differ = Format.trimString(abs(secondBaseline!!.height - data.height).toDouble(), 1)
                    val differHeight = differ != "0.0"
                    if (data.height > secondBaseline.height && differHeight) {
                        heightDiff = String.format(heightAdd, differ + unit)
                    } else if (data.height < secondBaseline.height && differHeight) {
                        heightDiff = String.format(heightRe, differ + unit)
                    }
                }
            }
        }
        if (data.headline > 0) {
            val records = BabyRecordRepo.findRecords(
                data.userId, data.recordTimestamp, data.timestamp, 2)
            if (records.isNotEmpty()) {
                val mapsOf = records.sortedByDescending { it.timestamp }.groupBy {
                    it.timestamp
                }
                val firstEntry = mapsOf.entries.firstOrNull()
                val secondBaseline = if (firstEntry != null) {
                    AppLog.d("BabyDetailPresenterImpl", "---${firstEntry.key} + \" value:\" + ${firstEntry.value}")
                    firstEntry.value.sortedByDescending { it.timestamp }[0]
                } else {
                    null
                }
                val headAdd = view.context.resources.getString(R.string.baby_head_add)
                val headRe = view.context.resources.getString(R.string.baby_head_reduce)
                // 判断单位 英寸转换
                val unit = Units.getHeightUnit()
                // Head circumference uses the height unit and the same one-decimal, skip-"0.0"
                // rule as the height branch.
                if (unit == "inch") {
                    val lastInch = Format.cmToInch(secondBaseline!!.headline)
                    val currentInch = Format.cmToInch(data.headline)
                    val inchDiffer = Format.trimString(abs(lastInch - currentInch), 1)
                    val differInch = inchDiffer != "0.0"
                    if (currentInch > lastInch && differInch) {
                        headlineDiff = String.format(headAdd, inchDiffer + unit)
                    } else if (currentInch < lastInch && differInch) {
                        headlineDiff = String.format(headRe, inchDiffer + unit)
                    }
                } else {
                    val differ = Format.trimString(abs(secondBaseline!!.headline - data.headline).toDouble(), 1)
                    val differHead = differ != "0.0"
                    if (data.headline > secondBaseline.headline && differHead) {
                        headlineDiff = String.format(headAdd, differ + unit)
                    } else if (data.headline < secondBaseline.headline && differHead) {
                        headlineDiff = String.format(headRe, differ + unit)
                    }
                }
            }
        }
        // All three fields are always written, so empty results replace any earlier text on the
        // model.
        detailModel.weightDiff = weightDiff
        detailModel.heightDiff = heightDiff
        detailModel.headlineDiff = headlineDiff
    }

    /**
     * Calls clear on MeasureRepo at type level, not on this presenter's own store instance.
     */
    fun release() {
        MeasureRepo.clear()
    }

    private var firstRefresh: Boolean = false

    /**
     * Holds the comparison record that DeviceInfoObserver passes through setListener.
     */
    private var listener: MeasuredRecord? = null

    private var isInitialized: Boolean = false

    /**
     * 当前测量数据模型
     */
    private var measuredData: MeasuredDataModel? = null

    private var hasAnyData: Boolean = false

    fun setListener(listener: MeasuredRecord?) {
        this.listener = listener
    }

    /**
     * 上传离线数据到服务器
     */
    fun uploadOfflineData(timestamp: Long) {

        // The offline list is read before the login check; a logged-out user or an empty list
        // stops the upload before any network call.
        val offlineDataList = BabyConverter.getOfflineData(timestamp,
            BabyRecordRepo.getOfflineFilter())

        if (!UserApi().isLoggedIn()) {
            return
        }

        if (offlineDataList.isEmpty()) {
            return
        }

        AppLog.e(NewMeasurePresenter::class.java.simpleName, "上传婴儿离线数据 offlineDataList.size= ${offlineDataList.size}")

        // 先逐张上传图片，再上传测量数据
        uploadPictures(offlineDataList, timestamp)
    }

    /**
     * Walks the list by index with a default start of 0. Only pictures that are local existing
     * files (not starting with "http", checked case-insensitively) are uploaded; others are
     * skipped. After the last index the records are saved. If one image upload fails, the chain
     * stops and no record in the batch is saved.
     */
    private fun uploadPictures(measureDataModelList: List<EvreVikDataModel>,
                               timestamp: Long, index: Int = 0) {

        if (index >= measureDataModelList.size) {
            uploadBabyData(measureDataModelList, timestamp)
            return
        }
        val model = measureDataModelList[index]
        val file = File(model.picture)
        if (!model.picture.lowercase(Locale.CHINA).startsWith("http") && file.exists()) {
            val uploader = ImageUploader("oversea-img")
            uploader.lastFile = file
            // The remote filename is set to the same path string that is stored in the record.
            uploader.remoteFilename = model.picture
            uploader.createObservable().subscribe({
                uploadPictures(measureDataModelList, timestamp, index + 1)
            }, {
                AppLog.e(javaClass.simpleName,
                    "上传成长记录[图片]失败----------" + it.localizedMessage)
            })
        } else {
            uploadPictures(measureDataModelList, timestamp, index + 1)
        }
    }

    /**
     * Converts each record to a download bean and inserts them as one batch. Success is only
     * logged, and errors go to BaseObserver.
     */
    private fun uploadBabyData(
        measureDataModelList: List<EvreVikDataModel>, timeStamp: Long) {

        // 保存宝宝测量数据
        val downloadList = ArrayList<DownloadEvreVikDataBean>()
        measureDataModelList.forEach {
            downloadList.add(BabyConverter.toDownloadBean(it))
        }
        UploadRepo.insertMeasuredBatch(downloadList)
            .subscribe(object : BaseObserver<DownloadEvreVikDataBean>() {
                override fun onNext(t: DownloadEvreVikDataBean) {
                    AppLog.e("uploadBabyData",
                        "上传婴儿离线数据成功 size=${measureDataModelList.size} timeStamp=$timeStamp")
                }
            })
    }

    /**
     * 更新婴儿用户的体重和头围
     */
    fun updateMeasuredBodyData(babyId: Long, weight: Float, headline: Float) {
        // A value of 0 means "leave unchanged", so callers can update weight or head circumference
        // alone. The detail is saved locally and converted to a UserModel; if that conversion
        // returns null, the user cache is not updated.
        val detailModel = deviceManager.getUserDataById(babyId)
        if (weight != 0.0f) {
            detailModel.weight = weight
        }

        if (headline != 0.0f) {
            detailModel.headline = headline
        }
        // 本地更新用户数据
        deviceManager.saveData(detailModel)
        // 转换为本地存储用户模型
        val userModel = measuredConverter.toUser(detailModel)
        userModel?.let { AppUsers.saveUser(it) }
    }

    /**
     * 上传未知存储数据
     */
    fun uploadStorageData() {
        // Only runs when logged in. Unknown storage records (type 0) are sent as one Gson JSON
        // array, and nothing is sent when there are none.
        if (!deviceManager.isLoggedIn()) {
            return
        }
        val unKnowList = StorageDao.getStorage(0)
        val list = ArrayList<StorageBean>()
        unKnowList.forEach {
            val bean = StorageBean()
            bean.heartRate = it.heart_rate!!
            bean.mac = it.mac
            bean.resistance = it.resistance!!
            bean.secResistance = it.sec_resistance!!
            bean.resistance20LeftArm = it.resistance20LeftArm.toFloat()
            bean.resistance20RightArm = it.resistance20RightArm.toFloat()
            bean.resistance20Trunk = it.resistance20Trunk.toFloat()
            bean.resistance20LeftLeg = it.resistance20LeftLeg.toFloat()
            bean.resistance20RightLeg = it.resistance20RightLeg.toFloat()
            bean.resistance100LeftArm = it.resistance100LeftArm.toFloat()
            bean.resistance100RightArm = it.resistance100RightArm.toFloat()
            bean.resistance100Trunk = it.resistance100Trunk.toFloat()
            bean.resistance100LeftLeg = it.resistance100LeftLeg.toFloat()
            bean.resistance100RightLeg = it.resistance100RightLeg.toFloat()
            bean.timestamp = it.timestamp!!
            bean.weight = it.weight!!
            list.add(bean)
        }
        if (list.isNotEmpty()) {
            val response = Gson().toJson(list)
            storageApi.upload(response)
                .subscribe(object : BaseObserver<JsonObject?>() {
                    override fun onNext(data: JsonObject) {
                        AppLog.e("uploadStorageData", "上传未知存储数据成功")
                        // 清空数据库数据
                        StorageDao.clearStorage()

                        if (data == null) {
                            return
                        } else {
                            val hasFinishAssignFlag = data.has("finish_assign_flag")
                            val hasKnownMeasurementCount = data.has("known_measurement_count")
                            val hasUnknownMeasurementCount = data.has("unknown_measurement_count")
                            // 检查服务器返回的数据结构有没有问题
                            if (hasFinishAssignFlag && hasKnownMeasurementCount
                                && hasUnknownMeasurementCount
                            ) {
                                val finiAssignFlag = data.get("finish_assign_flag").asInt
                                val knownMeasurementCount = data.get("known_measurement_count").asInt
                                val unknownMeasurementCount = data.get(
                                    "unknown_measurement_count").asInt
                                // When the server reports assignment finished, a positive known
                                // count broadcasts a user update and a positive unknown count
                                // reloads unknown data. Any other flag value retries through
                                // resume() after 2000 ms.
                                if (finiAssignFlag == 1) {
                                    if (knownMeasurementCount > 0) {
                                        // 去刷新数据，发起新的广播事件
                                        view.context.let {
                                            Intents.sendUserUpdate(it, AppUsers
                                                .currentUser!!.id)
                                        }
                                    }
                                    if (unknownMeasurementCount > 0) {
                                        loadUnknownData()
                                    }
                                } else {
                                    // 服务器尚未分配完成，稍后重新刷新
                                    handler.postDelayed({
                                        resume()
                                    }, 2000)
                                }
                            } else {
                                AppLog.e("uploadStorageData", "服务器返回数据结构有误:")
                                AppLog.e("uploadStorageData",
                                    "hasFinishAssignFlag:" + hasFinishAssignFlag)
                                AppLog.e("uploadStorageData",
                                    "hasKnownMeasurementCount:" + hasKnownMeasurementCount)
                                AppLog.e("uploadStorageData",
                                    "hasUnknownMeasurementCount:" + hasUnknownMeasurementCount)
                                return
                            }
                        }

                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        AppLog.e("uploadStorageData", "上传未知存储数据失败：" + error)
                    }
                })
        }
    }

    /**
     * 行动目标逻辑
     */
    fun uploadTargetIfNeeded(userId: Long, target: Boolean, openNotice: Boolean) {
        // Uploads only when the per-user "need upload" preference is true. Only a status_code of
        // "20000" clears it; any other reply or an error keeps it set, so a later call tries
        // again.
        if (!deviceManager.isLoggedIn()) {
            // 只要是未登录的情况下，就不走目标
            return
        }
        val needUpload = preferences.getBoolean("key_target_need_upload$userId", false,
            true)
        if (needUpload) {
            uploadApi.uploadTarget(userId, target, openNotice)
                .subscribe(object : BaseObserver<JsonObject?>() {
                    public override fun onNext(data: JsonObject) {
                        if (data != null) {
                            if (data.has("status_code")
                                && data.get("status_code").asString == "20000") {
                                getPreferences().editUser().putBoolean("key_target_need_upload$userId", false)
                                    .commit()
                            }
                        }
                    }

                    override fun onError(error: Throwable) {

                    }
                })
        }
    }


    /**
     * Lets callers override the flag that onCreate sets.
     */
    fun setInitialized(initialized: Boolean) {
        this.isInitialized = initialized
    }

    /**
     * The checks run in order: remote switch, login, then suppression; any one failing ends the
     * call without a request. Only a bound current user is queried, a null parsed notice shows
     * nothing, and errors are ignored.
     */
    fun ota() {
        if (!RemoteSwitch.isEnabled()) {
            return
        }
        if (!deviceManager.isLoggedIn()) {
            return
        }
        if (OtaChecker.isSuppressed()) {
            return
        }
        val currentUser = AppUsers.currentUser
        if (currentUser != null && currentUser.isBound) {
            advApi.checkOta().subscribe({ json ->
                val notice = OtaChecker.parse(json)
                if (notice != null) {
                    view.showNotice(notice)
                }
            }, {})
        }
    }

    /**
     * 检查当前连接设备是否需要 OTA 升级
     */
    fun checkOtaUpgrade() {
        // Needs a connected device that is not already upgrading, and its stored model must pass
        // isExplicitlySupportJieLiDoubleOTA. The firmware query sends the internal model, the BLE
        // version, 0 and the MAC.
        val connection = ScaleConnection
        val device = connection.getConnectedDevice()
        if (device != null && !connection.isUpgrading()) {
            val deviceModel = deviceRepo.getDeviceByMac(device.address)
            if (!deviceModel.isExplicitlySupportJieLiDoubleOTA()) {
                AppLog.print("不是支持ota的设备")
                return
            }
            advApi.checkFirmware(deviceModel.internalModel,
                device.selleLorInfo.bleVersion, 0, deviceModel.mac)
                .subscribe({ json ->
                    AppLog.print("OTA 检查结果：$json")
                    val statusCode = json.get("status_code")?.asString
                    val upgradeFlag = json.get("upgrade_flag")?.asInt
                    // Only status "20000" is acted on; a null status compares as unequal. An
                    // upgrade_flag of 0 means nothing is shown. Any other value, or a missing
                    // flag, reads the bluetooth_upgrade details and offers the upgrade with the
                    // device's display name.
                    if (statusCode.equals("20000")) {
                        if (upgradeFlag != null && upgradeFlag == 0) {
                            AppLog.print("无需OTA升级")
                            return@subscribe
                        }
                        val upgrade = json.get("bluetooth_upgrade").asJsonObject
                        val upgradeUrl = upgrade.get("upgrade_url").asString
                        val latestVersion = upgrade.get("latest_firmware_version").asInt
                        val otaContent = upgrade.get("ota_content").asString
                        val fileCheckCode = upgrade.get("file_check_code").asString
                        view.showOtaUpgrade(OtaUpgradeInfo(upgradeUrl, latestVersion, otaContent,
                            fileCheckCode, deviceModel.showName))
                    } else {
                        AppLog.print("检查ota失败：code:$statusCode")
                    }
                }, {})
            return
        }
        AppLog.print("device为空 检查ota中断")
    }

    /**
     * 获取未知测量数据
     */
    private fun loadUnknownData() {
        // A null data list is only logged. An empty list is still passed to the view, with the
        // flag set to false, so the view can hide its unknown-data prompt.
        MeasuredDataRepo.fetchUnknown().subscribe(object : BaseObserver<UnknownMeasureData>() {
            override fun onNext(t: UnknownMeasureData) {
                if (t.data == null) {
                    AppLog.d("NewMeasurePresenter", "未知测量数据为null")
                    return
                }
                view.showUnknownData(t.data.size > 0, t.data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                AppLog.d("NewMeasurePresenter", "获取未知测量数据失败")
            }
        })
    }

    /**
     * 发送当前用户的更新事件
     */
    private fun bindCurrentUser() {
        // Sends the same user update broadcast that onCreate sends, and only when a current user
        // exists.
        if (AppUsers.currentUser != null) {
            val user = AppUsers.currentUser
            // 发事件更新一次数据
            view.context.let {
                Intents.sendUserUpdate(it, user!!.userId)
            }
        }
    }
}
