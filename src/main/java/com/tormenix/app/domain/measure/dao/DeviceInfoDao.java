/*
 * Maps DeviceInfo objects to rows of the SQLite table DEVICE_INFO for greenDAO's AbstractDao,
 * which calls the overridden methods below when it inserts, loads, refreshes and updates rows. The
 * Properties ordinals, the column order in createTable, the 1-based parameter indexes in
 * bindValues and the cursor offsets in readEntity all describe the same 44 columns, so each column
 * sits at ordinal n, is bound at parameter n + 1 and is read at offset + n. Any field left null is
 * stored as SQL NULL and read back as null, never as 0 or an empty string. After an insert, the
 * row id chosen by SQLite is written back into the entity through updateKeyAfterInsert. Adding,
 * removing or reordering a column means changing all four places together.
 */
package com.tormenix.app.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import dao.DaoSession;

import entity.DeviceInfo;

/**
 * @type:DAO about the operation of table DEVICE_INFO.
 * 注释描述:与DEVICE_INFO表相关的数据操作
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * Table name used by the generated SQL below; createTable and dropTable repeat it as a quoted
     * literal, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    /**
     * @type:Properties about the attributes'sorting of DEVICE_INFO.
     * 注释描述:DEVICE_INFO中各字段属性
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only entry with the flag set to true, so _id is the single key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScaleName = new Property(1, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property Internalmodel = new Property(2, String.class, "internalmodel", false, "INTERNALMODEL");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property DecoderType = new Property(6, Integer.class, "decoderType", false, "DECODER_TYPE");
        public final static Property Method = new Property(7, Integer.class, "method", false, "METHOD");
        public final static Property ShowName = new Property(8, String.class, "showName", false, "SHOW_NAME");
        public final static Property Bodyshape = new Property(9, Integer.class, "bodyshape", false, "BODYSHAPE");
        /**
         * Ordinals must be consecutive from 0 because bindValues and readEntity derive their
         * positions from them; for example, Ffm has ordinal 10, is bound at parameter 11 and is
         * read at offset + 10.
         */
        public final static Property Ffm = new Property(10, Integer.class, "ffm", false, "FFM");
        public final static Property Weight = new Property(11, Integer.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(12, Integer.class, "bmi", false, "BMI");
        public final static Property Bodyfat = new Property(13, Integer.class, "bodyfat", false, "BODYFAT");
        public final static Property Subfat = new Property(14, Integer.class, "subfat", false, "SUBFAT");
        public final static Property Visfat = new Property(15, Integer.class, "visfat", false, "VISFAT");
        public final static Property Water = new Property(16, Integer.class, "water", false, "WATER");
        public final static Property Muscle = new Property(17, Integer.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(18, Integer.class, "bone", false, "BONE");
        public final static Property BonePercentage = new Property(19, Integer.class, "bonePercentage", false, "BONE_PERCENTAGE");
        public final static Property SkeletalMuscle = new Property(20, Integer.class, "skeletalMuscle", false, "SKELETAL_MUSCLE");
        public final static Property SkeletalMusclePercentage = new Property(21, Integer.class, "skeletalMusclePercentage", false, "SKELETAL_MUSCLE_PERCENTAGE");
        public final static Property Protein = new Property(22, Integer.class, "protein", false, "PROTEIN");
        public final static Property Bmr = new Property(23, Integer.class, "bmr", false, "BMR");
        public final static Property Bodyage = new Property(24, Integer.class, "bodyage", false, "BODYAGE");
        public final static Property SegmentFat = new Property(25, Integer.class, "segmentFat", false, "SEGMENT_FAT");
        public final static Property SegmentMuscle = new Property(26, Integer.class, "segmentMuscle", false, "SEGMENT_MUSCLE");
        public final static Property BodyFatMass = new Property(27, Integer.class, "bodyFatMass", false, "BODY_FAT_MASS");
        public final static Property ForceFlag = new Property(28, Integer.class, "forceFlag", false, "FORCE_FLAG");
        /**
         * Updated_stamp is one of only two Long columns, with Id; it is bound with bindLong and
         * read with getLong, while every other numeric column here is an Integer read with getInt.
         */
        public final static Property Updated_stamp = new Property(29, Long.class, "updated_stamp", false, "UPDATED_STAMP");
        public final static Property Category = new Property(30, Integer.class, "category", false, "CATEGORY");
        public final static Property Enable_flag = new Property(31, Integer.class, "enable_flag", false, "ENABLE_FLAG");
        public final static Property ScaleType = new Property(32, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property ReportType = new Property(33, Integer.class, "reportType", false, "REPORT_TYPE");
        public final static Property HwBleVersion = new Property(34, Integer.class, "hwBleVersion", false, "HW_BLE_VERSION");
        public final static Property HwSoftwareVersion = new Property(35, Integer.class, "hwSoftwareVersion", false, "HW_SOFTWARE_VERSION");
        public final static Property BleBroadcastVersion = new Property(36, Integer.class, "bleBroadcastVersion", false, "BLE_BROADCAST_VERSION");
        public final static Property Whr = new Property(37, Integer.class, "whr", false, "WHR");
        public final static Property DeviceType = new Property(38, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceLogo = new Property(39, String.class, "deviceLogo", false, "DEVICE_LOGO");
        public final static Property MuscleStorageLevel = new Property(40, Integer.class, "muscleStorageLevel", false, "MUSCLE_STORAGE_LEVEL");
        public final static Property SkeletalMuscleRate = new Property(41, Integer.class, "skeletalMuscleRate", false, "SKELETAL_MUSCLE_RATE");
        public final static Property Girth = new Property(42, Integer.class, "girth", false, "GIRTH");
        /**
         * AllowBindFlag is the last column at ordinal 43, so the table has 44 columns and
         * bindValues uses parameters 1 through 44.
         */
        public final static Property AllowBindFlag = new Property(43, Integer.class, "allowBindFlag", false, "ALLOW_BIND_FLAG");
    }


    /**
     * Passes the config, which carries the table metadata and prepared statements, and the owning
     * session straight to AbstractDao; this class keeps no state of its own.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present; with false, execSQL throws an SQLiteException if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // with _id left unbound gets a fresh id, which updateKeyAfterInsert then copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCALE_NAME\" TEXT," + // 1: scaleName
                "\"INTERNALMODEL\" TEXT," + // 2: internalmodel
                "\"LOGO\" TEXT," + // 3: logo
                "\"ICON\" TEXT," + // 4: icon
                "\"COMPANY\" TEXT," + // 5: company
                "\"DECODER_TYPE\" INTEGER," + // 6: decoderType
                "\"METHOD\" INTEGER," + // 7: method
                "\"SHOW_NAME\" TEXT," + // 8: showName
                "\"BODYSHAPE\" INTEGER," + // 9: bodyshape
                "\"FFM\" INTEGER," + // 10: ffm
                "\"WEIGHT\" INTEGER," + // 11: weight
                "\"BMI\" INTEGER," + // 12: bmi
                "\"BODYFAT\" INTEGER," + // 13: bodyfat
                "\"SUBFAT\" INTEGER," + // 14: subfat
                "\"VISFAT\" INTEGER," + // 15: visfat
                "\"WATER\" INTEGER," + // 16: water
                "\"MUSCLE\" INTEGER," + // 17: muscle
                "\"BONE\" INTEGER," + // 18: bone
                "\"BONE_PERCENTAGE\" INTEGER," + // 19: bonePercentage
                "\"SKELETAL_MUSCLE\" INTEGER," + // 20: skeletalMuscle
                "\"SKELETAL_MUSCLE_PERCENTAGE\" INTEGER," + // 21: skeletalMusclePercentage
                "\"PROTEIN\" INTEGER," + // 22: protein
                "\"BMR\" INTEGER," + // 23: bmr
                "\"BODYAGE\" INTEGER," + // 24: bodyage
                "\"SEGMENT_FAT\" INTEGER," + // 25: segmentFat
                "\"SEGMENT_MUSCLE\" INTEGER," + // 26: segmentMuscle
                "\"BODY_FAT_MASS\" INTEGER," + // 27: bodyFatMass
                "\"FORCE_FLAG\" INTEGER," + // 28: forceFlag
                "\"UPDATED_STAMP\" INTEGER," + // 29: updated_stamp
                "\"CATEGORY\" INTEGER," + // 30: category
                "\"ENABLE_FLAG\" INTEGER," + // 31: enable_flag
                "\"SCALE_TYPE\" INTEGER," + // 32: scaleType
                "\"REPORT_TYPE\" INTEGER," + // 33: reportType
                "\"HW_BLE_VERSION\" INTEGER," + // 34: hwBleVersion
                "\"HW_SOFTWARE_VERSION\" INTEGER," + // 35: hwSoftwareVersion
                "\"BLE_BROADCAST_VERSION\" INTEGER," + // 36: bleBroadcastVersion
                "\"WHR\" INTEGER," + // 37: whr
                "\"DEVICE_TYPE\" INTEGER," + // 38: deviceType
                "\"DEVICE_LOGO\" TEXT," + // 39: deviceLogo
                "\"MUSCLE_STORAGE_LEVEL\" INTEGER," + // 40: muscleStorageLevel
                "\"SKELETAL_MUSCLE_RATE\" INTEGER," + // 41: skeletalMuscleRate
                "\"GIRTH\" INTEGER," + // 42: girth
                "\"ALLOW_BIND_FLAG\" INTEGER);"); // 43: allowBindFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw; with
        // true, the call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity; parameter numbers are 1-based,
     * one above each column's Properties ordinal.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // The statement object is reused across entities, so the bindings must be cleared first;
        // otherwise a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Binding a null id is skipped, so _id stays NULL and SQLite assigns the next rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The SCALE_NAME column is filled from getDateText, and both readEntity methods return it
        // through setDateText, so the value round-trips through that pair of accessors.
        String scaleName = entity.getDateText();
        if (scaleName != null) {
            stmt.bindString(2, scaleName);
        }
 
        String internalmodel = entity.getInternalModel();
        if (internalmodel != null) {
            stmt.bindString(3, internalmodel);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        // Integer values are unboxed and widened to long for bindLong, since SQLiteStatement has
        // no int binder; SQLite stores them all as INTEGER.
        Integer decoderType = entity.getDecoderType();
        if (decoderType != null) {
            stmt.bindLong(7, decoderType);
        }
 
        Integer method = entity.getMethod();
        if (method != null) {
            stmt.bindLong(8, method);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(9, showName);
        }
 
        Integer bodyshape = entity.getBodyshape();
        if (bodyshape != null) {
            stmt.bindLong(10, bodyshape);
        }
 
        Integer ffm = entity.getFfm();
        if (ffm != null) {
            stmt.bindLong(11, ffm);
        }
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(12, weight);
        }
 
        Integer bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindLong(13, bmi);
        }
 
        // Each field follows the same pattern, so skipping a null only leaves its parameter
        // unbound; parameter 14 here matches Bodyfat's ordinal 13.
        Integer bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindLong(14, bodyfat);
        }
 
        Integer subfat = entity.getSubfat();
        if (subfat != null) {
            stmt.bindLong(15, subfat);
        }
 
        Integer visfat = entity.getVisfat();
        if (visfat != null) {
            stmt.bindLong(16, visfat);
        }
 
        Integer water = entity.getWater();
        if (water != null) {
            stmt.bindLong(17, water);
        }
 
        Integer muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindLong(18, muscle);
        }
 
        Integer bone = entity.getBone();
        if (bone != null) {
            stmt.bindLong(19, bone);
        }
 
        Integer bonePercentage = entity.getBonePercentage();
        if (bonePercentage != null) {
            stmt.bindLong(20, bonePercentage);
        }
 
        Integer skeletalMuscle = entity.getSkeletalMuscle();
        if (skeletalMuscle != null) {
            stmt.bindLong(21, skeletalMuscle);
        }
 
        Integer skeletalMusclePercentage = entity.getSkeletalMusclePercentage();
        if (skeletalMusclePercentage != null) {
            stmt.bindLong(22, skeletalMusclePercentage);
        }
 
        Integer protein = entity.getProtein();
        if (protein != null) {
            stmt.bindLong(23, protein);
        }
 
        Integer bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindLong(24, bmr);
        }
 
        Integer bodyage = entity.getBodyage();
        if (bodyage != null) {
            stmt.bindLong(25, bodyage);
        }
 
        Integer  segmentFat= entity.getSegmentFat();
        if (segmentFat != null) {
            stmt.bindLong(26, segmentFat);
        }
 
        Integer segmentMuscle = entity.getSegmentMuscle();
        if (segmentMuscle != null) {
            stmt.bindLong(27, segmentMuscle);
        }
 
        Integer bodyFatMass = entity.getBodyFatMass();
        if (bodyFatMass != null) {
            stmt.bindLong(28, bodyFatMass);
        }

        Integer forceFlag = entity.getForceFlag();
        if (forceFlag != null) {
            stmt.bindLong(29, forceFlag);
        }

        // The entity's timestamp goes into UPDATED_STAMP as a long, and readEntity restores it
        // with getLong and setTimestamp.
        Long updated_stamp = entity.getTimestamp();
        if (updated_stamp != null) {
            stmt.bindLong(30, updated_stamp);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(31, category);
        }

        // ENABLE_FLAG is read from getEnableFlag and written back through setEnableFlag, in the
        // same place as the other columns.
        Integer enable_flag = entity.getEnableFlag();
        if (enable_flag != null) {
            stmt.bindLong(32, enable_flag);
        }

        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            stmt.bindLong(33, scaleType);
        }

        Integer reportType = entity.getReportType();
        if (reportType != null) {
            stmt.bindLong(34, reportType);
        }

        Integer hwBleVersion = entity.getHwBleVersion();
        if (hwBleVersion != null) {
            stmt.bindLong(35, hwBleVersion);
        }

        Integer hwSoftwareVersion = entity.getHwSoftwareVersion();
        if (hwSoftwareVersion != null) {
            stmt.bindLong(36, hwSoftwareVersion);
        }

        Integer bleBroadcastVersion = entity.getBleBroadcastVersion();
        if (bleBroadcastVersion != null) {
            stmt.bindLong(37, bleBroadcastVersion);
        }

        Integer whr = entity.getWhr();
        if (whr != null) {
            stmt.bindLong(38, whr);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(39, deviceType);
        }

        // DEVICE_LOGO is the only TEXT column after SHOW_NAME, so it uses bindString while its
        // neighbours use bindLong.
        String deviceLogo = entity.getDeviceLogo();
        if (deviceLogo != null) {
            stmt.bindString(40, deviceLogo);
        }

        Integer muscleStorageLevel = entity.getMuscleStorageLevel();
        if (muscleStorageLevel != null) {
            stmt.bindLong(41, muscleStorageLevel);
        }

        Integer skeletalMuscleRate = entity.getSkeletalMuscleRate();
        if (skeletalMuscleRate != null) {
            stmt.bindLong(42, skeletalMuscleRate);
        }

        Integer  girth = entity.getGirth();
        if (girth != null) {
            stmt.bindLong(43, girth);
        }

        // This is the last parameter, 44; a parameter number above the statement's placeholder
        // count would make the bind call throw.
        Integer  allowBindFlag = entity.getAllowBindFlag();
        if (allowBindFlag != null) {
            stmt.bindLong(44, allowBindFlag);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's block; offset is where
     * that block starts in the cursor row, and is 0 unless the query puts other columns first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0, so a missing key is never mistaken for row id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity with its positional constructor, whose argument order must match the
        // column ordinals; for example, the 12th argument is read at offset + 11, the WEIGHT
        // column.
        DeviceInfo entity = new DeviceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scaleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // internalmodel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // decoderType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // method
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // showName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // bodyshape
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // ffm
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // weight
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // bmi
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // bodyfat
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // subfat
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // visfat
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // water
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // muscle
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // bone
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // bonePercentage
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // skeletalMuscle
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // skeletalMusclePercentage
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // protein
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // bmr
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // bodyage
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // segmentFat
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // segmentMuscle
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // bodyFatMass
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // forceFlag
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // updated_stamp
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // category
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // enable_flag
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // scaleType
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // reportType
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // hwBleVersion
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // hwSoftwareVersion
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // bleBroadcastVersion
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // whr
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // deviceType
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // deviceLogo
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // muscleStorageLevel
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // skeletalMuscleRate
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // girth
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43) // allowBindFlag
        );
        // Every field is set from the cursor, so a new entity never carries defaults for columns
        // that exist in the row.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites an existing instance in place, used when the base class refreshes or reloads
        // an object it already holds; every setter is called, including with null, so no stale
        // value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Column 1 (SCALE_NAME) goes into setDateText, mirroring the getDateText read in
        // bindValues.
        entity.setDateText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInternalModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDecoderType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMethod(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setShowName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBodyshape(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFfm(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setWeight(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBmi(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBodyfat(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSubfat(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setVisfat(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setWater(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMuscle(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBone(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setBonePercentage(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setSkeletalMuscle(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSkeletalMusclePercentage(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setProtein(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setBmr(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setBodyage(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSegmentFat(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSegmentMuscle(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setBodyFatMass(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setForceFlag(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        // Column 29 is read with getLong into setTimestamp, matching the bindLong of getTimestamp
        // at parameter 30.
        entity.setTimestamp(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setCategory(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setEnableFlag(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setScaleType(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setReportType(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setHwBleVersion(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setHwSoftwareVersion(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setBleBroadcastVersion(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setWhr(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setDeviceType(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setDeviceLogo(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setMuscleStorageLevel(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setSkeletalMuscleRate(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setGirth(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        // The last setter reads offset + 43; a cursor with fewer than offset + 44 columns would
        // make this read fail.
        entity.setAllowBindFlag(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // rowId is the value SQLite returned for the insert; because _id is the rowid alias, it
        // equals the stored _id, and setting it lets later updates and deletes find the row by
        // key.
        entity.setId(rowId);
        // The same id is returned as the key the base class uses for this entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity gives a null key instead of a NullPointerException, and an entity that was
        // never inserted also gives null because its id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class accept update and refresh calls for DeviceInfo
        // objects, which rely on bindValues and the in-place readEntity above.
        return true;
    }
    
}
