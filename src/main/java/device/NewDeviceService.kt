/*
 * Requests a device's model from a remote endpoint by MAC address, and picks the request
 * parameters by whether that MAC is already stored in the local device table. The Api interface is
 * created from retrofit() through apiProvider. Each call passes through
 * ThreadSchedulers.applySchedulers before it is returned.
 */
package device

import com.google.gson.JsonObject
import com.tormenix.app.base.NetworkService
import com.tormenix.app.base.ThreadSchedulers
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao
import database.DaoManager
import o0Oo00o.OooOOO_2
import o0Oo00o.o0OOO0o_2
import oo0ooO.quatazaOfitindex0Oo0_2

object NewDeviceService : NetworkService<NewDeviceService.Api>() {
    interface Api {

        @OooOOO_2("devices/get_model.json")
        fun getDeviceModel(@o0OOO0o_2("mac") mac: String, @o0OOO0o_2("link_status") version: String?, @o0OOO0o_2("start_time") timestamp: String?): quatazaOfitindex0Oo0_2<JsonObject>

        @OooOOO_2("http://service.example")
        fun fetchBase(): quatazaOfitindex0Oo0_2<JsonObject>
    }

    override fun apiProvider(): () -> Api = {
        retrofit().create(Api::class.java)
    }

    val torraVelDeviceDao by lazy {
        DaoManager.daoSession().torraVelDeviceDao
    }

    fun fetchModel(mac: String): quatazaOfitindex0Oo0_2<JsonObject> {
        val existing = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).build().unique()
        // A stored MAC sends only the MAC. An unknown MAC also sends link_status "1" and the
        // current time in whole seconds, so 1234567 ms becomes "1234".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        return if (existing != null) {
            ThreadSchedulers.applySchedulers(api().getDeviceModel(mac, null, null))
        } else {
            ThreadSchedulers.applySchedulers(api().getDeviceModel(mac, "1", timestamp))
        }
    }

    fun fetchBase(): quatazaOfitindex0Oo0_2<JsonObject> {
        return ThreadSchedulers.applySchedulers(api().fetchBase())
    }
}
