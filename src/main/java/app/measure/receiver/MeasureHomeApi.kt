package app.measure.receiver

import advert.AdvertRepo
import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable
import network.RequestParams
import user.DeviceManager
import users.CurrentUserManager

/**
 * The account-server calls of the measure tab's home page: its advertisement ([fetchAdv], through
 * advert.AdvertRepo) and firmware news for the scales ([checkFirmware] for one scale,
 * [checkOta] for the current user's last bound scale). Firmware questions go to
 * devices/check_firmware.json with internal_model, current_firmware_version, mac and
 * firmware_type (0 = the scale's Bluetooth firmware); the answer holds status_code, upgrade_flag
 * (0 = nothing new) and bluetooth_upgrade {upgrade_url, latest_firmware_version, ota_content,
 * file_check_code}.
 */
class MeasureHomeApi : BaseRepository() {

    private val advertRepo by lazy { AdvertRepo() }

    /** The advertisement of page [type] (4 = the scale's home page). */
    fun fetchAdv(type: Int): Observable<JsonObject> = advertRepo.getBanner(type)

    /** Firmware news for the scale [mac] of model [internalModel] now running [version]. */
    fun checkFirmware(internalModel: String?, version: Int, firmwareType: Int, mac: String?): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val params = RequestParams()
                .putString("internal_model", internalModel ?: "")
                .putInt("current_firmware_version", version)
                .putString("mac", mac ?: "")
                .putInt("firmware_type", firmwareType)
            val answer = ApiClient.getInstance().post(CHECK_FIRMWARE, params)
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.applySchedulers()

    /**
     * Firmware news for the current user's last bound scale (its name added to the answer as
     * show_name); nothing when no scale is bound to the user.
     */
    fun checkOta(): Observable<JsonObject> {
        val user = CurrentUserManager.currentUser ?: return Observable.empty()
        val device = DeviceManager.listDevicesOfUser(user.id).lastOrNull() ?: return Observable.empty()
        val model = DeviceManager.toModel(device)
        return checkFirmware(model.internalModel, model.firmwareVersion ?: 0, 0, model.mac).map { answer ->
            answer.addProperty("show_name", model.showName)
            answer
        }
    }

    companion object {
        const val CHECK_FIRMWARE = "devices/check_firmware.json"

        @JvmStatic
        fun newInstance(): MeasureHomeApi = MeasureHomeApi()
    }
}
