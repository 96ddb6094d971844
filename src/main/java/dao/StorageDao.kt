package dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import database.DatabaseManager

/**
 * The readings a scale kept while the phone was away (table STORAGE_DATA, schema as dao/AppDatabase
 * builds it): RECEIVE tells what a row is, 1 = readings of the scale's own users, 0 = readings of
 * nobody known (the server assigns them), 2 = already handed on ([markUploaded]).
 */
object StorageDao {

    /** One kept reading: weight (kg), time (seconds), impedances and heart rate as the scale sent them. */
    data class StorageData(
        val id: Long,
        val mac: String,
        val weight: Float,
        val timestamp: Long,
        val resistance: Int,
        val sec_resistance: Int,
        val heart_rate: Int,
        val resistance20LeftArm: Float,
        val resistance20RightArm: Float,
        val resistance20Trunk: Float,
        val resistance20LeftLeg: Float,
        val resistance20RightLeg: Float,
        val resistance100LeftArm: Float,
        val resistance100RightArm: Float,
        val resistance100Trunk: Float,
        val resistance100LeftLeg: Float,
        val resistance100RightLeg: Float
    )

    const val TABLE = "STORAGE_DATA"

    /** The kept readings of kind [receive] (1 own users, 0 unknown), oldest first. */
    @JvmStatic
    fun getStorage(receive: Int): List<StorageData> {
        val db = database()
        val list = ArrayList<StorageData>()
        db.rawQuery("SELECT * FROM $TABLE WHERE IFNULL(RECEIVE, 0) = CAST(? AS INTEGER) ORDER BY _id", arrayOf(receive.toString())).use { c ->
            while (c.moveToNext()) list.add(read(c))
        }
        return list
    }

    /** The readings were handed on; they are not listed again. */
    @JvmStatic
    fun markUploaded(rows: List<StorageData>) {
        val db = database()
        for (row in rows) {
            db.execSQL("UPDATE $TABLE SET RECEIVE = 2 WHERE _id = ?", arrayOf<Any>(row.id))
        }
    }

    /** Forgets every kept reading. */
    @JvmStatic
    fun clearStorage() {
        database().execSQL("DELETE FROM $TABLE")
    }

    private fun database(): SQLiteDatabase {
        val db = DatabaseManager.daoSession.database
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS \"$TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MAC\" TEXT," +
                "\"WEIGHT\" TEXT,\"TIMESTAMP\" TEXT,\"RESISTANCE\" TEXT,\"SEC_RESISTANCE\" TEXT,\"HEART_RATE\" TEXT," +
                "\"RECEIVE\" INTEGER,eight_flag INTEGER,RESISTANCE20_LEFT_ARM REAL,RESISTANCE20_LEFT_LEG REAL," +
                "RESISTANCE20_RIGHT_ARM REAL,RESISTANCE20_RIGHT_LEG REAL,RESISTANCE20_TRUNK REAL," +
                "RESISTANCE100_LEFT_ARM REAL,RESISTANCE100_LEFT_LEG REAL,RESISTANCE100_RIGHT_ARM REAL," +
                "RESISTANCE100_RIGHT_LEG REAL,RESISTANCE100_TRUNK REAL,PREGNANT_FLAG INTEGER,STATURE REAL," +
                "CATEGORY INTEGER,LEFT_WEIGHT REAL,ACCURACY_FLAG INTEGER);"
        )
        return db
    }

    private fun read(c: Cursor): StorageData {
        fun text(name: String): String? = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) null else c.getString(it) }
        fun real(name: String): Float = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) 0f else c.getFloat(it) }
        return StorageData(
            id = c.getLong(c.getColumnIndexOrThrow("_id")),
            mac = text("MAC") ?: "",
            weight = text("WEIGHT")?.toFloatOrNull() ?: 0f,
            timestamp = text("TIMESTAMP")?.toLongOrNull() ?: 0L,
            resistance = text("RESISTANCE")?.toFloatOrNull()?.toInt() ?: 0,
            sec_resistance = text("SEC_RESISTANCE")?.toFloatOrNull()?.toInt() ?: 0,
            heart_rate = text("HEART_RATE")?.toFloatOrNull()?.toInt() ?: 0,
            resistance20LeftArm = real("RESISTANCE20_LEFT_ARM"),
            resistance20RightArm = real("RESISTANCE20_RIGHT_ARM"),
            resistance20Trunk = real("RESISTANCE20_TRUNK"),
            resistance20LeftLeg = real("RESISTANCE20_LEFT_LEG"),
            resistance20RightLeg = real("RESISTANCE20_RIGHT_LEG"),
            resistance100LeftArm = real("RESISTANCE100_LEFT_ARM"),
            resistance100RightArm = real("RESISTANCE100_RIGHT_ARM"),
            resistance100Trunk = real("RESISTANCE100_TRUNK"),
            resistance100LeftLeg = real("RESISTANCE100_LEFT_LEG"),
            resistance100RightLeg = real("RESISTANCE100_RIGHT_LEG")
        )
    }
}
