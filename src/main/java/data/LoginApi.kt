package data

import api.ApiClient
import app.measure.receiver.KnockDoorBean
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable
import network.RequestParams
import region.RegionConfig
import remote.RemoteSwitch

/**
 * Account-server questions the measure tab asks when it starts: the firmware-news switch
 * ([queryOtaVersion]) and, for accounts that move to the other app, the phone number and the
 * records waiting there ([migrationPhone], [migrationRecord]).
 *
 * Paths (relative to the base URL): devices/show_ota_config.json answers ota_flag (1 = look for
 * firmware news); users/show_migration_phone.json answers phone; users/list_migration_records.json
 * answers records_ary.
 */
class LoginApi : BaseRepository() {

    /** Reads the server's firmware-news switch and keeps it (remote.RemoteSwitch); emits the answer. */
    fun queryOtaVersion(): Observable<JsonObject> = request(OTA_CONFIG).doOnNext { answer ->
        val flag = answer.get("ota_flag")
        RemoteSwitch.setEnabled(flag != null && !flag.isJsonNull && flag.asInt == 1)
    }

    /**
     * The phone number of the account that moves to the other app, or null when there is nothing
     * to ask: accounts move only on the domestic server, and this build talks to the overseas one.
     */
    fun migrationPhone(): Observable<String>? {
        if (!RegionConfig.isDomesticServer()) return null
        return request(MIGRATION_PHONE).map { answer ->
            val phone = answer.get("phone")
            if (phone == null || phone.isJsonNull) "" else phone.asString
        }
    }

    /** The records of the moving account that wait in the other app. */
    fun migrationRecord(): Observable<List<KnockDoorBean>> = request(MIGRATION_RECORDS).map { answer ->
        val records = answer.getAsJsonArray("records_ary")
        records?.filter { it.isJsonObject }?.map { KnockDoorBean(it.asJsonObject) } ?: emptyList()
    }

    private fun request(path: String): Observable<JsonObject> = Observable.create<JsonObject> { emitter ->
        val answer = ApiClient.getInstance().get(path, RequestParams())
        if (answer != null) emitter.onNext(answer)
        emitter.onComplete()
    }.applySchedulers()

    companion object {
        const val OTA_CONFIG = "devices/show_ota_config.json"
        const val MIGRATION_PHONE = "users/show_migration_phone.json"
        const val MIGRATION_RECORDS = "users/list_migration_records.json"
    }
}
