/*
 * Maps MeasuredData objects to and from rows of one SQLite table through greenDAO's AbstractDao.
 * Properties fixes each field's position and column name. createTable declares the columns in that
 * same order. bindValues writes each field to statement parameter position plus one, and both
 * readEntity variants read it back from cursor column offset plus position. AbstractDao drives
 * these calls: it binds values before a write, passes the new row id to updateKeyAfterInsert, and
 * uses readKey and getKey to identify rows. All four places rely on the same positional order, so
 * adding, removing or reordering a field means editing every one of them together.
 */
package com.tormenix.app.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import dao.DaoSession;

import entity.MeasuredData;

/**
 * DAO of the table MEASURED_DATA (greenDAO): one row per body-scale measurement, see
 * entity.MeasuredData. The column set is the one dao.AppDatabase's upgrade brings older files to.
 */
public class MeasuredDataDao extends AbstractDao<MeasuredData, Long> {

    /**
     * Holds the same name that createTable and dropTable write as quoted literals in their SQL.
     * Those methods do not read this constant, so renaming the table means editing all three
     * places.
     */
    public static final String TABLENAME = "MEASURED_DATA";

    /** Columns of MEASURED_DATA; the first argument is the column's position in reads and binds. */
    public static class Properties {
        /**
         * The fourth argument, true, marks this as the primary key. Its column "_id" is declared
         * INTEGER PRIMARY KEY in createTable, which makes it SQLite's rowid alias. Position 0 is
         * the single column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain nullable INTEGER column. createTable gives neither this nor UserId an index or a
         * foreign-key constraint, so nothing in this DAO ties their values to any other table.
         */
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property ScaleName = new Property(3, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(4, String.class, "internalModel", false, "INTERNAL_MODEL");
        /**
         * Float properties are REAL columns. bindValues writes them with bindDouble, and both
         * readEntity methods read them back with getFloat.
         */
        public final static Property Weight = new Property(5, Float.class, "weight", false, "WEIGHT");
        public final static Property Bodyfat = new Property(6, Float.class, "bodyfat", false, "BODYFAT");
        public final static Property Subfat = new Property(7, Float.class, "subfat", false, "SUBFAT");
        /**
         * Integer properties are INTEGER columns. bindValues writes them with bindLong, and both
         * readEntity methods read them with getInt.
         */
        public final static Property Visfat = new Property(8, Integer.class, "visfat", false, "VISFAT");
        public final static Property Water = new Property(9, Float.class, "water", false, "WATER");
        public final static Property Bmr = new Property(10, Float.class, "bmr", false, "BMR");
        public final static Property Bodyage = new Property(11, Integer.class, "bodyage", false, "BODYAGE");
        public final static Property Muscle = new Property(12, Float.class, "muscle", false, "MUSCLE");
        public final static Property Bmi = new Property(13, Float.class, "bmi", false, "BMI");
        public final static Property Bone = new Property(14, Float.class, "bone", false, "BONE");
        public final static Property Score = new Property(15, Float.class, "score", false, "SCORE");
        public final static Property Gender = new Property(16, Integer.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(17, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(18, Integer.class, "height", false, "HEIGHT");
        public final static Property UserType = new Property(19, Integer.class, "userType", false, "USER_TYPE");
        public final static Property Waistline = new Property(20, Integer.class, "waistline", false, "WAISTLINE");
        public final static Property Hip = new Property(21, Integer.class, "hip", false, "HIP");
        public final static Property Mac = new Property(22, String.class, "mac", false, "MAC");
        public final static Property Resistance = new Property(23, Integer.class, "resistance", false, "RESISTANCE");
        public final static Property Resistance500 = new Property(24, Integer.class, "resistance500", false, "RESISTANCE500");
        public final static Property Protein = new Property(25, Float.class, "protein", false, "PROTEIN");
        public final static Property Ffm = new Property(26, Float.class, "ffm", false, "FFM");
        public final static Property SkeletalMuscle = new Property(27, Float.class, "skeletalMuscle", false, "SKELETAL_MUSCLE");
        public final static Property BodyShapeType = new Property(28, Integer.class, "bodyShapeType", false, "BODY_SHAPE_TYPE");
        /**
         * Unlike the Integer fields, this Long field is read with getLong, so its full 64-bit
         * value survives the round trip.
         */
        public final static Property TimeStamp = new Property(29, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property TimeZone = new Property(30, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property OwnerFlag = new Property(31, Integer.class, "ownerFlag", false, "OWNER_FLAG");
        public final static Property Flag = new Property(32, Integer.class, "flag", false, "FLAG");
        public final static Property ResistanceTrueValue = new Property(33, Integer.class, "resistanceTrueValue", false, "RESISTANCE_TRUE_VALUE");
        public final static Property Resistance500TrueValue = new Property(34, Integer.class, "resistance500TrueValue", false, "RESISTANCE500_TRUE_VALUE");
        public final static Property HeartIndex = new Property(35, Float.class, "heartIndex", false, "HEART_INDEX");
        public final static Property HeartRate = new Property(36, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property DataType = new Property(37, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property ScaleType = new Property(38, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property PersonType = new Property(39, Integer.class, "personType", false, "PERSON_TYPE");
        public final static Property Method = new Property(40, Integer.class, "method", false, "METHOD");
        public final static Property OnlineType = new Property(41, Integer.class, "onlineType", false, "ONLINE_TYPE");
        /**
         * Apart from Id, this is the only property whose column name is not the upper-case,
         * underscore form of its field name. Filters and ordering must use Properties.UploadStatus
         * or its columnName, not a name built from "uploadStatus", or the query names a column
         * that does not exist.
         */
        public final static Property UploadStatus = new Property(42, Integer.class, "uploadStatus", false, "IS_UPLOAD_FITBIT");
        public final static Property Remark = new Property(43, String.class, "remark", false, "REMARK");
        public final static Property SeaWaist = new Property(44, Float.class, "seaWaist", false, "SEA_WAIST");
        public final static Property SeaHip = new Property(45, Float.class, "seaHip", false, "SEA_HIP");
        public final static Property SeaNeck = new Property(46, Float.class, "seaNeck", false, "SEA_NECK");
        public final static Property SeaRightArm = new Property(47, Float.class, "seaRightArm", false, "SEA_RIGHT_ARM");
        public final static Property SeaLeftArm = new Property(48, Float.class, "seaLeftArm", false, "SEA_LEFT_ARM");
        public final static Property SeaRightThigh = new Property(49, Float.class, "seaRightThigh", false, "SEA_RIGHT_THIGH");
        public final static Property SeaLeftThigh = new Property(50, Float.class, "seaLeftThigh", false, "SEA_LEFT_THIGH");
        public final static Property SeaAbdomen = new Property(51, Float.class, "seaAbdomen", false, "SEA_ABDOMEN");
        public final static Property SeaChest = new Property(52, Float.class, "seaChest", false, "SEA_CHEST");
        public final static Property SeaWhrValue = new Property(53, Float.class, "seaWhrValue", false, "SEA_WHR_VALUE");
        public final static Property Stature = new Property(54, Float.class, "stature", false, "STATURE");
        public final static Property LeftWeight = new Property(55, Float.class, "leftWeight", false, "LEFT_WEIGHT");
        public final static Property Bodyfat_left_arm = new Property(56, Float.class, "bodyfat_left_arm", false, "BODYFAT_LEFT_ARM");
        public final static Property Bodyfat_left_leg = new Property(57, Float.class, "bodyfat_left_leg", false, "BODYFAT_LEFT_LEG");
        public final static Property Bodyfat_right_arm = new Property(58, Float.class, "bodyfat_right_arm", false, "BODYFAT_RIGHT_ARM");
        public final static Property Bodyfat_right_leg = new Property(59, Float.class, "bodyfat_right_leg", false, "BODYFAT_RIGHT_LEG");
        public final static Property Bodyfat_trunk = new Property(60, Float.class, "bodyfat_trunk", false, "BODYFAT_TRUNK");
        public final static Property Sinew_left_arm = new Property(61, Float.class, "sinew_left_arm", false, "SINEW_LEFT_ARM");
        public final static Property Sinew_left_leg = new Property(62, Float.class, "sinew_left_leg", false, "SINEW_LEFT_LEG");
        public final static Property Sinew_right_arm = new Property(63, Float.class, "sinew_right_arm", false, "SINEW_RIGHT_ARM");
        public final static Property Sinew_right_leg = new Property(64, Float.class, "sinew_right_leg", false, "SINEW_RIGHT_LEG");
        public final static Property Sinew_trunk = new Property(65, Float.class, "sinew_trunk", false, "SINEW_TRUNK");
        public final static Property Resistance20_left_arm = new Property(66, Float.class, "resistance20_left_arm", false, "RESISTANCE20_LEFT_ARM");
        public final static Property Resistance20_left_leg = new Property(67, Float.class, "resistance20_left_leg", false, "RESISTANCE20_LEFT_LEG");
        public final static Property Resistance20_right_arm = new Property(68, Float.class, "resistance20_right_arm", false, "RESISTANCE20_RIGHT_ARM");
        public final static Property Resistance20_right_leg = new Property(69, Float.class, "resistance20_right_leg", false, "RESISTANCE20_RIGHT_LEG");
        public final static Property Resistance20_trunk = new Property(70, Float.class, "resistance20_trunk", false, "RESISTANCE20_TRUNK");
        public final static Property Resistance100_left_arm = new Property(71, Float.class, "resistance100_left_arm", false, "RESISTANCE100_LEFT_ARM");
        public final static Property Resistance100_left_leg = new Property(72, Float.class, "resistance100_left_leg", false, "RESISTANCE100_LEFT_LEG");
        public final static Property Resistance100_right_arm = new Property(73, Float.class, "resistance100_right_arm", false, "RESISTANCE100_RIGHT_ARM");
        public final static Property Resistance100_right_leg = new Property(74, Float.class, "resistance100_right_leg", false, "RESISTANCE100_RIGHT_LEG");
        public final static Property Resistance100_trunk = new Property(75, Float.class, "resistance100_trunk", false, "RESISTANCE100_TRUNK");
        /**
         * Stored and read as an opaque TEXT value. Nothing in this DAO parses or validates its
         * content.
         */
        public final static Property OriginResistances = new Property(76, String.class, "originResistances", false, "ORIGIN_RESISTANCES");
        public final static Property AccuracyFlag = new Property(77, Integer.class, "accuracyFlag", false, "ACCURACY_FLAG");
        /**
         * The last of 79 properties, at positions 0 to 78. Its value binds to parameter 79 and is
         * read from cursor column offset + 78. A new property would take position 79, and
         * bindValues, both readEntity methods and createTable would each need a matching entry.
         */
        public final static Property Category = new Property(78, Integer.class, "category", false, "CATEGORY");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public MeasuredDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to AbstractDao together with the config, so the DAO is tied to
     * that session.
     */
    public MeasuredDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table (every column nullable). */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, re-running createTable on an existing table does nothing. With false, execSQL
        // throws if MEASURED_DATA already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Types follow the Java field types: Long and Integer become INTEGER, Float becomes REAL,
        // and String becomes TEXT. With AUTOINCREMENT, SQLite never reuses the _id of a deleted
        // row, so a new row always gets a larger key than any row ever inserted. No column other
        // than _id carries a constraint, so writing NULL anywhere is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURED_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"SCALE_NAME\" TEXT," + // 3: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 4: internalModel
                "\"WEIGHT\" REAL," + // 5: weight
                "\"BODYFAT\" REAL," + // 6: bodyfat
                "\"SUBFAT\" REAL," + // 7: subfat
                "\"VISFAT\" INTEGER," + // 8: visfat
                "\"WATER\" REAL," + // 9: water
                "\"BMR\" REAL," + // 10: bmr
                "\"BODYAGE\" INTEGER," + // 11: bodyage
                "\"MUSCLE\" REAL," + // 12: muscle
                "\"BMI\" REAL," + // 13: bmi
                "\"BONE\" REAL," + // 14: bone
                "\"SCORE\" REAL," + // 15: score
                "\"GENDER\" INTEGER," + // 16: gender
                "\"BIRTHDAY\" TEXT," + // 17: birthday
                "\"HEIGHT\" INTEGER," + // 18: height
                "\"USER_TYPE\" INTEGER," + // 19: userType
                "\"WAISTLINE\" INTEGER," + // 20: waistline
                "\"HIP\" INTEGER," + // 21: hip
                "\"MAC\" TEXT," + // 22: mac
                "\"RESISTANCE\" INTEGER," + // 23: resistance
                "\"RESISTANCE500\" INTEGER," + // 24: resistance500
                "\"PROTEIN\" REAL," + // 25: protein
                "\"FFM\" REAL," + // 26: ffm
                "\"SKELETAL_MUSCLE\" REAL," + // 27: skeletalMuscle
                "\"BODY_SHAPE_TYPE\" INTEGER," + // 28: bodyShapeType
                "\"TIME_STAMP\" INTEGER," + // 29: timeStamp
                "\"TIME_ZONE\" TEXT," + // 30: timeZone
                "\"OWNER_FLAG\" INTEGER," + // 31: ownerFlag
                "\"FLAG\" INTEGER," + // 32: flag
                "\"RESISTANCE_TRUE_VALUE\" INTEGER," + // 33: resistanceTrueValue
                "\"RESISTANCE500_TRUE_VALUE\" INTEGER," + // 34: resistance500TrueValue
                "\"HEART_INDEX\" REAL," + // 35: heartIndex
                "\"HEART_RATE\" INTEGER," + // 36: heartRate
                "\"DATA_TYPE\" INTEGER," + // 37: dataType
                "\"SCALE_TYPE\" INTEGER," + // 38: scaleType
                "\"PERSON_TYPE\" INTEGER," + // 39: personType
                "\"METHOD\" INTEGER," + // 40: method
                "\"ONLINE_TYPE\" INTEGER," + // 41: onlineType
                "\"IS_UPLOAD_FITBIT\" INTEGER," + // 42: uploadStatus
                "\"REMARK\" TEXT," + // 43: remark
                "\"SEA_WAIST\" REAL," + // 44: seaWaist
                "\"SEA_HIP\" REAL," + // 45: seaHip
                "\"SEA_NECK\" REAL," + // 46: seaNeck
                "\"SEA_RIGHT_ARM\" REAL," + // 47: seaRightArm
                "\"SEA_LEFT_ARM\" REAL," + // 48: seaLeftArm
                "\"SEA_RIGHT_THIGH\" REAL," + // 49: seaRightThigh
                "\"SEA_LEFT_THIGH\" REAL," + // 50: seaLeftThigh
                "\"SEA_ABDOMEN\" REAL," + // 51: seaAbdomen
                "\"SEA_CHEST\" REAL," + // 52: seaChest
                "\"SEA_WHR_VALUE\" REAL," + // 53: seaWhrValue
                "\"STATURE\" REAL," + // 54: stature
                "\"LEFT_WEIGHT\" REAL," + // 55: leftWeight
                "\"BODYFAT_LEFT_ARM\" REAL," + // 56: bodyfat_left_arm
                "\"BODYFAT_LEFT_LEG\" REAL," + // 57: bodyfat_left_leg
                "\"BODYFAT_RIGHT_ARM\" REAL," + // 58: bodyfat_right_arm
                "\"BODYFAT_RIGHT_LEG\" REAL," + // 59: bodyfat_right_leg
                "\"BODYFAT_TRUNK\" REAL," + // 60: bodyfat_trunk
                "\"SINEW_LEFT_ARM\" REAL," + // 61: sinew_left_arm
                "\"SINEW_LEFT_LEG\" REAL," + // 62: sinew_left_leg
                "\"SINEW_RIGHT_ARM\" REAL," + // 63: sinew_right_arm
                "\"SINEW_RIGHT_LEG\" REAL," + // 64: sinew_right_leg
                "\"SINEW_TRUNK\" REAL," + // 65: sinew_trunk
                "\"RESISTANCE20_LEFT_ARM\" REAL," + // 66: resistance20_left_arm
                "\"RESISTANCE20_LEFT_LEG\" REAL," + // 67: resistance20_left_leg
                "\"RESISTANCE20_RIGHT_ARM\" REAL," + // 68: resistance20_right_arm
                "\"RESISTANCE20_RIGHT_LEG\" REAL," + // 69: resistance20_right_leg
                "\"RESISTANCE20_TRUNK\" REAL," + // 70: resistance20_trunk
                "\"RESISTANCE100_LEFT_ARM\" REAL," + // 71: resistance100_left_arm
                "\"RESISTANCE100_LEFT_LEG\" REAL," + // 72: resistance100_left_leg
                "\"RESISTANCE100_RIGHT_ARM\" REAL," + // 73: resistance100_right_arm
                "\"RESISTANCE100_RIGHT_LEG\" REAL," + // 74: resistance100_right_leg
                "\"RESISTANCE100_TRUNK\" REAL," + // 75: resistance100_trunk
                "\"ORIGIN_RESISTANCES\" TEXT," + // 76: originResistances
                "\"ACCURACY_FLAG\" INTEGER," + // 77: accuracyFlag
                "\"CATEGORY\" INTEGER);"); // 78: category
    }

    /** Drops the table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, this throws when the table is missing. In both forms every stored row
        // is lost, and nothing here copies the data first.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURED_DATA\"");
    }

    /**
     * Parameters are 1-based, so property position n binds to parameter n + 1. For example, weight
     * at position 5 goes to parameter 6, and category at 78 goes to 79. A null field leaves its
     * parameter unbound, and it is written as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MeasuredData entity) {
        // Cleared first so a null field is stored as NULL, not as the previous row's value.
        stmt.clearBindings();
        // A new, unsaved entity has a null id, so parameter 1 stays NULL and SQLite picks the next
        // key on insert. A non-null id writes that exact key into _id.
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // Each field is null-checked on its own, so any mix of present and absent values is
        // written faithfully. This depends on the clearBindings call above.
        Long serverIdValue = entity.getServerId();
        if (serverIdValue != null) {
            stmt.bindLong(2, serverIdValue);
        }
        Long userIdValue = entity.getUserId();
        if (userIdValue != null) {
            stmt.bindLong(3, userIdValue);
        }
        String scaleNameValue = entity.getScaleName();
        if (scaleNameValue != null) {
            stmt.bindString(4, scaleNameValue);
        }
        String internalModelValue = entity.getInternalModel();
        if (internalModelValue != null) {
            stmt.bindString(5, internalModelValue);
        }
        Float weightValue = entity.getWeight();
        if (weightValue != null) {
            // Widening a float to double is exact. For example, 72.3f is stored as
            // 72.30000305175781, and getFloat in readEntity narrows it back to 72.3f, so Float
            // fields survive the round trip unchanged.
            stmt.bindDouble(6, weightValue);
        }
        Float bodyfatValue = entity.getBodyfat();
        if (bodyfatValue != null) {
            stmt.bindDouble(7, bodyfatValue);
        }
        Float subfatValue = entity.getSubfat();
        if (subfatValue != null) {
            stmt.bindDouble(8, subfatValue);
        }
        Integer visfatValue = entity.getVisfat();
        if (visfatValue != null) {
            // The Integer is unboxed and widened to long. Any int value fits, so no truncation
            // happens on the write side.
            stmt.bindLong(9, visfatValue);
        }
        Float waterValue = entity.getWater();
        if (waterValue != null) {
            stmt.bindDouble(10, waterValue);
        }
        Float bmrValue = entity.getBmr();
        if (bmrValue != null) {
            stmt.bindDouble(11, bmrValue);
        }
        Integer bodyageValue = entity.getBodyage();
        if (bodyageValue != null) {
            stmt.bindLong(12, bodyageValue);
        }
        Float muscleValue = entity.getMuscle();
        if (muscleValue != null) {
            stmt.bindDouble(13, muscleValue);
        }
        Float bmiValue = entity.getBmi();
        if (bmiValue != null) {
            stmt.bindDouble(14, bmiValue);
        }
        Float boneValue = entity.getBone();
        if (boneValue != null) {
            stmt.bindDouble(15, boneValue);
        }
        Float scoreValue = entity.getScore();
        if (scoreValue != null) {
            stmt.bindDouble(16, scoreValue);
        }
        Integer genderValue = entity.getGender();
        if (genderValue != null) {
            stmt.bindLong(17, genderValue);
        }
        String birthdayValue = entity.getBirthday();
        if (birthdayValue != null) {
            stmt.bindString(18, birthdayValue);
        }
        Integer heightValue = entity.getHeight();
        if (heightValue != null) {
            stmt.bindLong(19, heightValue);
        }
        Integer userTypeValue = entity.getUserType();
        if (userTypeValue != null) {
            stmt.bindLong(20, userTypeValue);
        }
        Integer waistlineValue = entity.getWaistline();
        if (waistlineValue != null) {
            stmt.bindLong(21, waistlineValue);
        }
        Integer hipValue = entity.getHip();
        if (hipValue != null) {
            stmt.bindLong(22, hipValue);
        }
        String macValue = entity.getMac();
        if (macValue != null) {
            // Strings are bound as given. An empty string is stored as an empty TEXT value, which
            // is different from the NULL written for a null field.
            stmt.bindString(23, macValue);
        }
        Integer resistanceValue = entity.getResistance();
        if (resistanceValue != null) {
            stmt.bindLong(24, resistanceValue);
        }
        Integer resistance500Value = entity.getResistance500();
        if (resistance500Value != null) {
            stmt.bindLong(25, resistance500Value);
        }
        Float proteinValue = entity.getProtein();
        if (proteinValue != null) {
            stmt.bindDouble(26, proteinValue);
        }
        Float ffmValue = entity.getFfm();
        if (ffmValue != null) {
            stmt.bindDouble(27, ffmValue);
        }
        Float skeletalMuscleValue = entity.getSkeletalMuscle();
        if (skeletalMuscleValue != null) {
            stmt.bindDouble(28, skeletalMuscleValue);
        }
        Integer bodyShapeTypeValue = entity.getBodyShapeType();
        if (bodyShapeTypeValue != null) {
            stmt.bindLong(29, bodyShapeTypeValue);
        }
        Long timeStampValue = entity.getTimeStamp();
        if (timeStampValue != null) {
            // Written as the raw long without any conversion. Its meaning is defined by whoever
            // sets it on MeasuredData.
            stmt.bindLong(30, timeStampValue);
        }
        String timeZoneValue = entity.getTimeZone();
        if (timeZoneValue != null) {
            stmt.bindString(31, timeZoneValue);
        }
        Integer ownerFlagValue = entity.getOwnerFlag();
        if (ownerFlagValue != null) {
            stmt.bindLong(32, ownerFlagValue);
        }
        Integer flagValue = entity.getFlag();
        if (flagValue != null) {
            stmt.bindLong(33, flagValue);
        }
        Integer resistanceTrueValueValue = entity.getResistanceTrueValue();
        if (resistanceTrueValueValue != null) {
            stmt.bindLong(34, resistanceTrueValueValue);
        }
        Integer resistance500TrueValueValue = entity.getResistance500TrueValue();
        if (resistance500TrueValueValue != null) {
            stmt.bindLong(35, resistance500TrueValueValue);
        }
        Float heartIndexValue = entity.getHeartIndex();
        if (heartIndexValue != null) {
            stmt.bindDouble(36, heartIndexValue);
        }
        Integer heartRateValue = entity.getHeartRate();
        if (heartRateValue != null) {
            stmt.bindLong(37, heartRateValue);
        }
        Integer dataTypeValue = entity.getDataType();
        if (dataTypeValue != null) {
            stmt.bindLong(38, dataTypeValue);
        }
        Integer scaleTypeValue = entity.getScaleType();
        if (scaleTypeValue != null) {
            stmt.bindLong(39, scaleTypeValue);
        }
        Integer personTypeValue = entity.getPersonType();
        if (personTypeValue != null) {
            stmt.bindLong(40, personTypeValue);
        }
        Integer methodValue = entity.getMethod();
        if (methodValue != null) {
            stmt.bindLong(41, methodValue);
        }
        Integer onlineTypeValue = entity.getOnlineType();
        if (onlineTypeValue != null) {
            stmt.bindLong(42, onlineTypeValue);
        }
        Integer uploadStatusValue = entity.getUploadStatus();
        if (uploadStatusValue != null) {
            // Goes to parameter 43, which is the differently named column of
            // Properties.UploadStatus at position 42.
            stmt.bindLong(43, uploadStatusValue);
        }
        String remarkValue = entity.getRemark();
        if (remarkValue != null) {
            stmt.bindString(44, remarkValue);
        }
        Float seaWaistValue = entity.getSeaWaist();
        if (seaWaistValue != null) {
            stmt.bindDouble(45, seaWaistValue);
        }
        Float seaHipValue = entity.getSeaHip();
        if (seaHipValue != null) {
            stmt.bindDouble(46, seaHipValue);
        }
        Float seaNeckValue = entity.getSeaNeck();
        if (seaNeckValue != null) {
            stmt.bindDouble(47, seaNeckValue);
        }
        Float seaRightArmValue = entity.getSeaRightArm();
        if (seaRightArmValue != null) {
            stmt.bindDouble(48, seaRightArmValue);
        }
        Float seaLeftArmValue = entity.getSeaLeftArm();
        if (seaLeftArmValue != null) {
            stmt.bindDouble(49, seaLeftArmValue);
        }
        Float seaRightThighValue = entity.getSeaRightThigh();
        if (seaRightThighValue != null) {
            stmt.bindDouble(50, seaRightThighValue);
        }
        Float seaLeftThighValue = entity.getSeaLeftThigh();
        if (seaLeftThighValue != null) {
            stmt.bindDouble(51, seaLeftThighValue);
        }
        Float seaAbdomenValue = entity.getSeaAbdomen();
        if (seaAbdomenValue != null) {
            stmt.bindDouble(52, seaAbdomenValue);
        }
        Float seaChestValue = entity.getSeaChest();
        if (seaChestValue != null) {
            stmt.bindDouble(53, seaChestValue);
        }
        Float seaWhrValueValue = entity.getSeaWhrValue();
        if (seaWhrValueValue != null) {
            stmt.bindDouble(54, seaWhrValueValue);
        }
        Float statureValue = entity.getStature();
        if (statureValue != null) {
            stmt.bindDouble(55, statureValue);
        }
        Float leftWeightValue = entity.getLeftWeight();
        if (leftWeightValue != null) {
            stmt.bindDouble(56, leftWeightValue);
        }
        Float bodyfat_left_armValue = entity.getBodyfat_left_arm();
        if (bodyfat_left_armValue != null) {
            stmt.bindDouble(57, bodyfat_left_armValue);
        }
        Float bodyfat_left_legValue = entity.getBodyfat_left_leg();
        if (bodyfat_left_legValue != null) {
            stmt.bindDouble(58, bodyfat_left_legValue);
        }
        Float bodyfat_right_armValue = entity.getBodyfat_right_arm();
        if (bodyfat_right_armValue != null) {
            stmt.bindDouble(59, bodyfat_right_armValue);
        }
        Float bodyfat_right_legValue = entity.getBodyfat_right_leg();
        if (bodyfat_right_legValue != null) {
            stmt.bindDouble(60, bodyfat_right_legValue);
        }
        Float bodyfat_trunkValue = entity.getBodyfat_trunk();
        if (bodyfat_trunkValue != null) {
            stmt.bindDouble(61, bodyfat_trunkValue);
        }
        Float sinew_left_armValue = entity.getSinew_left_arm();
        if (sinew_left_armValue != null) {
            stmt.bindDouble(62, sinew_left_armValue);
        }
        Float sinew_left_legValue = entity.getSinew_left_leg();
        if (sinew_left_legValue != null) {
            stmt.bindDouble(63, sinew_left_legValue);
        }
        Float sinew_right_armValue = entity.getSinew_right_arm();
        if (sinew_right_armValue != null) {
            stmt.bindDouble(64, sinew_right_armValue);
        }
        Float sinew_right_legValue = entity.getSinew_right_leg();
        if (sinew_right_legValue != null) {
            stmt.bindDouble(65, sinew_right_legValue);
        }
        Float sinew_trunkValue = entity.getSinew_trunk();
        if (sinew_trunkValue != null) {
            stmt.bindDouble(66, sinew_trunkValue);
        }
        Float resistance20_left_armValue = entity.getResistance20_left_arm();
        if (resistance20_left_armValue != null) {
            stmt.bindDouble(67, resistance20_left_armValue);
        }
        Float resistance20_left_legValue = entity.getResistance20_left_leg();
        if (resistance20_left_legValue != null) {
            stmt.bindDouble(68, resistance20_left_legValue);
        }
        Float resistance20_right_armValue = entity.getResistance20_right_arm();
        if (resistance20_right_armValue != null) {
            stmt.bindDouble(69, resistance20_right_armValue);
        }
        Float resistance20_right_legValue = entity.getResistance20_right_leg();
        if (resistance20_right_legValue != null) {
            stmt.bindDouble(70, resistance20_right_legValue);
        }
        Float resistance20_trunkValue = entity.getResistance20_trunk();
        if (resistance20_trunkValue != null) {
            stmt.bindDouble(71, resistance20_trunkValue);
        }
        Float resistance100_left_armValue = entity.getResistance100_left_arm();
        if (resistance100_left_armValue != null) {
            stmt.bindDouble(72, resistance100_left_armValue);
        }
        Float resistance100_left_legValue = entity.getResistance100_left_leg();
        if (resistance100_left_legValue != null) {
            stmt.bindDouble(73, resistance100_left_legValue);
        }
        Float resistance100_right_armValue = entity.getResistance100_right_arm();
        if (resistance100_right_armValue != null) {
            stmt.bindDouble(74, resistance100_right_armValue);
        }
        Float resistance100_right_legValue = entity.getResistance100_right_leg();
        if (resistance100_right_legValue != null) {
            stmt.bindDouble(75, resistance100_right_legValue);
        }
        Float resistance100_trunkValue = entity.getResistance100_trunk();
        if (resistance100_trunkValue != null) {
            stmt.bindDouble(76, resistance100_trunkValue);
        }
        String originResistancesValue = entity.getOriginResistances();
        if (originResistancesValue != null) {
            stmt.bindString(77, originResistancesValue);
        }
        Integer accuracyFlagValue = entity.getAccuracyFlag();
        if (accuracyFlagValue != null) {
            stmt.bindLong(78, accuracyFlagValue);
        }
        Integer categoryValue = entity.getCategory();
        if (categoryValue != null) {
            // The last parameter. Every one of the 79 positions must line up with the column list
            // of the statement AbstractDao compiled, so a field bound at a shifted position would
            // be written into its neighbour's column.
            stmt.bindLong(79, categoryValue);
        }
    }

    /**
     * Reads only the key column, which sits at offset + 0. offset is where this entity's columns
     * begin in the cursor, which can be past other columns when rows come from a wider query.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check comes first because Android's Cursor.getLong returns 0 for a NULL
        // column. Without the check, a missing key would look like a real key of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new MeasuredData by passing all 79 values to its constructor in position order,
     * with each NULL column turned into a null argument. With offset 10, for example, id is read
     * from column 10 and weight from column 15. The compiler checks these arguments only by type,
     * so swapping two fields of the same type, such as weight and bodyfat, still compiles but
     * mixes up the data.
     */
    @Override
    public MeasuredData readEntity(Cursor cursor, int offset) {
        return new MeasuredData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scaleName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // internalModel
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // bodyfat
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // subfat
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // visfat
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // water
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // bmr
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // bodyage
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // muscle
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // bmi
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // bone
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // score
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // gender
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // birthday
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // height
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // userType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // waistline
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // hip
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mac
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // resistance
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // resistance500
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // protein
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // ffm
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // skeletalMuscle
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // bodyShapeType
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // timeStamp
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // timeZone
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // ownerFlag
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // flag
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // resistanceTrueValue
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // resistance500TrueValue
            cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35), // heartIndex
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // heartRate
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // dataType
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // scaleType
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // personType
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // method
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // onlineType
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // uploadStatus
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // remark
            cursor.isNull(offset + 44) ? null : cursor.getFloat(offset + 44), // seaWaist
            cursor.isNull(offset + 45) ? null : cursor.getFloat(offset + 45), // seaHip
            cursor.isNull(offset + 46) ? null : cursor.getFloat(offset + 46), // seaNeck
            cursor.isNull(offset + 47) ? null : cursor.getFloat(offset + 47), // seaRightArm
            cursor.isNull(offset + 48) ? null : cursor.getFloat(offset + 48), // seaLeftArm
            cursor.isNull(offset + 49) ? null : cursor.getFloat(offset + 49), // seaRightThigh
            cursor.isNull(offset + 50) ? null : cursor.getFloat(offset + 50), // seaLeftThigh
            cursor.isNull(offset + 51) ? null : cursor.getFloat(offset + 51), // seaAbdomen
            cursor.isNull(offset + 52) ? null : cursor.getFloat(offset + 52), // seaChest
            cursor.isNull(offset + 53) ? null : cursor.getFloat(offset + 53), // seaWhrValue
            cursor.isNull(offset + 54) ? null : cursor.getFloat(offset + 54), // stature
            cursor.isNull(offset + 55) ? null : cursor.getFloat(offset + 55), // leftWeight
            cursor.isNull(offset + 56) ? null : cursor.getFloat(offset + 56), // bodyfat_left_arm
            cursor.isNull(offset + 57) ? null : cursor.getFloat(offset + 57), // bodyfat_left_leg
            cursor.isNull(offset + 58) ? null : cursor.getFloat(offset + 58), // bodyfat_right_arm
            cursor.isNull(offset + 59) ? null : cursor.getFloat(offset + 59), // bodyfat_right_leg
            cursor.isNull(offset + 60) ? null : cursor.getFloat(offset + 60), // bodyfat_trunk
            cursor.isNull(offset + 61) ? null : cursor.getFloat(offset + 61), // sinew_left_arm
            cursor.isNull(offset + 62) ? null : cursor.getFloat(offset + 62), // sinew_left_leg
            cursor.isNull(offset + 63) ? null : cursor.getFloat(offset + 63), // sinew_right_arm
            cursor.isNull(offset + 64) ? null : cursor.getFloat(offset + 64), // sinew_right_leg
            cursor.isNull(offset + 65) ? null : cursor.getFloat(offset + 65), // sinew_trunk
            cursor.isNull(offset + 66) ? null : cursor.getFloat(offset + 66), // resistance20_left_arm
            cursor.isNull(offset + 67) ? null : cursor.getFloat(offset + 67), // resistance20_left_leg
            cursor.isNull(offset + 68) ? null : cursor.getFloat(offset + 68), // resistance20_right_arm
            cursor.isNull(offset + 69) ? null : cursor.getFloat(offset + 69), // resistance20_right_leg
            cursor.isNull(offset + 70) ? null : cursor.getFloat(offset + 70), // resistance20_trunk
            cursor.isNull(offset + 71) ? null : cursor.getFloat(offset + 71), // resistance100_left_arm
            cursor.isNull(offset + 72) ? null : cursor.getFloat(offset + 72), // resistance100_left_leg
            cursor.isNull(offset + 73) ? null : cursor.getFloat(offset + 73), // resistance100_right_arm
            cursor.isNull(offset + 74) ? null : cursor.getFloat(offset + 74), // resistance100_right_leg
            cursor.isNull(offset + 75) ? null : cursor.getFloat(offset + 75), // resistance100_trunk
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // originResistances
            cursor.isNull(offset + 77) ? null : cursor.getInt(offset + 77), // accuracyFlag
            cursor.isNull(offset + 78) ? null : cursor.getInt(offset + 78) // category
        );
    }

    /**
     * Fills an existing MeasuredData from the current cursor row, using the same positions and
     * null handling as the constructor variant. Every field is overwritten, so a NULL column
     * clears any value the object held before.
     */
    @Override
    public void readEntity(Cursor cursor, MeasuredData entity, int offset) {
        // The id is replaced too, so after this call the object identifies whichever row the
        // cursor points at.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setScaleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInternalModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // REAL values written by bindDouble narrow back to the original float here. A REAL written
        // by other SQL with more precision is rounded to the nearest float.
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setBodyfat(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setSubfat(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setVisfat(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWater(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setBmr(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setBodyage(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMuscle(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setBmi(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setBone(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setScore(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setGender(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBirthday(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeight(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setUserType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setWaistline(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHip(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMac(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setResistance(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setResistance500(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setProtein(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setFfm(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setSkeletalMuscle(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setBodyShapeType(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        // Read as a full long, which matches how bindValues wrote it with bindLong.
        entity.setTimeStamp(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setTimeZone(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOwnerFlag(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setFlag(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setResistanceTrueValue(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setResistance500TrueValue(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setHeartIndex(cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35));
        entity.setHeartRate(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setDataType(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setScaleType(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setPersonType(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setMethod(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setOnlineType(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        // Position 42 is the differently named column, so it must stay in step with parameter 43
        // in bindValues.
        entity.setUploadStatus(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setRemark(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSeaWaist(cursor.isNull(offset + 44) ? null : cursor.getFloat(offset + 44));
        entity.setSeaHip(cursor.isNull(offset + 45) ? null : cursor.getFloat(offset + 45));
        entity.setSeaNeck(cursor.isNull(offset + 46) ? null : cursor.getFloat(offset + 46));
        entity.setSeaRightArm(cursor.isNull(offset + 47) ? null : cursor.getFloat(offset + 47));
        entity.setSeaLeftArm(cursor.isNull(offset + 48) ? null : cursor.getFloat(offset + 48));
        entity.setSeaRightThigh(cursor.isNull(offset + 49) ? null : cursor.getFloat(offset + 49));
        entity.setSeaLeftThigh(cursor.isNull(offset + 50) ? null : cursor.getFloat(offset + 50));
        entity.setSeaAbdomen(cursor.isNull(offset + 51) ? null : cursor.getFloat(offset + 51));
        entity.setSeaChest(cursor.isNull(offset + 52) ? null : cursor.getFloat(offset + 52));
        entity.setSeaWhrValue(cursor.isNull(offset + 53) ? null : cursor.getFloat(offset + 53));
        entity.setStature(cursor.isNull(offset + 54) ? null : cursor.getFloat(offset + 54));
        entity.setLeftWeight(cursor.isNull(offset + 55) ? null : cursor.getFloat(offset + 55));
        entity.setBodyfat_left_arm(cursor.isNull(offset + 56) ? null : cursor.getFloat(offset + 56));
        entity.setBodyfat_left_leg(cursor.isNull(offset + 57) ? null : cursor.getFloat(offset + 57));
        entity.setBodyfat_right_arm(cursor.isNull(offset + 58) ? null : cursor.getFloat(offset + 58));
        entity.setBodyfat_right_leg(cursor.isNull(offset + 59) ? null : cursor.getFloat(offset + 59));
        entity.setBodyfat_trunk(cursor.isNull(offset + 60) ? null : cursor.getFloat(offset + 60));
        entity.setSinew_left_arm(cursor.isNull(offset + 61) ? null : cursor.getFloat(offset + 61));
        entity.setSinew_left_leg(cursor.isNull(offset + 62) ? null : cursor.getFloat(offset + 62));
        entity.setSinew_right_arm(cursor.isNull(offset + 63) ? null : cursor.getFloat(offset + 63));
        entity.setSinew_right_leg(cursor.isNull(offset + 64) ? null : cursor.getFloat(offset + 64));
        entity.setSinew_trunk(cursor.isNull(offset + 65) ? null : cursor.getFloat(offset + 65));
        entity.setResistance20_left_arm(cursor.isNull(offset + 66) ? null : cursor.getFloat(offset + 66));
        entity.setResistance20_left_leg(cursor.isNull(offset + 67) ? null : cursor.getFloat(offset + 67));
        entity.setResistance20_right_arm(cursor.isNull(offset + 68) ? null : cursor.getFloat(offset + 68));
        entity.setResistance20_right_leg(cursor.isNull(offset + 69) ? null : cursor.getFloat(offset + 69));
        entity.setResistance20_trunk(cursor.isNull(offset + 70) ? null : cursor.getFloat(offset + 70));
        entity.setResistance100_left_arm(cursor.isNull(offset + 71) ? null : cursor.getFloat(offset + 71));
        entity.setResistance100_left_leg(cursor.isNull(offset + 72) ? null : cursor.getFloat(offset + 72));
        entity.setResistance100_right_arm(cursor.isNull(offset + 73) ? null : cursor.getFloat(offset + 73));
        entity.setResistance100_right_leg(cursor.isNull(offset + 74) ? null : cursor.getFloat(offset + 74));
        entity.setResistance100_trunk(cursor.isNull(offset + 75) ? null : cursor.getFloat(offset + 75));
        entity.setOriginResistances(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setAccuracyFlag(cursor.isNull(offset + 77) ? null : cursor.getInt(offset + 77));
        // The final column, at offset + 78. A cursor with fewer columns than offset + 79 fails at
        // one of these reads.
        entity.setCategory(cursor.isNull(offset + 78) ? null : cursor.getInt(offset + 78));
    }

    /**
     * Receives the rowid that SQLite returned for the insert. Because _id is declared INTEGER
     * PRIMARY KEY, that rowid is the _id value itself. Storing it on the entity means a later
     * update or delete through the same object targets the row just created. The returned value is
     * the key AbstractDao uses for that entity from then on.
     */
    @Override
    protected Long updateKeyAfterInsert(MeasuredData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has never been inserted, since
     * its id is still null.
     */
    @Override
    public Long getKey(MeasuredData entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Tells AbstractDao that MeasuredData objects can be changed after they are loaded. This
     * matches the in-place readEntity overload, which rewrites every field through its setter.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
