/*
 * Maps GirthMeasuredData objects to rows of the GIRTH_MEASURED_DATA table and back for the
 * greenDAO base class, which calls these hooks during insert, update, load and query. Properties,
 * createTable, bindValues and readEntity follow one order of 54 columns. A field's ordinal is its
 * cursor offset, and ordinal plus one is its statement parameter index. Keys, timestamps, text,
 * units and flags are boxed and map null to SQL NULL in both directions. The 19 measurement
 * values, from neck through the six custom values, are primitive floats that are always bound and
 * read without a null check. The _id key is assigned by SQLite on insert and copied onto the
 * entity.
 */
package com.tormenix.app.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import dao.DaoSession;

import entity.GirthMeasuredData;

/**
 * DAO of the GIRTH_MEASURED_DATA table (entity {@link GirthMeasuredData}): the tape-measure records.
 * Values reach SQLite only as bound statement parameters.
 */
public class GirthMeasuredDataDao extends AbstractDao<GirthMeasuredData, Long> {

    /**
     * Table name for the base class; createTable and dropTable repeat it literally, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "GIRTH_MEASURED_DATA";

    /** Properties of GirthMeasuredData, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to _id; readKey and getKey read it from this first
         * position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GirthId = new Property(1, Long.class, "girthId", false, "GIRTH_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property TimeStamp = new Property(3, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property TimeZone = new Property(4, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property Mac = new Property(5, String.class, "mac", false, "MAC");
        public final static Property ScaleName = new Property(6, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(7, String.class, "internalModel", false, "INTERNAL_MODEL");
        /**
         * Value properties are typed float.class, not Float, which is why bindValues and
         * readEntity handle them without null checks; each is followed by its nullable Integer
         * unit column.
         */
        public final static Property NeckValue = new Property(8, float.class, "neckValue", false, "NECK_VALUE");
        public final static Property NeckUnit = new Property(9, Integer.class, "neckUnit", false, "NECK_UNIT");
        public final static Property ShoulderValue = new Property(10, float.class, "shoulderValue", false, "SHOULDER_VALUE");
        public final static Property ShoulderUnit = new Property(11, Integer.class, "shoulderUnit", false, "SHOULDER_UNIT");
        public final static Property ArmValue = new Property(12, float.class, "armValue", false, "ARM_VALUE");
        public final static Property ArmUnit = new Property(13, Integer.class, "armUnit", false, "ARM_UNIT");
        public final static Property ChestValue = new Property(14, float.class, "chestValue", false, "CHEST_VALUE");
        public final static Property ChestUnit = new Property(15, Integer.class, "chestUnit", false, "CHEST_UNIT");
        public final static Property WaistValue = new Property(16, float.class, "waistValue", false, "WAIST_VALUE");
        public final static Property WaistUnit = new Property(17, Integer.class, "waistUnit", false, "WAIST_UNIT");
        public final static Property HipValue = new Property(18, float.class, "hipValue", false, "HIP_VALUE");
        public final static Property HipUnit = new Property(19, Integer.class, "hipUnit", false, "HIP_UNIT");
        public final static Property ThighValue = new Property(20, float.class, "thighValue", false, "THIGH_VALUE");
        public final static Property ThighUnit = new Property(21, Integer.class, "thighUnit", false, "THIGH_UNIT");
        public final static Property CalfValue = new Property(22, float.class, "calfValue", false, "CALF_VALUE");
        public final static Property CalfUnit = new Property(23, Integer.class, "calfUnit", false, "CALF_UNIT");
        /**
         * StatusType, OnlineType and DataFlag are nullable Integer columns with no paired unit.
         */
        public final static Property StatusType = new Property(24, Integer.class, "statusType", false, "STATUS_TYPE");
        public final static Property OnlineType = new Property(25, Integer.class, "onlineType", false, "ONLINE_TYPE");
        /**
         * The right-side pairs come after the status columns, not beside their left-side
         * counterparts. Adding a column anywhere but the end would shift every later ordinal, bind
         * index and cursor offset in this file.
         */
        public final static Property RightArmValue = new Property(26, float.class, "rightArmValue", false, "RIGHT_ARM_VALUE");
        public final static Property RightArmUnit = new Property(27, Integer.class, "rightArmUnit", false, "RIGHT_ARM_UNIT");
        public final static Property RightThighValue = new Property(28, float.class, "rightThighValue", false, "RIGHT_THIGH_VALUE");
        public final static Property RightThighUnit = new Property(29, Integer.class, "rightThighUnit", false, "RIGHT_THIGH_UNIT");
        public final static Property RightCalfValue = new Property(30, float.class, "rightCalfValue", false, "RIGHT_CALF_VALUE");
        public final static Property RightCalfUnit = new Property(31, Integer.class, "rightCalfUnit", false, "RIGHT_CALF_UNIT");
        public final static Property DataFlag = new Property(32, Integer.class, "dataFlag", false, "DATA_FLAG");
        /**
         * WhrValue has no unit column, so AbdomenValue follows it directly at ordinal 34, and its
         * unit lands on 35.
         */
        public final static Property WhrValue = new Property(33, float.class, "whrValue", false, "WHR_VALUE");
        public final static Property AbdomenValue = new Property(34, float.class, "abdomenValue", false, "ABDOMEN_VALUE");
        public final static Property AbdomenUnit = new Property(35, Integer.class, "abdomenUnit", false, "ABDOMEN_UNIT");
        /**
         * Six custom slots follow, each made of a text name, a float value and an Integer unit,
         * covering ordinals 36 through 53.
         */
        public final static Property Custom = new Property(36, String.class, "custom", false, "CUSTOM");
        public final static Property CustomValue = new Property(37, float.class, "customValue", false, "CUSTOM_VALUE");
        public final static Property CustomUnit = new Property(38, Integer.class, "customUnit", false, "CUSTOM_UNIT");
        public final static Property Custom1 = new Property(39, String.class, "custom1", false, "CUSTOM1");
        public final static Property CustomValue1 = new Property(40, float.class, "customValue1", false, "CUSTOM_VALUE1");
        public final static Property CustomUnit1 = new Property(41, Integer.class, "customUnit1", false, "CUSTOM_UNIT1");
        public final static Property Custom2 = new Property(42, String.class, "custom2", false, "CUSTOM2");
        public final static Property CustomValue2 = new Property(43, float.class, "customValue2", false, "CUSTOM_VALUE2");
        public final static Property CustomUnit2 = new Property(44, Integer.class, "customUnit2", false, "CUSTOM_UNIT2");
        public final static Property Custom3 = new Property(45, String.class, "custom3", false, "CUSTOM3");
        public final static Property CustomValue3 = new Property(46, float.class, "customValue3", false, "CUSTOM_VALUE3");
        public final static Property CustomUnit3 = new Property(47, Integer.class, "customUnit3", false, "CUSTOM_UNIT3");
        public final static Property Custom4 = new Property(48, String.class, "custom4", false, "CUSTOM4");
        public final static Property CustomValue4 = new Property(49, float.class, "customValue4", false, "CUSTOM_VALUE4");
        public final static Property CustomUnit4 = new Property(50, Integer.class, "customUnit4", false, "CUSTOM_UNIT4");
        public final static Property Custom5 = new Property(51, String.class, "custom5", false, "CUSTOM5");
        public final static Property CustomValue5 = new Property(52, float.class, "customValue5", false, "CUSTOM_VALUE5");
        public final static Property CustomUnit5 = new Property(53, Integer.class, "customUnit5", false, "CUSTOM_UNIT5");
    }

    public GirthMeasuredDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound form; this class overrides no related-entity hooks, so the session is only
     * passed up.
     */
    public GirthMeasuredDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the GIRTH_MEASURED_DATA table (all columns of the current schema). */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without ifNotExists the statement fails on an existing table; with it the call does
        // nothing and keeps the existing column layout as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The trailing number on each column line is that column's Properties ordinal; readEntity
        // reads by that position, offset plus ordinal, not by column name.
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_MEASURED_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GIRTH_ID\" INTEGER," + // 1: girthId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"TIME_STAMP\" INTEGER," + // 3: timeStamp
                "\"TIME_ZONE\" TEXT," + // 4: timeZone
                "\"MAC\" TEXT," + // 5: mac
                "\"SCALE_NAME\" TEXT," + // 6: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 7: internalModel
                "\"NECK_VALUE\" REAL," + // 8: neckValue
                "\"NECK_UNIT\" INTEGER," + // 9: neckUnit
                "\"SHOULDER_VALUE\" REAL," + // 10: shoulderValue
                "\"SHOULDER_UNIT\" INTEGER," + // 11: shoulderUnit
                "\"ARM_VALUE\" REAL," + // 12: armValue
                "\"ARM_UNIT\" INTEGER," + // 13: armUnit
                "\"CHEST_VALUE\" REAL," + // 14: chestValue
                "\"CHEST_UNIT\" INTEGER," + // 15: chestUnit
                "\"WAIST_VALUE\" REAL," + // 16: waistValue
                "\"WAIST_UNIT\" INTEGER," + // 17: waistUnit
                "\"HIP_VALUE\" REAL," + // 18: hipValue
                "\"HIP_UNIT\" INTEGER," + // 19: hipUnit
                "\"THIGH_VALUE\" REAL," + // 20: thighValue
                "\"THIGH_UNIT\" INTEGER," + // 21: thighUnit
                "\"CALF_VALUE\" REAL," + // 22: calfValue
                "\"CALF_UNIT\" INTEGER," + // 23: calfUnit
                "\"STATUS_TYPE\" INTEGER," + // 24: statusType
                "\"ONLINE_TYPE\" INTEGER," + // 25: onlineType
                "\"RIGHT_ARM_VALUE\" REAL," + // 26: rightArmValue
                "\"RIGHT_ARM_UNIT\" INTEGER," + // 27: rightArmUnit
                "\"RIGHT_THIGH_VALUE\" REAL," + // 28: rightThighValue
                "\"RIGHT_THIGH_UNIT\" INTEGER," + // 29: rightThighUnit
                "\"RIGHT_CALF_VALUE\" REAL," + // 30: rightCalfValue
                "\"RIGHT_CALF_UNIT\" INTEGER," + // 31: rightCalfUnit
                "\"DATA_FLAG\" INTEGER," + // 32: dataFlag
                "\"WHR_VALUE\" REAL," + // 33: whrValue
                "\"ABDOMEN_VALUE\" REAL," + // 34: abdomenValue
                "\"ABDOMEN_UNIT\" INTEGER," + // 35: abdomenUnit
                "\"CUSTOM\" TEXT," + // 36: custom
                "\"CUSTOM_VALUE\" REAL," + // 37: customValue
                "\"CUSTOM_UNIT\" INTEGER," + // 38: customUnit
                "\"CUSTOM1\" TEXT," + // 39: custom1
                "\"CUSTOM_VALUE1\" REAL," + // 40: customValue1
                "\"CUSTOM_UNIT1\" INTEGER," + // 41: customUnit1
                "\"CUSTOM2\" TEXT," + // 42: custom2
                "\"CUSTOM_VALUE2\" REAL," + // 43: customValue2
                "\"CUSTOM_UNIT2\" INTEGER," + // 44: customUnit2
                "\"CUSTOM3\" TEXT," + // 45: custom3
                "\"CUSTOM_VALUE3\" REAL," + // 46: customValue3
                "\"CUSTOM_UNIT3\" INTEGER," + // 47: customUnit3
                "\"CUSTOM4\" TEXT," + // 48: custom4
                "\"CUSTOM_VALUE4\" REAL," + // 49: customValue4
                "\"CUSTOM_UNIT4\" INTEGER," + // 50: customUnit4
                "\"CUSTOM5\" TEXT," + // 51: custom5
                "\"CUSTOM_VALUE5\" REAL," + // 52: customValue5
                "\"CUSTOM_UNIT5\" INTEGER);"); // 53: customUnit5
    }

    /** Drops the GIRTH_MEASURED_DATA table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_MEASURED_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GirthMeasuredData entity) {
        // The clear is needed because a statement can be reused across entities. A null boxed
        // field skips its bind, and without the clear the previous entity's value would stay in
        // that parameter instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long girthId = entity.getGirthId();
        if (girthId != null) {
            stmt.bindLong(2, girthId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(5, timeZone);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(6, mac);
        }
        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(7, scaleName);
        }
        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(8, internalModel);
        }
        // Primitive values are always bound, so rows written here never have NULL in a value
        // column, and an unmeasured part is stored as whatever the getter returns, 0 included.
        // Binding widens float to double: 1.1f is stored as about 1.10000002, and getFloat narrows
        // it back to 1.1f.
        stmt.bindDouble(9, entity.getNeckValue());
        // Units stay nullable, so a row can hold a numeric neck value next to a NULL neck unit.
        Integer neckUnit = entity.getNeckUnit();
        if (neckUnit != null) {
            stmt.bindLong(10, neckUnit);
        }
        stmt.bindDouble(11, entity.getShoulderValue());
        Integer shoulderUnit = entity.getShoulderUnit();
        if (shoulderUnit != null) {
            stmt.bindLong(12, shoulderUnit);
        }
        stmt.bindDouble(13, entity.getArmValue());
        Integer armUnit = entity.getArmUnit();
        if (armUnit != null) {
            stmt.bindLong(14, armUnit);
        }
        stmt.bindDouble(15, entity.getChestValue());
        Integer chestUnit = entity.getChestUnit();
        if (chestUnit != null) {
            stmt.bindLong(16, chestUnit);
        }
        stmt.bindDouble(17, entity.getWaistValue());
        Integer waistUnit = entity.getWaistUnit();
        if (waistUnit != null) {
            stmt.bindLong(18, waistUnit);
        }
        stmt.bindDouble(19, entity.getHipValue());
        Integer hipUnit = entity.getHipUnit();
        if (hipUnit != null) {
            stmt.bindLong(20, hipUnit);
        }
        stmt.bindDouble(21, entity.getThighValue());
        Integer thighUnit = entity.getThighUnit();
        if (thighUnit != null) {
            stmt.bindLong(22, thighUnit);
        }
        stmt.bindDouble(23, entity.getCalfValue());
        Integer calfUnit = entity.getCalfUnit();
        if (calfUnit != null) {
            stmt.bindLong(24, calfUnit);
        }
        // Status and online type take parameters 25 and 26, between the calf pair and the right
        // arm pair, matching ordinals 24 and 25.
        Integer statusType = entity.getStatusType();
        if (statusType != null) {
            stmt.bindLong(25, statusType);
        }
        Integer onlineType = entity.getOnlineType();
        if (onlineType != null) {
            stmt.bindLong(26, onlineType);
        }
        stmt.bindDouble(27, entity.getRightArmValue());
        Integer rightArmUnit = entity.getRightArmUnit();
        if (rightArmUnit != null) {
            stmt.bindLong(28, rightArmUnit);
        }
        stmt.bindDouble(29, entity.getRightThighValue());
        Integer rightThighUnit = entity.getRightThighUnit();
        if (rightThighUnit != null) {
            stmt.bindLong(30, rightThighUnit);
        }
        stmt.bindDouble(31, entity.getRightCalfValue());
        Integer rightCalfUnit = entity.getRightCalfUnit();
        if (rightCalfUnit != null) {
            stmt.bindLong(32, rightCalfUnit);
        }
        // Parameter 33, ordinal 32, is the last boxed field before the WHR and abdomen values.
        Integer dataFlag = entity.getDataFlag();
        if (dataFlag != null) {
            stmt.bindLong(33, dataFlag);
        }
        // Parameters 34 and 35 are two values in a row because WHR has no unit; the abdomen unit
        // then takes 36.
        stmt.bindDouble(34, entity.getWhrValue());
        stmt.bindDouble(35, entity.getAbdomenValue());
        Integer abdomenUnit = entity.getAbdomenUnit();
        if (abdomenUnit != null) {
            stmt.bindLong(36, abdomenUnit);
        }
        // Each custom slot binds its name, value and unit as three consecutive parameters: 37 to
        // 39 for the first slot, then 40 to 42, and so on up to 52 to 54 for the last.
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(37, custom);
        }
        stmt.bindDouble(38, entity.getCustomValue());
        Integer customUnit = entity.getCustomUnit();
        if (customUnit != null) {
            stmt.bindLong(39, customUnit);
        }
        String custom1 = entity.getCustom1();
        if (custom1 != null) {
            stmt.bindString(40, custom1);
        }
        stmt.bindDouble(41, entity.getCustomValue1());
        Integer customUnit1 = entity.getCustomUnit1();
        if (customUnit1 != null) {
            stmt.bindLong(42, customUnit1);
        }
        String custom2 = entity.getCustom2();
        if (custom2 != null) {
            stmt.bindString(43, custom2);
        }
        stmt.bindDouble(44, entity.getCustomValue2());
        Integer customUnit2 = entity.getCustomUnit2();
        if (customUnit2 != null) {
            stmt.bindLong(45, customUnit2);
        }
        String custom3 = entity.getCustom3();
        if (custom3 != null) {
            stmt.bindString(46, custom3);
        }
        stmt.bindDouble(47, entity.getCustomValue3());
        Integer customUnit3 = entity.getCustomUnit3();
        if (customUnit3 != null) {
            stmt.bindLong(48, customUnit3);
        }
        String custom4 = entity.getCustom4();
        if (custom4 != null) {
            stmt.bindString(49, custom4);
        }
        stmt.bindDouble(50, entity.getCustomValue4());
        Integer customUnit4 = entity.getCustomUnit4();
        if (customUnit4 != null) {
            stmt.bindLong(51, customUnit4);
        }
        String custom5 = entity.getCustom5();
        if (custom5 != null) {
            stmt.bindString(52, custom5);
        }
        // Parameter 54 is the highest, one more than the final ordinal 53, because statement
        // parameters count from 1.
        stmt.bindDouble(53, entity.getCustomValue5());
        Integer customUnit5 = entity.getCustomUnit5();
        if (customUnit5 != null) {
            stmt.bindLong(54, customUnit5);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, and the key is the first of
        // them; a NULL key reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected GirthMeasuredData readEntity(Cursor cursor, int offset) {
        GirthMeasuredData entity = new GirthMeasuredData();
        // Shares the column mapping with the three-argument readEntity, so loading a new entity
        // and refilling an existing one cannot drift apart.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** Columns added by later schema versions may hold NULL; a NULL value column reads as 0. */
    @Override
    protected void readEntity(Cursor cursor, GirthMeasuredData entity, int offset) {
        // Nullable columns are guarded with isNull and become null fields, while the primitive
        // value columns are read with getFloat directly into float setters that cannot hold null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGirthId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimeZone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScaleName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInternalModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The cursor column is offset + 8 while bindValues used parameter 9 for the same field,
        // because cursor columns count from 0 and statement parameters from 1.
        entity.setNeckValue(cursor.getFloat(offset + 8));
        entity.setNeckUnit(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShoulderValue(cursor.getFloat(offset + 10));
        entity.setShoulderUnit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setArmValue(cursor.getFloat(offset + 12));
        entity.setArmUnit(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setChestValue(cursor.getFloat(offset + 14));
        entity.setChestUnit(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setWaistValue(cursor.getFloat(offset + 16));
        entity.setWaistUnit(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setHipValue(cursor.getFloat(offset + 18));
        entity.setHipUnit(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setThighValue(cursor.getFloat(offset + 20));
        entity.setThighUnit(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCalfValue(cursor.getFloat(offset + 22));
        entity.setCalfUnit(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        // Status and online type are boxed, so a row that never had them set keeps them null here
        // rather than becoming 0.
        entity.setStatusType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setOnlineType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setRightArmValue(cursor.getFloat(offset + 26));
        entity.setRightArmUnit(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setRightThighValue(cursor.getFloat(offset + 28));
        entity.setRightThighUnit(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setRightCalfValue(cursor.getFloat(offset + 30));
        entity.setRightCalfUnit(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setDataFlag(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        // The WHR value at offset + 33 is followed directly by the abdomen value at offset + 34,
        // with no unit column between them.
        entity.setWhrValue(cursor.getFloat(offset + 33));
        entity.setAbdomenValue(cursor.getFloat(offset + 34));
        entity.setAbdomenUnit(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setCustom(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // The custom slots repeat the name, value and unit pattern six times; a slot whose name is
        // NULL still gets a number from getFloat for its value.
        entity.setCustomValue(cursor.getFloat(offset + 37));
        entity.setCustomUnit(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setCustom1(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setCustomValue1(cursor.getFloat(offset + 40));
        entity.setCustomUnit1(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setCustom2(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCustomValue2(cursor.getFloat(offset + 43));
        entity.setCustomUnit2(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setCustom3(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setCustomValue3(cursor.getFloat(offset + 46));
        entity.setCustomUnit3(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setCustom4(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setCustomValue4(cursor.getFloat(offset + 49));
        entity.setCustomUnit4(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        entity.setCustom5(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setCustomValue5(cursor.getFloat(offset + 52));
        // Offset + 53 is the last column, giving the 54 columns that createTable declares.
        entity.setCustomUnit5(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
    }

    @Override
    protected Long updateKeyAfterInsert(GirthMeasuredData entity, long rowId) {
        // SQLite returns the new rowid, which equals _id because _id is INTEGER PRIMARY KEY. For
        // example, the first insert into a table that has never held rows gets id 1, and getKey
        // then returns that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GirthMeasuredData entity) {
        // Gives null both for a null entity and for one not yet inserted, rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Unconditionally true; only the base class reads this answer.
        return true;
    }
}
