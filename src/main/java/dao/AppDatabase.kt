/*
 * Builds and migrates the app's local SQLite database and exposes the DAO session that the rest of
 * the app reads and writes through. Callers must run initialize first. It opens the database
 * through UpgradeHelper, which lets the platform call onUpgrade when the stored schema version is
 * older, and then wraps the open database in a DaoMaster session. onUpgrade either wipes and
 * recreates everything, or adds missing tables and columns one at a time. It uses the private
 * table builders and the hasColumn and hasTable probes declared on the enclosing object. The
 * remaining public methods hand work to the session, to a lazily built ScaleRecordStore, or to
 * SyncController.
 */
package dao

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import logging.AppLog
import repository.ScaleRecordStore
import repository.SyncController

import com.tormenix.app.base.PreferenceStore

/**
 * A singleton object, so the one daoSession is shared by every caller in the process.
 * UpgradeHelper is nested inside it, which is what lets the helper call the private create and
 * probe methods below.
 */
object AppDatabase {
    /**
     * Set only by initialize; reading it, for example through clearRecords, before initialize has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var daoSession: DaoSession
    /**
     * Built on the first call to refreshStore, not when the object loads, so the store is never
     * constructed unless a reload is asked for.
     */
    private val scaleRecordStore by lazy {
        ScaleRecordStore()
    }

    // 新建 "宝宝身长体重数据" 表
    private fun createBabyMeasuredData(db: SQLiteDatabase) {
        // Runs only from onUpgrade when hasTable finds no BABY_MEASURED_DATA. A second run would
        // fail because the statement has no IF NOT EXISTS, so callers must probe first.
        db.execSQL("CREATE TABLE \"BABY_MEASURED_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"GROWTH_RECORD_ID\" INTEGER,"
                + "\"USER_ID\" INTEGER,"
                + "\"TIMESTAMP\" INTEGER,"
                + "\"RECORD_TIMESTAMP\" INTEGER,"
                + "\"PICTURE\" TEXT,"
                + "\"WEIGHT\" REAL,"
                + "\"HEIGHT\" REAL,"
                + "\"HEADLINE\" REAL,"
                + "\"ONLINE_TYPE\" INTEGER,"
                + "\"MAC\" REAL,"
                + "\"STATE\" INTEGER);")
    }

    //新建 "三围数据" 表
    private fun createGirthMeasuredData(db: SQLiteDatabase) {
        // Creates only the base girth columns. The right-side limbs, WHR, abdomen and custom slots
        // are added later in onUpgrade by separate ALTER blocks. A table made here during an
        // upgrade therefore gets those columns in the same pass, because their probes run
        // afterwards and find them missing.
        db.execSQL("CREATE TABLE \"GIRTH_MEASURED_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"GIRTH_ID\" INTEGER,"
                + "\"USER_ID\" INTEGER,"
                + "\"TIME_STAMP\" INTEGER,"
                + "\"TIME_ZONE\" TEXT,"
                + "\"MAC\" TEXT,"
                + "\"SCALE_NAME\" TEXT,"
                + "\"INTERNAL_MODEL\" TEXT,"
                + "\"NECK_VALUE\" REAL,"
                + "\"NECK_UNIT\" INTEGER,"
                + "\"SHOULDER_VALUE\" REAL,"
                + "\"SHOULDER_UNIT\" INTEGER,"
                + "\"ARM_VALUE\" REAL,"
                + "\"ARM_UNIT\" INTEGER,"
                + "\"CHEST_VALUE\" REAL,"
                + "\"CHEST_UNIT\" INTEGER,"
                + "\"WAIST_VALUE\" REAL,"
                + "\"WAIST_UNIT\" INTEGER,"
                + "\"HIP_VALUE\" REAL,"
                + "\"HIP_UNIT\" INTEGER,"
                + "\"THIGH_VALUE\" REAL,"
                + "\"THIGH_UNIT\" INTEGER,"
                + "\"CALF_VALUE\" REAL,"
                + "\"CALF_UNIT\" INTEGER,"
                + "\"STATUS_TYPE\" INTEGER,"
                + "\"ONLINE_TYPE\" INTEGER);")
    }

    // 新建"围度目标" 表
    private fun createGirthGoal(db: SQLiteDatabase) {
        // Called when the GIRTH_GOAL_ID probe fails, which includes the case where the table does
        // not exist at all. Like the other builders it has no IF NOT EXISTS guard.
        db.execSQL("CREATE TABLE \"GIRTH_GOAL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"GIRTH_GOAL_ID\" INTEGER,"
                + "\"USER_ID\" INTEGER,"
                + "\"GIRTH_TYPE\" TEXT,"
                + "\"SETUP_GOAL_AT\" INTEGER,"
                + "\"GOAL_VALUE\" REAL,"
                + "\"GOAL_UNIT\" INTEGER,"
                + "\"INITIAL_VALUE\" REAL,"
                + "\"INITIAL_UNIT\" INTEGER,"
                + "\"FINISH_GOAL_AT\" INTEGER,"
                + "\"FINISH_VALUE\" REAL,"
                + "\"FINISH_UNIT\" INTEGER,"
                + "\"STATUS\" INTEGER);")
    }

    /**
     * Removes every row of the girth goal table through its DAO and touches no other table. It
     * needs initialize to have set daoSession.
     */
    fun clearRecords() {
        daoSession.girthGoalDao.deleteAll()
    }

    /**
     * The first call also constructs the lazy store before reloading it.
     */
    fun refreshStore() {
        scaleRecordStore.reload()
    }

    /**
     * Delegates straight to SyncController and does not use daoSession.
     */
    fun sync() {
        SyncController.sync()
    }

    //新建连接对象信息表
    private fun createScaleUserInfo(db: SQLiteDatabase) {
        // INDEX and KEY are SQL keywords, so they need the double quotes to be read as column
        // names. METHOD is not part of this statement; the SCALE_USER_INFO probe in onUpgrade adds
        // it afterwards.
        db.execSQL("CREATE TABLE \"SCALE_USER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"SCALE_USER_ID\" TEXT,"
                + "\"USER_ID\" TEXT,"
                + "\"MAC\" TEXT,"
                + "\"INDEX\" INTEGER,"
                + "\"KEY\" INTEGER,"
                + "\"HAS_UPLOAD\" INTEGER);")
    }

    // 新建秤密钥信息表
    private fun createScaleSecretInfo(db: SQLiteDatabase) {
        // Holds one SECRET_KEY text value per row alongside USER_ID and MAC. Only its creation is
        // shown here.
        db.execSQL("CREATE TABLE \"SCALE_SECRET_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT,"
                + "\"MAC\" TEXT,"
                + "\"SECRET_KEY\" TEXT);")
    }

    // 新建存储数据表
    private fun createStorageData(db: SQLiteDatabase) {
        // Every measurement column is declared TEXT here. RECEIVE and the eight-electrode columns
        // are appended later by ALTER statements in onUpgrade, which run after this table is
        // guaranteed to exist.
        db.execSQL("CREATE TABLE \"STORAGE_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MAC\" TEXT,"
                + "\"WEIGHT\" TEXT,"
                + "\"TIMESTAMP\" TEXT,"
                + "\"RESISTANCE\" TEXT,"
                + "\"SEC_RESISTANCE\" TEXT,"
                + "\"HEART_RATE\" TEXT);")
    }

    // 判断数据库表是否包含某个字段
    private fun hasColumn(db: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        // LIMIT 0 returns no rows but still gives a cursor that carries the table's column names,
        // so the check reads only the schema. The table name is spliced in unquoted, so it must be
        // a plain identifier; every caller passes a constant.
        val check = "SELECT * FROM $tableName LIMIT 0"
        var result = false
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(check, null)
            // getColumnIndex returns -1 for an absent column. For example, probing USER for
            // STATURE on a table without it yields -1, so the result stays false.
            if ((cursor != null && cursor.getColumnIndex(columnName) != -1)) {
                result = true
            }
        } catch (e: Exception) {
            // If the table itself is missing, rawQuery throws and the result stays false. "No
            // table" and "no column" therefore look the same to callers, which is what lets
            // onUpgrade create whole tables behind a column probe.
            Log.e("dbk", "checkColumnExists1..." + e.message)
        } finally {
            // Closing in finally releases the cursor whether the probe succeeded, returned -1, or
            // threw.
            if ((cursor != null && !cursor.isClosed)) {
                cursor.close()
            }
        }
        return result
    }

    // 判断数据库表是否存在
    private fun hasTable(db: SQLiteDatabase, tableName: String): Boolean {
        // Uses the same zero-row query as hasColumn, but only asks whether it runs at all.
        val check = "SELECT * FROM $tableName LIMIT 0"
        var result = false
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(check, null)
            // Reached only when rawQuery did not throw, so true means the table exists whatever
            // its columns are.
            result = true
        } catch (e: Exception) {
            Log.e("dbk", "checkColumnExists1..." + e.message)
        } finally {
            if ((cursor != null && !cursor.isClosed)) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * Must run before anything reads daoSession. A second call opens a new helper and replaces the
     * session.
     */
    fun initialize(context: Context) {
        // The file name fixes which on-disk database is opened. The null factory leaves cursor
        // creation to the platform default.
        val helper = UpgradeHelper(context, "king_new_foreign.db", null)
        // Asking for the writable database is what makes the open helper create or upgrade the
        // schema, so onUpgrade finishes before the session below is built.
        val db = helper.writableDatabase
        // The session is bound to this one open database handle.
        daoSession = DaoMaster(db).newSession()
    }

    /**
     * Extends DaoMaster.OpenHelper so the generated create and drop logic stays in place; only the
     * upgrade path is replaced.
     */
    class UpgradeHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) : DaoMaster.OpenHelper(context, name, factory) {
        /**
         * Versions 35 and below are discarded and rebuilt. Versions 36 to 64 are patched in place
         * by probing each table and column. Version 65 and above only get the preference write.
         * For example, oldVersion 50 runs every probe below, while oldVersion 70 skips them and
         * still records 65.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // A single editor collects the flags written in either branch; they are committed
            // together by apply at the end.
            val editor = PreferenceStore.instance().edit()
            AppLog.d("dbk", "老的版本" + oldVersion + "新的版本" + newVersion)
            Log.e("dbk版本", "旧版本号：" + oldVersion + "新版本号：" + newVersion)
            // Below 36, the old data is not migrated but dropped.
            if (oldVersion < 36) {
                // The true argument lets the drop skip tables that are absent rather than fail on
                // them.
                DaoMaster.dropAllTables(db, true)
                // Recreates the schema through the helper's own onCreate, since dropping left no
                // tables behind.
                onCreate(db)
                // Records that local data was wiped, so that other code reading this key can
                // react. key_control_version is not written on this path.
                editor.putBoolean("key_is_delete_sql", true)
            } else {
                // Every step in this block is guarded by a probe, so re-running it on a partly
                // migrated database adds only what is missing.
                if (oldVersion < 65) {
                    // Each single-column guard tests exactly the column it adds. Any new column
                    // added this way needs its own probe, or an upgrade will fail on a duplicate
                    // column.
                    if (!hasColumn(db, "MEASURED_DATA", "RESISTANCE_TRUE_VALUE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE_TRUE_VALUE' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "RESISTANCE500_TRUE_VALUE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE500_TRUE_VALUE' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "HEART_INDEX")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_INDEX' REAL;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "HEART_RATE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_RATE' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "DATA_TYPE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'DATA_TYPE' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "SCALE_TYPE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'SCALE_TYPE' INTEGER;")
                    }
                    if (!hasColumn(db, "KING_NEW_DEVICE", "SCALE_TYPE")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'SCALE_TYPE' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "FORCE_FLAG")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'FORCE_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "KING_NEW_DEVICE", "IS_BATTERY_SCALE")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'IS_BATTERY_SCALE' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "PERSON_TYPE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'PERSON_TYPE' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "METHOD")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'METHOD' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "ACCOUNT_TYPE")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'ACCOUNT_TYPE' INTEGER;")
                    }
                    // USER_TERMS is created outright rather than altered. When the table is
                    // absent, hasColumn returns false because the query throws, and the CREATE
                    // then runs.
                    if (!hasColumn(db, "USER_TERMS", "IS_AGREE")) {
                        val userTerms = ("CREATE TABLE 'USER_TERMS'(`_id` INTEGER "
                                + "PRIMARY KEY AUTOINCREMENT,USER_ID INTEGER,IS_AGREE INTEGER, TIME_STAMP INTEGER,UPLOAD_STATUS INTEGER)")
                        db.execSQL(userTerms)
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "ONLINE_TYPE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'ONLINE_TYPE' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "UPDATED_STAMP")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'UPDATED_STAMP' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "BODYFAT_GOAL")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'BODYFAT_GOAL' TEXT;")
                    }
                    if (!hasColumn(db, "USER", "REACH_GOAL_WEIGHT_FLAG")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'REACH_GOAL_WEIGHT_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "REACH_GOAL_BODYFAT_FLAG")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'REACH_GOAL_BODYFAT_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "SET_GOAL_AT")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'SET_GOAL_AT' TEXT;")
                    }
                    if (!hasColumn(db, "USER", "INITIAL_WEIGHT")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'INITIAL_WEIGHT' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "INITIAL_BODYFAT")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'INITIAL_BODYFAT' INTEGER;")
                    }
                    // The GIRTH_MEASURED_DATA table must exist before the RIGHT_ARM_VALUE,
                    // WHR_VALUE, ABDOMEN_VALUE and CUSTOM1 blocks further down, which alter it.
                    // That is why this check comes first.
                    if (!hasColumn(db, "GIRTH_MEASURED_DATA", "GIRTH_ID")) {
                        createGirthMeasuredData(db)
                    }
                    if (!hasColumn(db, "USER", "SELL_FLAG")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'SELL_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "ALLOW_NOTIFICATION_FLAG")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'ALLOW_NOTIFICATION_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "IS_UPLOAD_FITBIT")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'IS_UPLOAD_FITBIT' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "SEGMENT_FAT")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'SEGMENT_FAT' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "SEGMENT_MUSCLE")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'SEGMENT_MUSCLE' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "BODY_FAT_MASS")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'BODY_FAT_MASS' INTEGER;")
                    }
                    // Uses a column probe as a table check. A missing GIRTH_GOAL table makes
                    // hasColumn return false, so the table is built.
                    if (!hasColumn(db, "GIRTH_GOAL", "GIRTH_GOAL_ID")) {
                        createGirthGoal(db)
                    }
                    // All seven statements are keyed on the first column alone. If RIGHT_ARM_VALUE
                    // exists, the other six are assumed to exist, so a column added to this group
                    // later would never reach databases already past it.
                    if (!hasColumn(db, "GIRTH_MEASURED_DATA", "RIGHT_ARM_VALUE")) {
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'RIGHT_ARM_VALUE' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'RIGHT_ARM_UNIT' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'RIGHT_THIGH_VALUE' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'RIGHT_THIGH_UNIT' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'RIGHT_CALF_VALUE' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'RIGHT_CALF_UNIT' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'DATA_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "CATEGORY")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'CATEGORY' INTEGER;")
                    }
                    // Must come before the METHOD probe on SCALE_USER_INFO below, because that
                    // probe alters this table.
                    if (!hasTable(db, "SCALE_USER_INFO")) {
                        createScaleUserInfo(db)
                    }
                    if (!hasTable(db, "SCALE_SECRET_INFO")) {
                        createScaleSecretInfo(db)
                    }
                    if (!hasColumn(db, "KING_NEW_DEVICE", "WIFI_NAME")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'WIFI_NAME' TEXT;")
                    }
                    // Creating STORAGE_DATA here is required before the RECEIVE probe and the
                    // SCALE_TYPE block, which both alter this table later in the same pass.
                    if (!hasTable(db, "STORAGE_DATA")) {
                        createStorageData(db)
                    }
                    // On a table created a few lines earlier this column is still missing, so it
                    // is added in the same upgrade.
                    if (!hasColumn(db, "SCALE_USER_INFO", "METHOD")) {
                        db.execSQL("ALTER TABLE 'SCALE_USER_INFO' ADD 'METHOD' INTEGER;")
                    }
                    if (!hasColumn(db, "GIRTH_MEASURED_DATA", "WHR_VALUE")) {
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'WHR_VALUE' REAL;")
                    }
                    if (!hasColumn(db, "MEASURED_DATA", "REMARK")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'REMARK' TEXT;")
                    }
                    if (!hasColumn(db, "USER", "STATURE")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'STATURE' REAL;")
                    }
                    // 添加腹围值、自定义字段
                    if (!hasColumn(db, "GIRTH_MEASURED_DATA", "ABDOMEN_VALUE")) {
                        // These five columns are added together and keyed only on ABDOMEN_VALUE.
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'ABDOMEN_VALUE' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'ABDOMEN_UNIT' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM' TEXT;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_VALUE' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_UNIT' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "CUSTOM")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'CUSTOM' TEXT;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "ENABLE_FLAG")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'ENABLE_FLAG' INTEGER;")
                    }
                    // 新增5个自定义部位数据表字段
                    if (!hasColumn(db, "GIRTH_MEASURED_DATA", "CUSTOM1")) {
                        // Fifteen columns for five numbered custom slots, all keyed on CUSTOM1.
                        // Each slot gets a text label, a REAL value and an INTEGER unit, in the
                        // same pattern as ABDOMEN.
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM1' TEXT;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_VALUE1' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_UNIT1' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM2' TEXT;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_VALUE2' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_UNIT2' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM3' TEXT;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_VALUE3' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_UNIT3' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM4' TEXT;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_VALUE4' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_UNIT4' INTEGER;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM5' TEXT;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_VALUE5' REAL;")
                        db.execSQL("ALTER TABLE 'GIRTH_MEASURED_DATA' ADD 'CUSTOM_UNIT5' INTEGER;")
                    }
                    // 新增 宝宝身长体重数据 表
                    if (!hasTable(db, "BABY_MEASURED_DATA")) {
                        createBabyMeasuredData(db)
                    }
                    if (!hasColumn(db, "USER", "WEIGHING_MODE")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'WEIGHING_MODE' INTEGER;")
                    }
                    // STORAGE_DATA is guaranteed to exist by this point, either from before or
                    // from the create above.
                    if (!hasColumn(db, "STORAGE_DATA", "RECEIVE")) {
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' ADD 'RECEIVE' INTEGER;")
                    }
                    // 骨量率，骨骼肌率
                    if (!hasColumn(db, "DEVICE_INFO", "BONE_PERCENTAGE")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'BONE_PERCENTAGE' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "SKELETAL_MUSCLE_PERCENTAGE")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'SKELETAL_MUSCLE_PERCENTAGE' INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "NEW_BODYAGE_LOGIC_FLAG")) {
                        // The UPDATE must follow the ALTER. A column added this way holds NULL on
                        // existing rows, and the UPDATE sets every USER row to 0 instead.
                        db.execSQL("ALTER TABLE 'USER' ADD 'NEW_BODYAGE_LOGIC_FLAG' INTEGER;")
                        db.execSQL("UPDATE 'USER' SET 'NEW_BODYAGE_LOGIC_FLAG' = 0;")
                    }
                    // 新增设备、8电极相关字段、三围数据字段
                    if (!hasColumn(db, "DEVICE_INFO", "SCALE_TYPE")) {
                        // This one probe on DEVICE_INFO.SCALE_TYPE guards 62 statements across
                        // DEVICE_INFO, MEASURED_DATA and STORAGE_DATA. Either all of them run or
                        // none do. The lowercase add keyword is equivalent, since SQL keywords
                        // ignore case.
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add SCALE_TYPE INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add REPORT_TYPE INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add HW_BLE_VERSION INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add HW_SOFTWARE_VERSION INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add BLE_BROADCAST_VERSION INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add WHR INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add DEVICE_TYPE INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add DEVICE_LOGO INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add MUSCLE_STORAGE_LEVEL INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add SKELETAL_MUSCLE_RATE INTEGER;")
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' add GIRTH INTEGER;")
                        // The MEASURED_DATA columns in this block are not probed one by one. They
                        // depend on the earlier DEVICE_INFO.SCALE_TYPE check being false.
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_WAIST REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_HIP REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_NECK REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_RIGHT_THIGH REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_LEFT_THIGH REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_ABDOMEN REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_CHEST REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SEA_WHR_VALUE REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add STATURE REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add LEFT_WEIGHT REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add BODYFAT_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add BODYFAT_LEFT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add BODYFAT_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add BODYFAT_RIGHT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add BODYFAT_TRUNK REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SINEW_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SINEW_LEFT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SINEW_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SINEW_RIGHT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add SINEW_TRUNK REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE20_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE20_LEFT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE20_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE20_RIGHT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE20_TRUNK REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE100_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE100_LEFT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE100_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE100_RIGHT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add RESISTANCE100_TRUNK REAL;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add ORIGIN_RESISTANCES TEXT;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add ACCURACY_FLAG INTEGER;")
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' add CATEGORY INTEGER;")
                        // This block alters STORAGE_DATA, which relies on the create above having
                        // run earlier in the same pass.
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add eight_flag INTEGER;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE20_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE20_LEFT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE20_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE20_RIGHT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE20_TRUNK REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE100_LEFT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE100_LEFT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE100_RIGHT_ARM REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE100_RIGHT_LEG REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add RESISTANCE100_TRUNK REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add PREGNANT_FLAG INTEGER;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add STATURE REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add CATEGORY INTEGER;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add LEFT_WEIGHT REAL;")
                        db.execSQL("ALTER TABLE 'STORAGE_DATA' add ACCURACY_FLAG INTEGER;")
                    }
                    if (!hasColumn(db, "USER", "ACCURACY_FLAG")) {
                        db.execSQL("ALTER TABLE 'USER' ADD 'ACCURACY_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "DEVICE_INFO", "ALLOW_BIND_FLAG")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'ALLOW_BIND_FLAG' INTEGER;")
                    }
                    if (!hasColumn(db, "KING_NEW_DEVICE", "FUNCTURE_TYPE")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'FUNCTURE_TYPE' INTEGER;")
                    }
                    if (!hasColumn(db, "KING_NEW_DEVICE", "FIRMWARE_VERSION")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'FIRMWARE_VERSION' INTEGER;")
                    }
                    if (!hasColumn(db, "KING_NEW_DEVICE", "SWITCH_STATES")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'SWITCH_STATES' INTEGER;")
                    }
                }
                // Written for every oldVersion of 36 or more, including databases that were
                // already at 65 or above and skipped the block above.
                editor.putInt("key_control_version", 65)
            }
            // apply commits both possible writes, key_is_delete_sql on the rebuild path or
            // key_control_version on the migrate path, in one batch.
            editor.apply()
        }

    }
}
