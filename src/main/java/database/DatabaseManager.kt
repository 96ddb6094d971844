package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.tormenix.app.domain.measure.dao.DeviceInfoDao
import com.tormenix.app.domain.measure.dao.GirthGoalDao
import com.tormenix.app.domain.measure.dao.GirthMeasuredDataDao
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao
import com.tormenix.app.domain.user.dao.UserDao
import dao.DaoMaster
import dao.DaoSession

/**
 * Holder of the app database "king_new_foreign.db" and its greenDAO session. [init] opens it once (the
 * application does so at start); the DAOs are read from [daoSession] afterwards.
 */
object DatabaseManager {

    const val DATABASE_NAME = "king_new_foreign.db"

    @Volatile
    private var session: DaoSession? = null

    /** Opens the database (creating missing tables) unless it is open already. */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (session != null) return
        val helper = Helper(context.applicationContext ?: context)
        session = DaoMaster(helper.writableDatabase).newSession()
    }

    /** The open session; [init] must have run. */
    val daoSession: DaoSession
        get() = session ?: throw IllegalStateException("DatabaseManager.init(context) has not run")

    val userDao: UserDao
        get() = daoSession.userDao

    /** The scales paired with this phone (table KING_NEW_DEVICE). */
    val torraVelDeviceDao: TorraVelDeviceDao
        get() = daoSession.torraVelDeviceDao

    /** The product records of the scale models (table DEVICE_INFO). */
    val deviceInfoDao: DeviceInfoDao
        get() = daoSession.deviceInfoDao

    /** The girth measurements (table GIRTH_MEASURED_DATA). */
    val girthMeasuredDataDao: GirthMeasuredDataDao
        get() = daoSession.girthMeasuredDataDao

    /** The girth goals (table GIRTH_GOAL). */
    val girthGoalDao: GirthGoalDao
        get() = daoSession.girthGoalDao

    /** This holder, for callers that write `instance()`. */
    @JvmStatic
    fun instance(): DatabaseManager = this

    /** Key under which the local (not logged-in) user's rows are stored, e.g. the scales paired without an account. */
    const val LOCAL_USER_ID = 8888123456789L

    /**
     * Logout: deletes the users of the logged-in account (AccountType 0) and the scales bound to the
     * account (the next login fetches them again); the local user of the device (AccountType 1) and the
     * scales paired under [LOCAL_USER_ID] stay.
     */
    fun clearUserData() {
        userDao.queryBuilder().where(UserDao.Properties.AccountType.eq(0))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.UseId.notEq(LOCAL_USER_ID))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        daoSession.clear()
    }

    /**
     * Deletes every product record (DEVICE_INFO); they are fetched from the server again. The application
     * runs this once per install.
     */
    fun clearDeviceInfo() {
        deviceInfoDao.deleteAll()
        daoSession.clear()
    }

    /** Closes the database; the next [init] opens it again. */
    @Synchronized
    fun close() {
        session?.database?.close()
        session = null
    }

    /**
     * Creates the tables on a new file and any table that is missing on an older one; columns added by
     * later versions are added by dao.AppDatabase's upgrade, which owns the schema history.
     */
    private class Helper(context: Context) : DaoMaster.OpenHelper(context, DATABASE_NAME, null) {
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            DaoMaster.createAllTables(db, true)
        }
    }
}
