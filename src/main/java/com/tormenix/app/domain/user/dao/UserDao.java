/*
 * Converts between UserEntity objects and rows of the USER table through the protected hooks that
 * greenDAO's AbstractDao calls from its generic insert, update, load and query methods. A row goes
 * in through bindValues, which fills a reused prepared statement from the entity's getters. It
 * comes out through readEntity, which sets every field from a cursor starting at a given column
 * offset, and updateKeyAfterInsert copies a new row id into the entity. The 36 columns keep one
 * fixed order, shared by the Property ordinals, the CREATE TABLE text, the bind indexes (ordinal
 * plus one) and the cursor offsets, so a column added or moved in one of them must be changed in
 * all.
 */
package com.tormenix.app.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import dao.DaoSession;

import entity.UserEntity;

/**
 * DAO of the USER table (entity {@link UserEntity}), in greenDAO's form. Values reach SQLite only as
 * bound statement parameters.
 */
public class UserDao extends AbstractDao<UserEntity, Long> {

    /**
     * greenDAO's DaoConfig reads this constant to build the SQL for this DAO, so it must match the
     * name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /** Properties of UserEntity, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * The ordinal (first argument) is the column's position in the table and in cursor rows;
         * bindValues binds Property n as parameter n + 1, so Email (4) is parameter 5. The true
         * flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property AccountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Gender = new Property(5, Integer.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(6, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(7, Integer.class, "height", false, "HEIGHT");
        /**
         * Stature is a Float in a REAL column, next to the Integer HEIGHT column; the two are
         * separate fields, and nothing here derives one from the other.
         */
        public final static Property Stature = new Property(8, Float.class, "stature", false, "STATURE");
        public final static Property HeightUnit = new Property(9, Integer.class, "heightUnit", false, "HEIGHT_UNIT");
        public final static Property WeightUnit = new Property(10, Integer.class, "weightUnit", false, "WEIGHT_UNIT");
        public final static Property Waistline = new Property(11, Integer.class, "waistline", false, "WAISTLINE");
        public final static Property Hip = new Property(12, Integer.class, "hip", false, "HIP");
        public final static Property PersonType = new Property(13, Integer.class, "personType", false, "PERSON_TYPE");
        public final static Property CategoryType = new Property(14, Integer.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property UserType = new Property(15, Integer.class, "userType", false, "USER_TYPE");
        public final static Property AccountType = new Property(16, Integer.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property Avatar = new Property(17, String.class, "avatar", false, "AVATAR");
        public final static Property FacebookAccount = new Property(18, String.class, "facebookAccount", false, "FACEBOOK_ACCOUNT");
        public final static Property TwitterAccount = new Property(19, String.class, "twitterAccount", false, "TWITTER_ACCOUNT");
        public final static Property LineAccount = new Property(20, String.class, "lineAccount", false, "LINE_ACCOUNT");
        /**
         * From here on, field names differ from column names: standardGoal lives in WEIGHT_GOAL,
         * standardGoalStart in INITIAL_WEIGHT, and so on. Raw SQL must therefore use the
         * columnName of these Properties, not the field name.
         */
        public final static Property StandardGoal = new Property(21, Float.class, "standardGoal", false, "WEIGHT_GOAL");
        public final static Property StandardGoalStart = new Property(22, Float.class, "standardGoalStart", false, "INITIAL_WEIGHT");
        public final static Property StandardGoalDate = new Property(23, String.class, "standardGoalDate", false, "WEIGHT_GOAL_DATE");
        /**
         * customGoal is a String held in a TEXT column, unlike the goal values around it, which
         * are Floats in REAL columns.
         */
        public final static Property CustomGoal = new Property(24, String.class, "customGoal", false, "BODYFAT_GOAL");
        public final static Property CustomGoalStart = new Property(25, Float.class, "customGoalStart", false, "INITIAL_BODYFAT");
        public final static Property CustomGoalDate = new Property(26, String.class, "customGoalDate", false, "BODYFAT_GOAL_DATE");
        /**
         * goalUpdatedAt is text, not a Date, so it is stored exactly as set, with no conversion to
         * milliseconds.
         */
        public final static Property GoalUpdatedAt = new Property(27, String.class, "goalUpdatedAt", false, "SET_GOAL_AT");
        /**
         * The flag columns are plain Integers, and bindValues and readEntity pass any int through
         * unchanged, not just 0 and 1.
         */
        public final static Property ReachGoalWeightFlag = new Property(28, Integer.class, "reachGoalWeightFlag", false, "REACH_GOAL_WEIGHT_FLAG");
        public final static Property ReachGoalBodyfatFlag = new Property(29, Integer.class, "reachGoalBodyfatFlag", false, "REACH_GOAL_BODYFAT_FLAG");
        public final static Property SellFlag = new Property(30, Integer.class, "sellFlag", false, "SELL_FLAG");
        public final static Property AllowNotificationFlag = new Property(31, Integer.class, "allowNotificationFlag", false, "ALLOW_NOTIFICATION_FLAG");
        public final static Property Custom = new Property(32, String.class, "custom", false, "CUSTOM");
        public final static Property WeighingMode = new Property(33, Integer.class, "weighingMode", false, "WEIGHING_MODE");
        public final static Property NewBodyageLogicFlag = new Property(34, Integer.class, "newBodyageLogicFlag", false, "NEW_BODYAGE_LOGIC_FLAG");
        public final static Property AccuracyFlag = new Property(35, Integer.class, "accuracyFlag", false, "ACCURACY_FLAG");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * The config carries the open database and the table metadata; this form also ties the DAO to
     * a DaoSession.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the USER table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted USER row, unlike the
        // plain INTEGER PRIMARY KEY of KING_NEW_DEVICE.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"EMAIL\" TEXT," + // 4: email
                "\"GENDER\" INTEGER," + // 5: gender
                "\"BIRTHDAY\" INTEGER," + // 6: birthday
                "\"HEIGHT\" INTEGER," + // 7: height
                "\"STATURE\" REAL," + // 8: stature
                "\"HEIGHT_UNIT\" INTEGER," + // 9: heightUnit
                "\"WEIGHT_UNIT\" INTEGER," + // 10: weightUnit
                "\"WAISTLINE\" INTEGER," + // 11: waistline
                "\"HIP\" INTEGER," + // 12: hip
                "\"PERSON_TYPE\" INTEGER," + // 13: personType
                "\"CATEGORY_TYPE\" INTEGER," + // 14: categoryType
                "\"USER_TYPE\" INTEGER," + // 15: userType
                "\"ACCOUNT_TYPE\" INTEGER," + // 16: accountType
                "\"AVATAR\" TEXT," + // 17: avatar
                "\"FACEBOOK_ACCOUNT\" TEXT," + // 18: facebookAccount
                "\"TWITTER_ACCOUNT\" TEXT," + // 19: twitterAccount
                "\"LINE_ACCOUNT\" TEXT," + // 20: lineAccount
                "\"WEIGHT_GOAL\" REAL," + // 21: standardGoal
                "\"INITIAL_WEIGHT\" REAL," + // 22: standardGoalStart
                "\"WEIGHT_GOAL_DATE\" TEXT," + // 23: standardGoalDate
                "\"BODYFAT_GOAL\" TEXT," + // 24: customGoal
                "\"INITIAL_BODYFAT\" REAL," + // 25: customGoalStart
                "\"BODYFAT_GOAL_DATE\" TEXT," + // 26: customGoalDate
                "\"SET_GOAL_AT\" TEXT," + // 27: goalUpdatedAt
                "\"REACH_GOAL_WEIGHT_FLAG\" INTEGER," + // 28: reachGoalWeightFlag
                "\"REACH_GOAL_BODYFAT_FLAG\" INTEGER," + // 29: reachGoalBodyfatFlag
                "\"SELL_FLAG\" INTEGER," + // 30: sellFlag
                "\"ALLOW_NOTIFICATION_FLAG\" INTEGER," + // 31: allowNotificationFlag
                "\"CUSTOM\" TEXT," + // 32: custom
                "\"WEIGHING_MODE\" INTEGER," + // 33: weighingMode
                "\"NEW_BODYAGE_LOGIC_FLAG\" INTEGER," + // 34: newBodyageLogicFlag
                "\"ACCURACY_FLAG\" INTEGER);"); // 35: accuracyFlag
    }

    /** Drops the USER table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // greenDAO reuses its prepared insert and update statements, so bindings left from the
        // previous entity are cleared first. Each null field below is then simply not bound and is
        // written as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // birthday is bound as epoch milliseconds: new Date(86400000), one day after the
            // epoch, is stored as 86400000 and read back as an equal Date.
            stmt.bindLong(7, birthday.getTime());
        }
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(8, height);
        }
        Float stature = entity.getStature();
        if (stature != null) {
            // The Float is widened to double for the REAL column: 0.1f binds as
            // 0.10000000149011612, and getFloat in readEntity narrows that back to 0.1f, so float
            // values round-trip exactly.
            stmt.bindDouble(9, stature);
        }
        Integer heightUnit = entity.getHeightUnit();
        if (heightUnit != null) {
            stmt.bindLong(10, heightUnit);
        }
        Integer weightUnit = entity.getWeightUnit();
        if (weightUnit != null) {
            stmt.bindLong(11, weightUnit);
        }
        Integer waistline = entity.getWaistline();
        if (waistline != null) {
            stmt.bindLong(12, waistline);
        }
        Integer hip = entity.getHip();
        if (hip != null) {
            stmt.bindLong(13, hip);
        }
        Integer personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindLong(14, personType);
        }
        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(15, categoryType);
        }
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(16, userType);
        }
        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindLong(17, accountType);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(18, avatar);
        }
        String facebookAccount = entity.getFacebookAccount();
        if (facebookAccount != null) {
            stmt.bindString(19, facebookAccount);
        }
        String twitterAccount = entity.getTwitterAccount();
        if (twitterAccount != null) {
            stmt.bindString(20, twitterAccount);
        }
        String lineAccount = entity.getLineAccount();
        if (lineAccount != null) {
            stmt.bindString(21, lineAccount);
        }
        // The goal columns are bound in Property order, WEIGHT_GOAL as parameter 22 through
        // SET_GOAL_AT as parameter 28. Each one is skipped when null, so that column stays NULL.
        Float standardGoal = entity.getStandardGoal();
        if (standardGoal != null) {
            stmt.bindDouble(22, standardGoal);
        }
        Float standardGoalStart = entity.getStandardGoalStart();
        if (standardGoalStart != null) {
            stmt.bindDouble(23, standardGoalStart);
        }
        String standardGoalDate = entity.getStandardGoalDate();
        if (standardGoalDate != null) {
            stmt.bindString(24, standardGoalDate);
        }
        // customGoal is bound with bindString to match its TEXT column, while its neighbours use
        // bindDouble.
        String customGoal = entity.getCustomGoal();
        if (customGoal != null) {
            stmt.bindString(25, customGoal);
        }
        Float customGoalStart = entity.getCustomGoalStart();
        if (customGoalStart != null) {
            stmt.bindDouble(26, customGoalStart);
        }
        String customGoalDate = entity.getCustomGoalDate();
        if (customGoalDate != null) {
            stmt.bindString(27, customGoalDate);
        }
        String goalUpdatedAt = entity.getGoalUpdatedAt();
        if (goalUpdatedAt != null) {
            stmt.bindString(28, goalUpdatedAt);
        }
        Integer reachGoalWeightFlag = entity.getReachGoalWeightFlag();
        if (reachGoalWeightFlag != null) {
            // Flags are bound as whatever int they hold, so a value such as 2 is stored as 2.
            stmt.bindLong(29, reachGoalWeightFlag);
        }
        Integer reachGoalBodyfatFlag = entity.getReachGoalBodyfatFlag();
        if (reachGoalBodyfatFlag != null) {
            stmt.bindLong(30, reachGoalBodyfatFlag);
        }
        Integer sellFlag = entity.getSellFlag();
        if (sellFlag != null) {
            stmt.bindLong(31, sellFlag);
        }
        Integer allowNotificationFlag = entity.getAllowNotificationFlag();
        if (allowNotificationFlag != null) {
            stmt.bindLong(32, allowNotificationFlag);
        }
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(33, custom);
        }
        Integer weighingMode = entity.getWeighingMode();
        if (weighingMode != null) {
            stmt.bindLong(34, weighingMode);
        }
        Integer newBodyageLogicFlag = entity.getNewBodyageLogicFlag();
        if (newBodyageLogicFlag != null) {
            stmt.bindLong(35, newBodyageLogicFlag);
        }
        Integer accuracyFlag = entity.getAccuracyFlag();
        if (accuracyFlag != null) {
            // Parameter 36 is the last column, ACCURACY_FLAG; a new column would follow as
            // parameter 37, in the same order as in createTable.
            stmt.bindLong(36, accuracyFlag);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity();
        // offset is the cursor index of the USER table's first column, so a row that starts with
        // other columns, as in a join, can be read as well.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Each setter reads column offset plus the Property ordinal, so with offset 0 EMAIL is
        // cursor column 4. NULL columns become null fields, with no defaults filled in.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // BIRTHDAY is rebuilt as a Date from its stored milliseconds.
        entity.setBirthday(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // REAL columns are read with getFloat, which narrows the stored double back to the float
        // that bindValues bound.
        entity.setStature(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setHeightUnit(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWeightUnit(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setWaistline(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHip(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPersonType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCategoryType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUserType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAccountType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAvatar(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFacebookAccount(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTwitterAccount(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLineAccount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStandardGoal(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setStandardGoalStart(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setStandardGoalDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // customGoal is read with getString to match its TEXT column, while the other goal values
        // use getFloat.
        entity.setCustomGoal(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCustomGoalStart(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setCustomGoalDate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGoalUpdatedAt(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Flags read with getInt keep the stored integer as it is, not mapped to a boolean.
        entity.setReachGoalWeightFlag(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setReachGoalBodyfatFlag(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setSellFlag(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setAllowNotificationFlag(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setCustom(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setWeighingMode(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setNewBodyageLogicFlag(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        // The last column is at offset plus 35, so the cursor must hold all 36 USER columns in
        // order from offset onward.
        entity.setAccuracyFlag(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
    }

    @Override
    protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // rowId is the _id SQLite assigned to the new row; writing it into the entity lets later
        // updates and deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserEntity entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity that was
        // never inserted also has a null id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that UserEntity objects may be changed in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
}
