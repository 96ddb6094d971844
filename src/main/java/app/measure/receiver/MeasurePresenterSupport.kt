package app.measure.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer as LiveObserver
import account.BabyRecordRepo
import com.tormenix.app.measure.bean.DownloadEvreVikDataBean
import com.tormenix.app.measure.model.EvreVikDataModel
import io.reactivex.Observer
import mapper.BabyConverter
import broadcast.LocalBroadcaster
import com.google.gson.JsonObject
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.other.image.ImageUploader
import com.tormenix.app.user.model.UserModel
import logging.AppLog
import measuredata.MeasuredDataDao
import measuring.MeasureSettings
import region.RegionConfig
import settings.UnitSettings
import unitconvert.UnitConverter
import user.DeviceManager
import users.CurrentUserManager
import java.io.File

/*
 * The small pieces NewMeasurePresenter (the measure tab's presenter) calls under its own names:
 * the receiver of its second broadcast set, the application context, a receiver registry for
 * presenters, picture upload, and the few questions about users, units and stored measurements
 * that it asks in its own words.
 */


/** Registers and removes a presenter's local-broadcast receivers (app-wide local broadcasts). */
class ReceiverRegistry(private val context: Context) {
    fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcaster.getInstance(context).registerReceiver(receiver, filter)
    }

    fun unregister(receiver: BroadcastReceiver) {
        LocalBroadcaster.getInstance(context).unregisterReceiver(receiver)
    }
}

/** The receiver registry of the presenter's view context. */
fun BasePresenter<*>.rxManager(): ReceiverRegistry = ReceiverRegistry(view.context)

/** Upload of a picture the user took (growth records): through the app's image upload. */
object MediaImageUtils {
    /**
     * Uploads the picture at [path]. With [customKey] the file is stored under its local path as
     * the key (else the server names it); [oversea] picks the overseas image space. [onUploaded]
     * gets the server's answer (its "key" is the stored name); failures are logged.
     */
    @JvmStatic
    fun uploadImageCustomKey(path: String, customKey: Boolean, oversea: Boolean, onUploaded: (JsonObject) -> Unit) {
        val uploader = ImageUploader(if (oversea) ImageUploader.QI_NIU_OVERSEA_IMG else ImageUploader.NAME_SPACE_YOLANDA)
        uploader.lastFile = File(path)
        if (customKey) uploader.remoteFilename = path
        uploader.createObservable().subscribe({ onUploaded(it) }, {
            AppLog.e("MediaImageUtils", "upload failed: " + it.localizedMessage)
        })
    }
}

/** Observes for as long as the app runs (the measure tab's presenter lives with the app). */
fun <T> LiveData<T>.observeForeverCompat(onChanged: (T) -> Unit) {
    observeForever(LiveObserver { onChanged(it) })
}

// ---- users

/** The current user (Java-style name). */
fun CurrentUserManager.getCurrentUser(): UserModel? = currentUser

/** Whether an account is signed in and [user] is one of its users. */
fun CurrentUserManager.isUserLoggedIn(user: UserModel?): Boolean = user != null && isLoggedIn

/**
 * Whether [user]'s account is being moved to the other app. Only accounts of the domestic server
 * move; this build talks to the overseas server (RegionConfig), so none does.
 */
fun CurrentUserManager.isMigration(user: UserModel): Boolean = RegionConfig.isDomesticServer() && user.serverId > 0

/** The id the server knows the user by. */
fun UserModel.getRoleServerId(): Long = serverId

/** Whether a scale is bound to the user. */
val UserModel.isBound: Boolean get() = DeviceManager.listDevicesOfUser(id).isNotEmpty()

/**
 * Whether the measuring session has already worked out the finished measurement for this user
 * (kept by [MeasureSettings] for the session).
 */
var UserModel.afterCalculate: Boolean
    get() = MeasureSettings.isCalculated(id)
    set(value) = MeasureSettings.setCalculated(id, value)

// ---- units

/** A weight (kg) in the weight unit the user chose: kg, lb, or stones for st and st:lb. */
fun UnitSettings.toDisplayWeight(context: Context, kg: Float): Float = when {
    isKg() -> kg
    isStoneUnit() -> UnitConverter.toStones(kg)
    else -> UnitConverter.toPounds(kg)
}


/** The measured-data store itself (Java-style access). */
fun MeasuredDataDao.getInstance(): MeasuredDataDao = this

/** The user holder itself (Java-style access). */
fun CurrentUserManager.getInstance(): CurrentUserManager = this

/** The current user's stored measurements (empty without a current user). */
fun CurrentUserManager.listMeasured(): List<MeasuredDataModel> {
    val user = currentUser ?: return emptyList()
    return MeasuredDataDao.getAllByUser(user.id)
}

// ---- growth records

/**
 * Sends the growth records [records] to the server (account.BabyRecordRepo); [observer] gets the
 * server's answer.
 */
fun EvreVikDataModel.uploadGrowth(records: List<EvreVikDataModel>, observer: Observer<in DownloadEvreVikDataBean>) {
    BabyRecordRepo.insertMeasuredBatch(records.map { BabyConverter.toDownloadBean(it) }).subscribe(observer)
}
