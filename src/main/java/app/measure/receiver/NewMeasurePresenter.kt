package app.measure.receiver

import users.CurrentUserManager as UserManager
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
import app.measure.mapping.MeasureMapper
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.user.model.UserModel
import data.LoginApi
import data.MeasureDbHelper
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

internal class NewMeasurePresenter(private val measureView: MeasureView) {
    class MeasureDataReceiver(
        private val measureView: MeasureView,
        private val presenter: NewMeasurePresenter
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            if (action == AppActions.userDataChanged() || action == AppActions.userDataUpdated()) {
                //数据变化
                val userId = intent.getLongExtra("key_user_id", 0)
                val currentUser = UserManager.currentUser ?: return
                // Broadcasts for any user other than the current one are ignored. A missing extra
                // reads as 0.
                if (userId != currentUser.userId) return
                measureView.hideLoading()
                AppLog.debug(
                    "NewMeasurePresenter",
                    "收到数据变化广播"
                )
                // The first-refresh state is cleared before refreshing, so a later sync hides the
                // loading view rather than showing it.
                presenter.isFirstRefresh = false
                presenter.refreshLatestData(true)
            } else if (action == "action_measure_fragment_vs_item_change") {
                // This flag and timestamp are read on the next refreshLatestData. A missing extra
                // leaves lastTimestamp at 0.
                presenter.isVsItemChange = true
                presenter.lastTimestamp = intent.getLongExtra(
                    "key_measure_fragment_vs_server_id",
                    0
                )
            } else if (action == "action_user_list_update") {
                measureView.hideLoading()
            } else if (action == "action_send_unknown_measure") {
                // Unknown results are shown first, then a sync starts. The sync is skipped while
                // one is already flagged.
                presenter.sendUnknownMeasure(true)
                presenter.syncMeasures()
            } else if (action == "action_send_known_measure") {
                presenter.sendKnownMeasure()
            } else if (action == "broadcast_measure_data_remark_update") {
                presenter.refreshLatestData(false)
            }
        }
    }

    private var isRefresh = false
    var lastTimestamp = 0L
    var isVsItemChange = false
    var isFirstRefresh = true
    private var measureReceiver: MeasureDataReceiver? = null
    val userListRepository: UserListRepository by lazy(UserListRepositorySupplier)

    // region 数据模型
    private val measureStore by lazy(MeasureStoreSupplier)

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

    private val queueManager by lazy(MeasureQueueSupplier)
    // endregion

    fun measureSettings(): MeasureSettings {
        return measureSettings
    }

    private val measureSettings by lazy(MeasureSettingsSupplier)


    val loginApi by lazy(LoginApiSupplier)

    /**
     * The receiver is registered as soon as the presenter is built, and an OTA version query
     * starts right away.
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

        checkOtaConfig()
    }

    /**
     * 发送未知用户测量结果
     */
    private fun sendUnknownMeasure(
        isAutoClose: Boolean
    ) {
        // Measurements are copied in descending sortIndex order; sortIndex 1, 3, 2 becomes 3, 2,
        // 1.
        val unknownWeightList: List<MeasureEntity> =
            ArrayList<MeasureEntity>(sortMeasureDesc(measureStore().newWeightList))
        // With nothing to show, the animations keep running and no finish screen is raised.
        if (unknownWeightList.size == 0) return
        if (isAutoClose) {
            measureView.stopScreenAnimation()
            measureView.stopVsAnimation()
        }
        measureSettings().onShowMeasureFinish(
            measureResult = unknownWeightList,
            needOpeationService = isAutoClose,
            isKnownUser = false,
            userId = 0
        )
    }

    internal object AllowBindDevicesFlagHandler : (JsonObject) -> Unit {
        override fun invoke(json: JsonObject) {
            if (json.has("allow_bind_devices_flag")) {
                // The flag is written only when the key is present. commit writes synchronously.
                PreferenceStore.getInstance().editor()
                    .putInt("key_allow_bind_devices_flag", json["allow_bind_devices_flag"].asInt)
                    .commit()
            }
        }
    }

    fun uploadRecords(
        records: List<EvreVikDataModel>,
        userId: Long,
    ) {
        uploadRecords(records, userId, 0)
    }

    /**
     * The receiver registered in init stays live until this runs. A second call does nothing.
     */
    fun unBindMeasureReceiver() {
        if (measureReceiver != null) {
            LocalBroadcastManager.getInstance(ContextKeeper.appContext())
                .unregisterReceiver(measureReceiver!!)
            measureReceiver = null
        }
    }

    fun syncMeasures() {
        // This is a re-entry guard. Nothing starts while a refresh is flagged or the loading view
        // is up.
        if (isRefresh || measureView.isLoading()) return
        // Only the first sync shows the loading view; later syncs hide it instead.
        if (!isFirstRefresh) measureView.hideLoading()
        else measureView.showLoading()
        isFirstRefresh = false
        isRefresh = true
        // The old timer is cancelled before a new one starts, so only one background refresh stays
        // pending.
        syncManager.cancelTimer()
        syncManager.startTimerSafely{
            AppLog.info(NewMeasurePresenter::class.java.simpleName, "同步父类几个数据")
            syncManager.refreshLatestDataInBackground()
        }
    }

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
        val model = records[index]
        MediaImageUtils.uploadImageCustomKey(
            model.picture, true, true, UploadPictureCallback(
                model, this, records, userId, index
            )
        )
    }


    fun refreshLatestData(isAutoClose: Boolean) {
        // The known-user path runs when a VS item change is pending or users exist. Otherwise the
        // user list is reloaded and unknown measurements are shown.
        if (isVsItemChange || (userListRepository != null && !userListRepository
                .isUserListEmpty)) {
            sendKnownMeasure()
        } else {
            if (userListRepository != null) {
                userListRepository.refresh()
            }
            sendUnknownMeasure(isAutoClose)
        }
        // The VS flag is cleared after every refresh, so one change broadcast affects only the
        // next refresh.
        isVsItemChange = false
    }

    private fun checkOtaConfig() {
        // A successful result is ignored. Failures are only logged.
        loginApi.queryOtaVersion().subscribe(
            {}, {
                AppLog.error("检查ota失败：${it.message}")
            }
        )
    }

    val measuringList = MutableLiveData<List<MeasureEntity>>()
    val weightChange = MutableLiveData<Triple<Float, Int, Boolean>>()
    val measureType = MutableLiveData<MeasureEntity.MeasureType>()
    var currentMeasureType: MeasureEntity.MeasureType = MeasureEntity.MeasureType.None
        set(value) {
            // Setting the same type again posts nothing. postValue hands delivery to the main
            // thread, so observers see the change later, not within this setter.
            if (field == value) return
            field = value
            measureType.postValue(value)
        }
    var currentWeight = 0f

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block has to stay
     * below the LiveData declarations above, or it would observe fields that are still null.
     */
    init {
        measuringList.observeForever { list: List<MeasureEntity> ->
            measureView.showMeasuringResult(
                list,
                currentWeight,
                !userListRepository.isUserListEmpty
            )
        }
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
        // Every user-list change re-runs sync, the background-location check and the migration
        // check.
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

    @SuppressLint("CheckResult")
    private fun checkShowMigrationDialog() {
        // A null observable means nothing is subscribed. A phone that fails the mobile-number
        // check ends in MigrationErrorHandler, which only logs.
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

    private fun migrationRecord(): Observable<List<KnockDoorBean>> {
        val currUser = UserManager.currentUser
        // Without a current user, or for a non-migration account, this ends as an error and no
        // dialog is shown.
        if (currUser == null || !UserManager.isMigration(currUser)) return Observable.error<List<KnockDoorBean>>(
            RuntimeException("当前不属于迁移账号")
        )
        return loginApi.migrationRecord()
    }

    /**
     * 发送已知用户测量数据
     */
    private fun sendKnownMeasure() {
        val measureDataModel: MeasureEntity? = measureStore().sendMeasureItem
        // A synthetic entry for the current new user is built only when no item is already
        // pending. If there is no such user, nothing happens.
        if (measureDataModel == null) {
            val user: UserModel = userListRepository.currentNewUser ?: return
            // The flag is reset so the final handling recalculates for this user.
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

    class UploadGrowthObserver(
        private val records: List<EvreVikDataModel>,
        private val userId: Long,
        context: Context?
    ) : BaseObserver<DownloadEvreVikDataBean>(context) {
        override fun onNext(data: DownloadEvreVikDataBean) {
            super.onNext(data)
            // Entities and weights are saved only when the response carries growth records.
            if (data.growthRecords != null) {
                for (growthRecord in data.growthRecords) {
                    val entity = MeasureMapper.toEntity(growthRecord)
                    // Rows arriving from the server are stored with both status fields set to 1.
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

        override fun onError(e: Throwable) {
            super.onError(e)
            AppLog.info(
                UploadGrowthObserver::class.java.simpleName,
                "上传成长记录失败----------" + e.localizedMessage
            )
        }
    }

    internal class UploadPictureCallback(
        private val model: EvreVikDataModel,
        private val presenter: NewMeasurePresenter,
        private val records: List<EvreVikDataModel>,
        private val userId: Long,
        private val index: Int
    ) : (JsonObject) -> Unit {
        override fun invoke(data: JsonObject) {
            // The returned key replaces the local picture value before the next step, so the final
            // growth submission carries the uploaded keys.
            model.picture = data["key"].asString
            AppLog.info(
                presenter.javaClass.simpleName,
                "上传成长记录[图片]成功---------" + model.picture
            )
            presenter.uploadRecords(records, userId, index + 1)
        }
    }

    companion object {
        fun sortMeasureDesc(
            oldList: List<MeasureEntity>
        ): List<MeasureEntity> {
            return oldList.sortedByDescending(
                MeasureEntity::sortIndex
            )
        }
    }

    internal object HandlerSupplier : () -> Handler {
        /**
         * Returning false passes every message on to Handler.handleMessage.
         */
        private fun onHandleMessage(msg: Message): Boolean = false
        override fun invoke(): Handler = Handler(this::onHandleMessage)
    }

    internal object MigrationErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            AppLog.error("checkShowMigrationDialog 获取失败 => $it")
        }
    }

    internal object UserListRepositorySupplier : () -> UserListRepository {
        override fun invoke() = UserListRepository()
    }

    class TimestampDescendingComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            // The arguments are swapped, so larger timestamps sort first.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    class SortIndexDescendingComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            // The arguments are swapped, so larger sortIndex values sort first.
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    class HighestSortIndexComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    class LatestTimestampComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    class ReverseSortIndexComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }

    class SortIndexReversedComparator<T> : Comparator<MeasureEntity> {
        override fun compare(o1: MeasureEntity, o2: MeasureEntity): Int {
            return compareValues(o2.sortIndex, o1.sortIndex)
        }
    }
}
