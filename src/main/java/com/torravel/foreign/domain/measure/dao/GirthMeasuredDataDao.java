/*
 * Maps GirthMeasuredData entities to rows of the GIRTH_MEASURED_DATA SQLite table on top of
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes one
 * entity into a prepared statement in column order. readKey and both readEntity overloads read a
 * row back from a cursor, starting at a column offset. Properties describes each column with its
 * ordinal for building queries. Four positions must stay in lockstep: the CREATE TABLE column
 * order, the 1-based bind indexes, the 0-based cursor offsets and the Property ordinals. Adding,
 * removing or reordering a column means changing all four together.
 */
package com.torravel.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.foreign.domain.base.dao.DaoSession;
import com.torravel.foreign.domain.model.GirthMeasuredData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long and maps to the "_id" column, so a null key means the entity has not been
 * inserted yet.
 */
public class GirthMeasuredDataDao extends AbstractDao<GirthMeasuredData, Long> {
    /**
     * Must match the table name literal in createTable and dropTable, which spell it out rather
     * than reading this constant.
     */
    public static final String TABLENAME = "GIRTH_MEASURED_DATA";

    /**
     * The DaoConfig carries the table and column setup and the DaoSession links this DAO to the
     * other DAOs; both go straight to the base class.
     */
    public GirthMeasuredDataDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With z true the statement gets IF NOT EXISTS, so calling it on a database that already has
     * the table is a no-op; with z false, execSQL throws if the table exists. Boxed entity fields
     * map to nullable columns. Primitive float and int fields map to REAL/INTEGER NOT NULL, which
     * is why bindValues always binds them. There are 39 columns, _id first and DATA_FLAG last.
     */
    public static void createTable(SQLiteDatabase sQLiteDatabase, boolean z) {
        sQLiteDatabase.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "\"GIRTH_MEASURED_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GIRTH_ID\" INTEGER,\"USER_ID\" INTEGER,\"TIME_STAMP\" INTEGER,\"TIME_ZONE\" TEXT,\"MAC\" TEXT,\"SCALE_NAME\" TEXT,\"INTERNAL_MODEL\" TEXT,\"NECK_VALUE\" REAL NOT NULL ,\"NECK_UNIT\" INTEGER,\"SHOULDER_VALUE\" REAL NOT NULL ,\"SHOULDER_UNIT\" INTEGER,\"ARM_VALUE\" REAL NOT NULL ,\"ARM_UNIT\" INTEGER,\"RIGHT_ARM_VALUE\" REAL NOT NULL ,\"RIGHT_ARM_UNIT\" INTEGER,\"CHEST_VALUE\" REAL NOT NULL ,\"CHEST_UNIT\" INTEGER,\"WAIST_VALUE\" REAL NOT NULL ,\"WAIST_UNIT\" INTEGER,\"HIP_VALUE\" REAL NOT NULL ,\"HIP_UNIT\" INTEGER,\"THIGH_VALUE\" REAL NOT NULL ,\"THIGH_UNIT\" INTEGER,\"RIGHT_THIGH_VALUE\" REAL NOT NULL ,\"RIGHT_THIGH_UNIT\" INTEGER,\"CALF_VALUE\" REAL NOT NULL ,\"CALF_UNIT\" INTEGER,\"RIGHT_CALF_VALUE\" REAL NOT NULL ,\"RIGHT_CALF_UNIT\" INTEGER,\"WHR_VALUE\" REAL NOT NULL ,\"ABDOMEN_VALUE\" REAL NOT NULL ,\"ABDOMEN_UNIT\" INTEGER NOT NULL ,\"CUSTOM\" TEXT,\"CUSTOM_VALUE\" REAL NOT NULL ,\"CUSTOM_UNIT\" INTEGER NOT NULL ,\"STATUS_TYPE\" INTEGER,\"ONLINE_TYPE\" INTEGER,\"DATA_FLAG\" INTEGER NOT NULL );");
    }

    /**
     * With z true IF EXISTS is added, so dropping a table that is not there does not throw; with z
     * false, execSQL throws in that case.
     */
    public static void dropTable(SQLiteDatabase sQLiteDatabase, boolean z) {
        sQLiteDatabase.execSQL("DROP TABLE " + (z ? "IF EXISTS " : "") + "\"GIRTH_MEASURED_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, GirthMeasuredData girthMeasuredData) {
        // The statement is reused across entities. A nullable field that is null is simply not
        // bound, and an unbound parameter is NULL in SQLite. Without clearing, the previous
        // entity's value would stay in that slot and be written again.
        sQLiteStatement.clearBindings();
        Long id = girthMeasuredData.getId();
        if (id != null) {
            // Index 1 is _id; leaving it unbound for a new entity inserts NULL, so AUTOINCREMENT
            // picks the id.
            sQLiteStatement.bindLong(1, id.longValue());
        }
        Long girthId = girthMeasuredData.getGirthId();
        if (girthId != null) {
            sQLiteStatement.bindLong(2, girthId.longValue());
        }
        Long userId = girthMeasuredData.getUserId();
        if (userId != null) {
            sQLiteStatement.bindLong(3, userId.longValue());
        }
        Long timeStamp = girthMeasuredData.getTimeStamp();
        if (timeStamp != null) {
            sQLiteStatement.bindLong(4, timeStamp.longValue());
        }
        String timeZone = girthMeasuredData.getTimeZone();
        if (timeZone != null) {
            sQLiteStatement.bindString(5, timeZone);
        }
        String mac = girthMeasuredData.getMac();
        if (mac != null) {
            sQLiteStatement.bindString(6, mac);
        }
        String scaleName = girthMeasuredData.getScaleName();
        if (scaleName != null) {
            sQLiteStatement.bindString(7, scaleName);
        }
        String internalModel = girthMeasuredData.getInternalModel();
        if (internalModel != null) {
            sQLiteStatement.bindString(8, internalModel);
        }
        // Primitive measurement values are bound unconditionally, matching their NOT NULL columns.
        // A float widens to the double that bindDouble takes.
        sQLiteStatement.bindDouble(9, girthMeasuredData.getNeckValue());
        Integer neckUnit = girthMeasuredData.getNeckUnit();
        if (neckUnit != null) {
            // Unit columns are nullable; a present Integer widens to the long that bindLong takes.
            sQLiteStatement.bindLong(10, neckUnit.intValue());
        }
        sQLiteStatement.bindDouble(11, girthMeasuredData.getShoulderValue());
        Integer shoulderUnit = girthMeasuredData.getShoulderUnit();
        if (shoulderUnit != null) {
            sQLiteStatement.bindLong(12, shoulderUnit.intValue());
        }
        sQLiteStatement.bindDouble(13, girthMeasuredData.getArmValue());
        Integer armUnit = girthMeasuredData.getArmUnit();
        if (armUnit != null) {
            sQLiteStatement.bindLong(14, armUnit.intValue());
        }
        sQLiteStatement.bindDouble(15, girthMeasuredData.getRightArmValue());
        Integer rightArmUnit = girthMeasuredData.getRightArmUnit();
        if (rightArmUnit != null) {
            sQLiteStatement.bindLong(16, rightArmUnit.intValue());
        }
        sQLiteStatement.bindDouble(17, girthMeasuredData.getChestValue());
        Integer chestUnit = girthMeasuredData.getChestUnit();
        if (chestUnit != null) {
            sQLiteStatement.bindLong(18, chestUnit.intValue());
        }
        sQLiteStatement.bindDouble(19, girthMeasuredData.getWaistValue());
        Integer waistUnit = girthMeasuredData.getWaistUnit();
        if (waistUnit != null) {
            sQLiteStatement.bindLong(20, waistUnit.intValue());
        }
        sQLiteStatement.bindDouble(21, girthMeasuredData.getHipValue());
        Integer hipUnit = girthMeasuredData.getHipUnit();
        if (hipUnit != null) {
            sQLiteStatement.bindLong(22, hipUnit.intValue());
        }
        sQLiteStatement.bindDouble(23, girthMeasuredData.getThighValue());
        Integer thighUnit = girthMeasuredData.getThighUnit();
        if (thighUnit != null) {
            sQLiteStatement.bindLong(24, thighUnit.intValue());
        }
        sQLiteStatement.bindDouble(25, girthMeasuredData.getRightThighValue());
        Integer rightThighUnit = girthMeasuredData.getRightThighUnit();
        if (rightThighUnit != null) {
            sQLiteStatement.bindLong(26, rightThighUnit.intValue());
        }
        sQLiteStatement.bindDouble(27, girthMeasuredData.getCalfValue());
        Integer calfUnit = girthMeasuredData.getCalfUnit();
        if (calfUnit != null) {
            sQLiteStatement.bindLong(28, calfUnit.intValue());
        }
        sQLiteStatement.bindDouble(29, girthMeasuredData.getRightCalfValue());
        Integer rightCalfUnit = girthMeasuredData.getRightCalfUnit();
        if (rightCalfUnit != null) {
            sQLiteStatement.bindLong(30, rightCalfUnit.intValue());
        }
        // WHR has a value but no unit column, so from here the value/unit pairing shifts: 31 is
        // WHR, 32 is the abdomen value and 33 the abdomen unit.
        sQLiteStatement.bindDouble(31, girthMeasuredData.getWhrValue());
        sQLiteStatement.bindDouble(32, girthMeasuredData.getAbdomenValue());
        // The abdomen unit is a primitive int, always bound, matching ABDOMEN_UNIT INTEGER NOT
        // NULL, unlike the other unit columns.
        sQLiteStatement.bindLong(33, girthMeasuredData.getAbdomenUnit());
        String custom = girthMeasuredData.getCustom();
        if (custom != null) {
            sQLiteStatement.bindString(34, custom);
        }
        sQLiteStatement.bindDouble(35, girthMeasuredData.getCustomValue());
        // Like the abdomen unit, the custom unit is a primitive bound every time for its NOT NULL
        // column.
        sQLiteStatement.bindLong(36, girthMeasuredData.getCustomUnit());
        Integer statusType = girthMeasuredData.getStatusType();
        if (statusType != null) {
            sQLiteStatement.bindLong(37, statusType.intValue());
        }
        Integer onlineType = girthMeasuredData.getOnlineType();
        if (onlineType != null) {
            sQLiteStatement.bindLong(38, onlineType.intValue());
        }
        // Index 39 is the last column, so the statement has 39 parameters, one per table column.
        sQLiteStatement.bindLong(39, girthMeasuredData.getDataFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // The offset i is the position of this entity's first column in the cursor, letting the
        // same code read rows whose columns do not start at 0; _id sits at i + 0.
        int i2 = i + 0;
        if (cursor.isNull(i2)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(i2));
    }

    @Override
    public GirthMeasuredData readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        // Nullable columns are checked with isNull first, because Cursor's getters give an
        // implementation-defined result for NULL. This keeps a stored NULL distinct from a real
        // zero.
        Long valueOf = cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2));
        int i3 = i + 1;
        Long valueOf2 = cursor.isNull(i3) ? null : Long.valueOf(cursor.getLong(i3));
        int i4 = i + 2;
        Long valueOf3 = cursor.isNull(i4) ? null : Long.valueOf(cursor.getLong(i4));
        int i5 = i + 3;
        Long valueOf4 = cursor.isNull(i5) ? null : Long.valueOf(cursor.getLong(i5));
        int i6 = i + 4;
        String string = cursor.isNull(i6) ? null : cursor.getString(i6);
        int i7 = i + 5;
        String string2 = cursor.isNull(i7) ? null : cursor.getString(i7);
        int i8 = i + 6;
        String string3 = cursor.isNull(i8) ? null : cursor.getString(i8);
        int i9 = i + 7;
        String string4 = cursor.isNull(i9) ? null : cursor.getString(i9);
        // NOT NULL float columns are read without an isNull check. Cursor offset i + 8 is the
        // column bound at index 9, so each offset is one less than its bind index.
        float f = cursor.getFloat(i + 8);
        int i10 = i + 9;
        Integer valueOf5 = cursor.isNull(i10) ? null : Integer.valueOf(cursor.getInt(i10));
        float f2 = cursor.getFloat(i + 10);
        int i11 = i + 11;
        Integer valueOf6 = cursor.isNull(i11) ? null : Integer.valueOf(cursor.getInt(i11));
        float f3 = cursor.getFloat(i + 12);
        int i12 = i + 13;
        Integer valueOf7 = cursor.isNull(i12) ? null : Integer.valueOf(cursor.getInt(i12));
        float f4 = cursor.getFloat(i + 14);
        int i13 = i + 15;
        Integer valueOf8 = cursor.isNull(i13) ? null : Integer.valueOf(cursor.getInt(i13));
        float f5 = cursor.getFloat(i + 16);
        int i14 = i + 17;
        Integer valueOf9 = cursor.isNull(i14) ? null : Integer.valueOf(cursor.getInt(i14));
        float f6 = cursor.getFloat(i + 18);
        int i15 = i + 19;
        Integer valueOf10 = cursor.isNull(i15) ? null : Integer.valueOf(cursor.getInt(i15));
        float f7 = cursor.getFloat(i + 20);
        int i16 = i + 21;
        Integer valueOf11 = cursor.isNull(i16) ? null : Integer.valueOf(cursor.getInt(i16));
        float f8 = cursor.getFloat(i + 22);
        int i17 = i + 23;
        Integer valueOf12 = cursor.isNull(i17) ? null : Integer.valueOf(cursor.getInt(i17));
        float f9 = cursor.getFloat(i + 24);
        int i18 = i + 25;
        Integer valueOf13 = cursor.isNull(i18) ? null : Integer.valueOf(cursor.getInt(i18));
        float f10 = cursor.getFloat(i + 26);
        int i19 = i + 27;
        Integer valueOf14 = cursor.isNull(i19) ? null : Integer.valueOf(cursor.getInt(i19));
        float f11 = cursor.getFloat(i + 28);
        int i20 = i + 29;
        Integer valueOf15 = cursor.isNull(i20) ? null : Integer.valueOf(cursor.getInt(i20));
        // Offsets i + 30 and i + 31 are WHR and abdomen value, i + 32 the non-null abdomen unit.
        float f12 = cursor.getFloat(i + 30);
        float f13 = cursor.getFloat(i + 31);
        int i21 = cursor.getInt(i + 32);
        // i + 33 is CUSTOM, i + 36 STATUS_TYPE and i + 37 ONLINE_TYPE. These three are nullable
        // and checked inline below, while i + 34 and i + 35 (custom value and unit) are read
        // directly since they are NOT NULL.
        int i22 = i + 33;
        int i23 = i + 36;
        int i24 = i + 37;
        // Arguments are passed in table column order, from the _id value through the DATA_FLAG int
        // read at i + 38, 39 in all. Reordering them would silently store values in the wrong
        // fields wherever the types happen to match.
        return new GirthMeasuredData(valueOf, valueOf2, valueOf3, valueOf4, string, string2, string3, string4, f, valueOf5, f2, valueOf6, f3, valueOf7, f4, valueOf8, f5, valueOf9, f6, valueOf10, f7, valueOf11, f8, valueOf12, f9, valueOf13, f10, valueOf14, f11, valueOf15, f12, f13, i21, cursor.isNull(i22) ? null : cursor.getString(i22), cursor.getFloat(i + 34), cursor.getInt(i + 35), cursor.isNull(i23) ? null : Integer.valueOf(cursor.getInt(i23)), cursor.isNull(i24) ? null : Integer.valueOf(cursor.getInt(i24)), cursor.getInt(i + 38));
    }

    @Override
    public void readEntity(Cursor cursor, GirthMeasuredData girthMeasuredData, int i) {
        // Fills an existing instance in place rather than creating one, using the same offsets and
        // null handling as the constructing overload, so the two must be changed together.
        int i2 = i + 0;
        girthMeasuredData.setId(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)));
        int i3 = i + 1;
        girthMeasuredData.setGirthId(cursor.isNull(i3) ? null : Long.valueOf(cursor.getLong(i3)));
        int i4 = i + 2;
        girthMeasuredData.setUserId(cursor.isNull(i4) ? null : Long.valueOf(cursor.getLong(i4)));
        int i5 = i + 3;
        girthMeasuredData.setTimeStamp(cursor.isNull(i5) ? null : Long.valueOf(cursor.getLong(i5)));
        int i6 = i + 4;
        girthMeasuredData.setTimeZone(cursor.isNull(i6) ? null : cursor.getString(i6));
        int i7 = i + 5;
        girthMeasuredData.setMac(cursor.isNull(i7) ? null : cursor.getString(i7));
        int i8 = i + 6;
        girthMeasuredData.setScaleName(cursor.isNull(i8) ? null : cursor.getString(i8));
        int i9 = i + 7;
        girthMeasuredData.setInternalModel(cursor.isNull(i9) ? null : cursor.getString(i9));
        girthMeasuredData.setNeckValue(cursor.getFloat(i + 8));
        int i10 = i + 9;
        girthMeasuredData.setNeckUnit(cursor.isNull(i10) ? null : Integer.valueOf(cursor.getInt(i10)));
        girthMeasuredData.setShoulderValue(cursor.getFloat(i + 10));
        int i11 = i + 11;
        girthMeasuredData.setShoulderUnit(cursor.isNull(i11) ? null : Integer.valueOf(cursor.getInt(i11)));
        girthMeasuredData.setArmValue(cursor.getFloat(i + 12));
        int i12 = i + 13;
        girthMeasuredData.setArmUnit(cursor.isNull(i12) ? null : Integer.valueOf(cursor.getInt(i12)));
        girthMeasuredData.setRightArmValue(cursor.getFloat(i + 14));
        int i13 = i + 15;
        girthMeasuredData.setRightArmUnit(cursor.isNull(i13) ? null : Integer.valueOf(cursor.getInt(i13)));
        girthMeasuredData.setChestValue(cursor.getFloat(i + 16));
        int i14 = i + 17;
        girthMeasuredData.setChestUnit(cursor.isNull(i14) ? null : Integer.valueOf(cursor.getInt(i14)));
        girthMeasuredData.setWaistValue(cursor.getFloat(i + 18));
        int i15 = i + 19;
        girthMeasuredData.setWaistUnit(cursor.isNull(i15) ? null : Integer.valueOf(cursor.getInt(i15)));
        girthMeasuredData.setHipValue(cursor.getFloat(i + 20));
        int i16 = i + 21;
        girthMeasuredData.setHipUnit(cursor.isNull(i16) ? null : Integer.valueOf(cursor.getInt(i16)));
        girthMeasuredData.setThighValue(cursor.getFloat(i + 22));
        int i17 = i + 23;
        girthMeasuredData.setThighUnit(cursor.isNull(i17) ? null : Integer.valueOf(cursor.getInt(i17)));
        girthMeasuredData.setRightThighValue(cursor.getFloat(i + 24));
        int i18 = i + 25;
        girthMeasuredData.setRightThighUnit(cursor.isNull(i18) ? null : Integer.valueOf(cursor.getInt(i18)));
        girthMeasuredData.setCalfValue(cursor.getFloat(i + 26));
        int i19 = i + 27;
        girthMeasuredData.setCalfUnit(cursor.isNull(i19) ? null : Integer.valueOf(cursor.getInt(i19)));
        girthMeasuredData.setRightCalfValue(cursor.getFloat(i + 28));
        int i20 = i + 29;
        girthMeasuredData.setRightCalfUnit(cursor.isNull(i20) ? null : Integer.valueOf(cursor.getInt(i20)));
        girthMeasuredData.setWhrValue(cursor.getFloat(i + 30));
        girthMeasuredData.setAbdomenValue(cursor.getFloat(i + 31));
        // Read with getInt and no null check because the column is NOT NULL and the setter takes a
        // primitive.
        girthMeasuredData.setAbdomenUnit(cursor.getInt(i + 32));
        int i21 = i + 33;
        girthMeasuredData.setCustom(cursor.isNull(i21) ? null : cursor.getString(i21));
        girthMeasuredData.setCustomValue(cursor.getFloat(i + 34));
        // The custom unit is likewise a NOT NULL primitive column read directly.
        girthMeasuredData.setCustomUnit(cursor.getInt(i + 35));
        int i22 = i + 36;
        girthMeasuredData.setStatusType(cursor.isNull(i22) ? null : Integer.valueOf(cursor.getInt(i22)));
        int i23 = i + 37;
        girthMeasuredData.setOnlineType(cursor.isNull(i23) ? null : Integer.valueOf(cursor.getInt(i23)));
        // DATA_FLAG at i + 38 is the final column, also read as a non-null int.
        girthMeasuredData.setDataFlag(cursor.getInt(i + 38));
    }

    @Override
    protected Long updateKeyAfterInsert(GirthMeasuredData girthMeasuredData, long j) {
        // j is the row id returned by the insert; because _id is an INTEGER PRIMARY KEY it equals
        // the _id value. Storing it on the entity lets getKey return it for later updates and
        // deletes.
        girthMeasuredData.setId(Long.valueOf(j));
        return Long.valueOf(j);
    }

    @Override
    public Long getKey(GirthMeasuredData girthMeasuredData) {
        // A null entity yields a null key instead of a NullPointerException; a non-null entity
        // that was never inserted also yields null.
        if (girthMeasuredData != null) {
            return girthMeasuredData.getId();
        }
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares GirthMeasuredData instances mutable to the base class, which can
        // then write into existing objects.
        return true;
    }

    /**
     * Each Property holds its 0-based ordinal (the cursor offset relative to i), its Java type,
     * the entity field name, a primary-key flag and the column name. Boxed classes (Long, Integer,
     * String) mark nullable columns; Float.TYPE and Integer.TYPE mark primitive NOT NULL ones.
     */
    public static class Properties {
        public static final Property AbdomenUnit;
        public static final Property AbdomenValue;
        public static final Property ArmUnit;
        public static final Property ArmValue;
        public static final Property CalfUnit;
        public static final Property CalfValue;
        public static final Property ChestUnit;
        public static final Property ChestValue;
        public static final Property Custom;
        public static final Property CustomUnit;
        public static final Property CustomValue;
        public static final Property DataFlag;
        public static final Property GirthId;
        public static final Property HipUnit;
        public static final Property HipValue;
        public static final Property Id;
        public static final Property InternalModel;
        public static final Property Mac;
        public static final Property NeckUnit;
        public static final Property NeckValue;
        public static final Property OnlineType;
        public static final Property RightArmValue;
        public static final Property ScaleName;
        public static final Property ShoulderUnit;
        public static final Property ShoulderValue;
        public static final Property StatusType;
        public static final Property ThighUnit;
        public static final Property ThighValue;
        public static final Property TimeStamp;
        public static final Property TimeZone;
        public static final Property UserId;
        public static final Property WaistUnit;
        public static final Property WaistValue;
        public static final Property WhrValue;
        /**
         * These five are initialized inline and the rest in the static block. Both run at class
         * initialization and none depends on another, so the split has no effect. Their ordinals
         * 15, 24, 25, 28 and 29 fill the gaps left in the static block.
         */
        public static final Property RightArmUnit = new Property(15, Integer.class, "rightArmUnit", false, "RIGHT_ARM_UNIT");
        public static final Property RightThighValue = new Property(24, Float.TYPE, "rightThighValue", false, "RIGHT_THIGH_VALUE");
        public static final Property RightThighUnit = new Property(25, Integer.class, "rightThighUnit", false, "RIGHT_THIGH_UNIT");
        public static final Property RightCalfValue = new Property(28, Float.TYPE, "rightCalfValue", false, "RIGHT_CALF_VALUE");
        public static final Property RightCalfUnit = new Property(29, Integer.class, "rightCalfUnit", false, "RIGHT_CALF_UNIT");

        static {
            // Id is the only Property flagged as primary key, and its column is the lowercase
            // "_id" rather than an upper-case name.
            Id = new Property(0, Long.class, "id", true, "_id");
            GirthId = new Property(1, Long.class, "girthId", false, "GIRTH_ID");
            UserId = new Property(2, Long.class, "userId", false, "USER_ID");
            TimeStamp = new Property(3, Long.class, "timeStamp", false, "TIME_STAMP");
            TimeZone = new Property(4, String.class, "timeZone", false, "TIME_ZONE");
            Mac = new Property(5, String.class, "mac", false, "MAC");
            ScaleName = new Property(6, String.class, "scaleName", false, "SCALE_NAME");
            InternalModel = new Property(7, String.class, "internalModel", false, "INTERNAL_MODEL");
            NeckValue = new Property(8, Float.TYPE, "neckValue", false, "NECK_VALUE");
            NeckUnit = new Property(9, Integer.class, "neckUnit", false, "NECK_UNIT");
            ShoulderValue = new Property(10, Float.TYPE, "shoulderValue", false, "SHOULDER_VALUE");
            ShoulderUnit = new Property(11, Integer.class, "shoulderUnit", false, "SHOULDER_UNIT");
            ArmValue = new Property(12, Float.TYPE, "armValue", false, "ARM_VALUE");
            ArmUnit = new Property(13, Integer.class, "armUnit", false, "ARM_UNIT");
            RightArmValue = new Property(14, Float.TYPE, "rightArmValue", false, "RIGHT_ARM_VALUE");
            ChestValue = new Property(16, Float.TYPE, "chestValue", false, "CHEST_VALUE");
            ChestUnit = new Property(17, Integer.class, "chestUnit", false, "CHEST_UNIT");
            WaistValue = new Property(18, Float.TYPE, "waistValue", false, "WAIST_VALUE");
            WaistUnit = new Property(19, Integer.class, "waistUnit", false, "WAIST_UNIT");
            HipValue = new Property(20, Float.TYPE, "hipValue", false, "HIP_VALUE");
            HipUnit = new Property(21, Integer.class, "hipUnit", false, "HIP_UNIT");
            ThighValue = new Property(22, Float.TYPE, "thighValue", false, "THIGH_VALUE");
            ThighUnit = new Property(23, Integer.class, "thighUnit", false, "THIGH_UNIT");
            CalfValue = new Property(26, Float.TYPE, "calfValue", false, "CALF_VALUE");
            CalfUnit = new Property(27, Integer.class, "calfUnit", false, "CALF_UNIT");
            // WhrValue at 30 has no matching unit Property, which is why the abdomen pair starts
            // at 31 rather than following the value/unit pattern.
            WhrValue = new Property(30, Float.TYPE, "whrValue", false, "WHR_VALUE");
            AbdomenValue = new Property(31, Float.TYPE, "abdomenValue", false, "ABDOMEN_VALUE");
            // Integer.TYPE rather than Integer.class marks abdomenUnit as a non-null primitive,
            // consistent with its NOT NULL column and unconditional binding.
            AbdomenUnit = new Property(32, Integer.TYPE, "abdomenUnit", false, "ABDOMEN_UNIT");
            Custom = new Property(33, String.class, "custom", false, "CUSTOM");
            CustomValue = new Property(34, Float.TYPE, "customValue", false, "CUSTOM_VALUE");
            CustomUnit = new Property(35, Integer.TYPE, "customUnit", false, "CUSTOM_UNIT");
            StatusType = new Property(36, Integer.class, "statusType", false, "STATUS_TYPE");
            OnlineType = new Property(37, Integer.class, "onlineType", false, "ONLINE_TYPE");
            // DataFlag at ordinal 38 is the last column; a new column would take ordinal 39 along
            // with bind index 40 and cursor offset i + 39.
            DataFlag = new Property(38, Integer.TYPE, "dataFlag", false, "DATA_FLAG");
        }
    }
}
