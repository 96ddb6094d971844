package device

import com.google.gson.JsonObject
import com.tormenix.app.measure.model.TorraVelDeviceModel
import io.reactivex.Observable
import repository.DeviceRepository

/**
 * The user's bound scales as the main screen refreshes them: each local binding is sent to the
 * server again ([updateDevice]), then [flush] reads the server's binding list back into the local
 * table.
 */
class DeviceStore {

    private val repository = DeviceRepository()

    fun getDevices(userId: Long): List<TorraVelDeviceModel> = repository.getDevicesByUser(userId)

    fun updateDevice(model: TorraVelDeviceModel): Observable<JsonObject> = repository.saveDevice(model)

    fun flush() = repository.syncDevices()
}
