/*
 * Maps KingNewDevice objects to rows of the KING_NEW_DEVICE table and back, through the protected
 * hooks that greenDAO's AbstractDao calls from its generic insert, update, load and query methods.
 * On the way in, bindValues copies an entity's getters into a reused prepared statement, and
 * updateKeyAfterInsert then writes the new SQLite row id back into the entity. On the way out,
 * readEntity sets each field from a cursor row that starts at a given column offset. The column
 * order in createTable, the Property ordinals, the bind indexes (ordinal plus one) and the cursor
 * offsets must all agree, so a column added or moved in one place must be changed in all of them.
 */
package com.tormenix.app.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import dao.DaoSession;

import entity.KingNewDevice;

/**
 * DAO of the KING_NEW_DEVICE table (entity {@link KingNewDevice}): the scales paired with this phone, in
 * greenDAO's form. Values reach SQLite only as bound statement parameters.
 */
public class TorraVelDeviceDao extends AbstractDao<KingNewDevice, Long> {

    /**
     * greenDAO's DaoConfig reads this constant to build the SQL for this DAO, so it must match the
     * name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "KING_NEW_DEVICE";

    /** Properties of KingNewDevice, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * The first argument is the column's position. bindValues binds it as parameter position +
         * 1 and readEntity reads it at offset + position, so Id (0) is parameter 1 and cursor
         * column offset. The true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property ScaleName = new Property(2, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(3, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public final static Property BindTime = new Property(5, java.util.Date.class, "bindTime", false, "BIND_TIME");
        public final static Property UploadStatus = new Property(6, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
        /**
         * UseId is the constant for the entity's userId field and the USER_ID column, so query
         * conditions on the user go through this name.
         */
        public final static Property UseId = new Property(7, Long.class, "userId", false, "USER_ID");
        public final static Property DeviceType = new Property(8, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ScaleType = new Property(9, Integer.class, "scaleType", false, "SCALE_TYPE");
        /**
         * Booleans have no SQLite type of their own and are kept as INTEGER 1 or 0; see bindValues
         * and readEntity.
         */
        public final static Property IsBatteryScale = new Property(10, Boolean.class, "isBatteryScale", false, "IS_BATTERY_SCALE");
        public final static Property WifiName = new Property(11, String.class, "wifiName", false, "WIFI_NAME");
        public final static Property HwSoftwareVersion = new Property(12, Integer.class, "hwSoftwareVersion", false, "HW_SOFTWARE_VERSION");
        public final static Property FunctureType = new Property(13, Integer.class, "functureType", false, "FUNCTURE_TYPE");
        public final static Property SwitchStates = new Property(14, Integer.class, "switchStates", false, "SWITCH_STATES");
        public final static Property FirmwareVersion = new Property(15, Integer.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property EnableFlag = new Property(16, Boolean.class, "enableFlag", false, "ENABLE_FLAG");
        public final static Property ExtraInfo = new Property(17, String.class, "extraInfo", false, "EXTRA_INFO");
    }

    public TorraVelDeviceDao(DaoConfig config) {
        super(config);
    }

    /**
     * The config carries the open database and the table metadata; this form also ties the DAO to
     * a DaoSession.
     */
    public TorraVelDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the KING_NEW_DEVICE table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid. An
        // insert with a null id gets the next row id, and the id of a deleted highest row may be
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"KING_NEW_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"SCALE_NAME\" TEXT," + // 2: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 3: internalModel
                "\"ALIAS\" TEXT," + // 4: alias
                "\"BIND_TIME\" INTEGER," + // 5: bindTime
                "\"UPLOAD_STATUS\" INTEGER," + // 6: uploadStatus
                "\"USER_ID\" INTEGER," + // 7: userId
                "\"DEVICE_TYPE\" INTEGER," + // 8: deviceType
                "\"SCALE_TYPE\" INTEGER," + // 9: scaleType
                "\"IS_BATTERY_SCALE\" INTEGER," + // 10: isBatteryScale
                "\"WIFI_NAME\" TEXT," + // 11: wifiName
                "\"HW_SOFTWARE_VERSION\" INTEGER," + // 12: hwSoftwareVersion
                "\"FUNCTURE_TYPE\" INTEGER," + // 13: functureType
                "\"SWITCH_STATES\" INTEGER," + // 14: switchStates
                "\"FIRMWARE_VERSION\" INTEGER," + // 15: firmwareVersion
                "\"ENABLE_FLAG\" INTEGER," + // 16: enableFlag
                "\"EXTRA_INFO\" TEXT);"); // 17: extraInfo
    }

    /** Drops the KING_NEW_DEVICE table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KING_NEW_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KingNewDevice entity) {
        // greenDAO reuses its prepared insert and update statements, so bindings left over from
        // the previous entity are cleared first. Each null field below is then simply not bound
        // and is written as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite chooses the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(3, scaleName);
        }
        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(4, internalModel);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
        java.util.Date bindTime = entity.getBindTime();
        if (bindTime != null) {
            // Dates are stored as epoch milliseconds: a bindTime 1000 ms after the epoch is bound
            // as 1000 and read back by readEntity as new Date(1000).
            stmt.bindLong(6, bindTime.getTime());
        }
        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(7, uploadStatus);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(9, deviceType);
        }
        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            stmt.bindLong(10, scaleType);
        }
        Boolean isBatteryScale = entity.getIsBatteryScale();
        if (isBatteryScale != null) {
            // true is bound as 1 and false as 0.
            stmt.bindLong(11, isBatteryScale ? 1L : 0L);
        }
        String wifiName = entity.getWifiName();
        if (wifiName != null) {
            stmt.bindString(12, wifiName);
        }
        Integer hwSoftwareVersion = entity.getHwSoftwareVersion();
        if (hwSoftwareVersion != null) {
            stmt.bindLong(13, hwSoftwareVersion);
        }
        Integer functureType = entity.getFunctureType();
        if (functureType != null) {
            stmt.bindLong(14, functureType);
        }
        Integer switchStates = entity.getSwitchStates();
        if (switchStates != null) {
            stmt.bindLong(15, switchStates);
        }
        Integer firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindLong(16, firmwareVersion);
        }
        Boolean enableFlag = entity.getEnableFlag();
        if (enableFlag != null) {
            stmt.bindLong(17, enableFlag ? 1L : 0L);
        }
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(18, extraInfo);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected KingNewDevice readEntity(Cursor cursor, int offset) {
        KingNewDevice entity = new KingNewDevice();
        // offset is the cursor index of this table's first column, so a row that starts with other
        // columns, as in a join, can be read as well.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, KingNewDevice entity, int offset) {
        // Each getter reads offset plus the Property ordinal; with offset 3, mac comes from cursor
        // column 4. NULL columns become null fields, with no defaults filled in.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScaleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInternalModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBindTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUploadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDeviceType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setScaleType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0 gives
        // false.
        entity.setIsBatteryScale(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setWifiName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHwSoftwareVersion(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFunctureType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSwitchStates(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFirmwareVersion(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setEnableFlag(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setExtraInfo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(KingNewDevice entity, long rowId) {
        // rowId is the row id SQLite gave the new row, which for an INTEGER PRIMARY KEY is also
        // its _id. After this call the entity carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(KingNewDevice entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity that was
        // never inserted also has a null id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that KingNewDevice objects may be changed in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
}
