/*
 * Uploads weight and body-fat measurements to Health Connect. uploadMeasureData checks SDK
 * availability, then takes a single-permit semaphore without waiting, then calls upload once per
 * measure type. Each upload pass skips a type whose permission is missing, drops entries whose
 * value is not positive, maps the rest to records and writes them in one batch. isOpen combines
 * the stored switch, API level 26, SDK availability and at least one granted permission.
 */
package healthconnect

import android.content.Context
import android.os.Build
import com.tormenix.app.measure.model.MeasuredDataModel
import kotlinx.coroutines.sync.Semaphore
import healthconnect.HealthConnectManager
import availability.Availability as SdkStatus
import records.Bodyfat
import records.Weight
import constant.WeightUnit
import config.AppConfig
import logging.AppLog
import com.tormenix.app.base.PreferenceStore

object HealthConnectUploader {
    /**
     * Single permit with tryAcquire: a call arriving while another upload runs returns at once
     * instead of queuing, and its list is not uploaded.
     */
    private val semaphore = Semaphore(1)

    // 记录ID: 包名_用户ID_时间戳
    private fun buildRecordId(
        model: MeasuredDataModel,
        context: Context,
    ) = context.packageName + "_" + model.userId + "_" + model.timeStamp

    private suspend fun <T> upload(
        list: List<MeasuredDataModel>,
        type: MeasureType,
        selector: (MeasuredDataModel) -> Float,
        mapper: (MeasuredDataModel) -> T,
    ) {
        if (!HealthConnectManager.hasPermission(type.permission)) return

        // A zero or negative value leaves that model out for this type only, e.g. weight 70 with
        // bodyfat 0 yields a Weight record but no Bodyfat record.
        val filtered = list.filter { selector(it) > 0 }
        if (filtered.isEmpty()) return

        val list2 = filtered.map(mapper)
        AppLog.info("HealthConnect", "上传Health Connect的数据列表数目：${list2.size}")
        val writeRecords =
            when (type) {
                MeasureType.Weight ->
                    HealthConnectManager.writeWeights(list2.map { it as Weight })
                MeasureType.Bodyfat ->
                    HealthConnectManager.writeBodyfats(list2.map { it as Bodyfat })
            }
        AppLog.info("HealthConnect", "上传Health Connect成功的数据列表数目：${writeRecords.size}")
    }

    // 是否允许对接的开关
    var switchOn: Boolean
        get() = PreferenceStore.getInstance().getBoolean("health_connect_switch", false, true)
        set(f) {
            PreferenceStore.getInstance().edit().putBoolean("health_connect_switch", f).apply()
        }

    // SDK对应的用户ID
    val sdkUserId: Int
        get() = AppConfig.getUserId()

    suspend fun isOpen(context: Context): Boolean {
        if (!switchOn) return false // 开关关闭
        if (Build.VERSION.SDK_INT < 26) return false // API版本太低
        if (HealthConnectManager.getSdkStatus(context) != SdkStatus.AVAILABLE) return false // 是否安装了符合条件的Health Connect

        // Returns true as soon as any one measure type's permission is granted.
        MeasureType.commands().forEach { // 是否允许过权限
            if (HealthConnectManager.hasPermission(it.permission)) {
                return true
            }
        }
        return false // 所有权限都没有允许
    }

    suspend fun uploadMeasureData(
        context: Context,
        list: List<MeasuredDataModel>,
    ) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (HealthConnectManager.getSdkStatus(context) != SdkStatus.AVAILABLE) {
                return
            }
        }

        // 有信号量控制了，不会出现重复上传的情况
        if (!semaphore.tryAcquire()) {
            return
        }
        try {
        upload(
            list,
            MeasureType.Weight,
            { it.weight },
            { Weight(it.weight, it.timeStamp / 1000, sdkUserId, WeightUnit.KG, buildRecordId(it, context)) },
        )
        upload(list, MeasureType.Bodyfat, { it.bodyfat }, { Bodyfat(it.bodyfat, it.timeStamp / 1000, sdkUserId, buildRecordId(it, context)) })
        } finally {
            // Releasing in finally keeps a failed write from holding the permit, which would make
            // every later call return early.
            semaphore.release()
        }
    }
}
