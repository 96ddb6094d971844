package user

import app.measure.mapping.DeviceInfoMapper
import app.measure.mapping.TorraVelDeviceMapper
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.TorraVelDeviceModel
import database.DatabaseManager
import entity.KingNewDevice
import source.ProductInfoSource
import de.greenrobot.dao.query.QueryBuilder
import java.util.Date

/**
 * The scales paired with this phone (table KING_NEW_DEVICE through [TorraVelDeviceDao]). A scale is
 * saved when it is paired, listed, looked up by MAC and deleted when it is unbound.
 *
 * Rows are split by owner as the device repository does: while a user is logged in only the rows of
 * the account are seen (user id other than [DatabaseManager.LOCAL_USER_ID]); without a login only the
 * rows paired for the local user. Rows whose upload status is [STATUS_UNBINDING] (being unbound) are
 * never seen.
 */
class DeviceManager {

    companion object {

        /** Upload status of a row saved on the phone only. */
        const val STATUS_LOCAL = 0

        /** Upload status of a row the server knows as bound. */
        const val STATUS_BOUND = 2

        /** Upload status of a row that is being unbound. */
        const val STATUS_UNBINDING = -1

        /** General preference holding the MAC of the scale in use. */
        const val KEY_CURRENT_DEVICE = "current_device"

        private val dao: TorraVelDeviceDao
            get() = DatabaseManager.torraVelDeviceDao

        /** True when the current side (account or local user) has at least one paired scale. */
        @JvmStatic
        fun hasDevice(): Boolean = visibleQuery().count() > 0

        /** The paired scales of the current side, in pairing order. */
        @JvmStatic
        fun listDevices(): List<KingNewDevice> =
            visibleQuery().orderAsc(TorraVelDeviceDao.Properties.BindTime, TorraVelDeviceDao.Properties.Id).list()

        /** The paired scales bound to [userId] (any side), in pairing order. */
        @JvmStatic
        fun listDevicesOfUser(userId: Long): List<KingNewDevice> =
            notUnbinding(dao.queryBuilder()).where(TorraVelDeviceDao.Properties.UseId.eq(userId))
                .orderAsc(TorraVelDeviceDao.Properties.BindTime, TorraVelDeviceDao.Properties.Id).list()

        /** The scale paired last on the current side, or null. */
        @JvmStatic
        fun lastDevice(): KingNewDevice? =
            visibleQuery().orderDesc(TorraVelDeviceDao.Properties.BindTime, TorraVelDeviceDao.Properties.Id)
                .limit(1).unique()

        /** The paired scale with this MAC on the current side, or null. */
        @JvmStatic
        fun findByMac(mac: String?): KingNewDevice? {
            if (mac.isNullOrEmpty()) return null
            return visibleQuery().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).limit(1).unique()
        }

        /**
         * Saves a newly paired scale for [userId]: any earlier row with the same MAC is replaced. A missing
         * bind time becomes now, a missing upload status [STATUS_LOCAL], a missing device type 0.
         */
        @JvmStatic
        fun saveDevice(device: KingNewDevice, userId: Long): KingNewDevice {
            val mac = device.mac ?: throw IllegalArgumentException("a paired scale needs a MAC")
            dao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            device.id = null
            device.userId = userId
            if (device.bindTime == null) device.bindTime = Date()
            if (device.uploadStatus == null) device.uploadStatus = STATUS_LOCAL
            if (device.deviceType == null) device.deviceType = 0
            dao.insert(device)
            return device
        }

        /** Saves a scale paired without an account, under [DatabaseManager.LOCAL_USER_ID]. */
        @JvmStatic
        fun saveLocalDevice(device: KingNewDevice): KingNewDevice = saveDevice(device, DatabaseManager.LOCAL_USER_ID)

        /** Deletes every row of the scale with this MAC; returns how many there were. */
        @JvmStatic
        fun deleteDevice(mac: String?): Int {
            if (mac.isNullOrEmpty()) return 0
            val rows = dao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).list()
            dao.deleteInTx(rows)
            return rows.size
        }

        /**
         * The product settings of the scales bound to [userId], one per scale in pairing order: the stored
         * product record of its model, or the default settings of that model when none is stored.
         */
        @JvmStatic
        fun fetchDeviceInfos(userId: Long): List<DeviceInfoModel> {
            val products = ProductInfoSource()
            val mapper = DeviceInfoMapper()
            return listDevicesOfUser(userId).map { device ->
                mapper.toModel(products.findRecord(device.scaleName, device.internalModel))
                    ?: DeviceInfoModel.defaultModel(device.scaleName, device.internalModel)
            }
        }

        /**
         * The scale in use, as a model with its product settings: the bound scale whose MAC is kept under
         * [KEY_CURRENT_DEVICE] (general preferences), else the first bound scale of the current side, whose
         * MAC is then kept; null when no scale is bound.
         */
        @JvmStatic
        fun currentDevice(): TorraVelDeviceModel? {
            val prefs = PreferenceStore.getInstance()
            findByMac(prefs.getString(KEY_CURRENT_DEVICE, "", true))?.let { return toModel(it) }
            val first = visibleQuery().orderAsc(TorraVelDeviceDao.Properties.BindTime, TorraVelDeviceDao.Properties.Id)
                .limit(1).unique() ?: return null
            prefs.getEditor().putString(KEY_CURRENT_DEVICE, first.mac).apply()
            return toModel(first)
        }

        /**
         * True when the server announced newer firmware for this scale (ota.FirmwareNews, recorded
         * when the measure page hears of an upgrade) than the firmware it reports (firmwareVersion,
         * unknown counts as 0); false without a scale.
         */
        @JvmStatic
        fun needsUpgrade(device: TorraVelDeviceModel?): Boolean {
            if (device == null) return false
            val latest = ota.FirmwareNews.latestVersion(device.mac)
            return latest > 0 && latest > (device.firmwareVersion ?: 0)
        }

        /** [needsUpgrade] for the scale in use ([currentDevice]). */
        @JvmStatic
        fun hasNewFirmware(): Boolean = needsUpgrade(currentDevice())

        /** The bound scale with this MAC as a model with its product settings, or null. */
        @JvmStatic
        fun findModelByMac(mac: String?): TorraVelDeviceModel? = findByMac(mac)?.let { toModel(it) }

        /**
         * The model of a stored scale, with the product settings of its model attached (the stored record,
         * else the defaults of the model).
         */
        @JvmStatic
        fun toModel(device: KingNewDevice): TorraVelDeviceModel {
            val model = TorraVelDeviceMapper().convert(device)
            model.deviceInfo = DeviceInfoMapper().toModel(
                ProductInfoSource().findRecord(device.scaleName, device.internalModel))
                ?: DeviceInfoModel.defaultModel(device.scaleName, device.internalModel)
            return model
        }

        /** Deletes every row of the current side (before the server's list replaces them); returns how many. */
        @JvmStatic
        fun clearDevices(): Int {
            val rows = sideQuery().list()
            dao.deleteInTx(rows)
            return rows.size
        }

        private fun notUnbinding(query: QueryBuilder<KingNewDevice>) = query.whereOr(
            TorraVelDeviceDao.Properties.UploadStatus.isNull(),
            TorraVelDeviceDao.Properties.UploadStatus.notEq(STATUS_UNBINDING))

        private fun visibleQuery() = notUnbinding(sideQuery())

        /** Rows of the current side: the account's while logged in, else the local user's. */
        private fun sideQuery() = dao.queryBuilder().apply {
            if (UserManager().isLoggedIn()) {
                where(TorraVelDeviceDao.Properties.UseId.notEq(DatabaseManager.LOCAL_USER_ID))
            } else {
                where(TorraVelDeviceDao.Properties.UseId.eq(DatabaseManager.LOCAL_USER_ID))
            }
        }
    }
}
