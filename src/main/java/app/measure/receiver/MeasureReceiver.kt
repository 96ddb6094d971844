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
import entity.BabyData
import com.tormenix.app.base.PreferenceStore
import service.UserService
import dao.BabyDataDao
import health.HealthSyncManager
import health.RetrieveStepFourBinding
import dialogs.MeasuredDataDialog
import dialogs.NewDeviceDialog

class MeasureReceiver {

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
        override fun onSyncResult(syncResult: Int, syncDatas: MutableList<RetrieveStepFourBinding>?) {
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

    object UserServiceFactory : () -> UserService {
        override fun invoke(): UserService {
            return UserService()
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
