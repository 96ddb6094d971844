/*
 * Maps GirthGoal objects to rows of the GIRTH_GOAL table and back for the greenDAO base class,
 * which calls these hooks during insert, update, load and query. The same column order runs
 * through Properties, createTable, bindValues and readEntity. A field's ordinal is its cursor
 * offset, and ordinal plus one is its statement parameter index, so these four places must change
 * together. Every field is a boxed type, so a null field is written as SQL NULL and a NULL column
 * is read back as null. The _id key is filled in by SQLite on insert and then copied onto the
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

import model.GirthGoal;

/**
 * DAO of the GIRTH_GOAL table (entity {@link GirthGoal}): one goal per user and girth type.
 * Values reach SQLite only as bound statement parameters.
 */
public class GirthGoalDao extends AbstractDao<GirthGoal, Long> {

    /**
     * Table name used by the base class; createTable and dropTable spell the same name out
     * literally, so a rename must touch all three.
     */
    public static final String TABLENAME = "GIRTH_GOAL";

    /** Properties of GirthGoal, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), mapped to _id; readKey and getKey rely on
         * it coming first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GirthGoalId = new Property(1, Long.class, "girthGoalId", false, "GIRTH_GOAL_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Girth_type = new Property(3, String.class, "girthType", false, "GIRTH_TYPE");
        public final static Property SetupGoalAt = new Property(4, Long.class, "setupGoalAt", false, "SETUP_GOAL_AT");
        public final static Property GoalValue = new Property(5, Float.class, "goalValue", false, "GOAL_VALUE");
        public final static Property GoalUnit = new Property(6, Integer.class, "goalUnit", false, "GOAL_UNIT");
        public final static Property InitialValue = new Property(7, Float.class, "initialValue", false, "INITIAL_VALUE");
        public final static Property InitialUnit = new Property(8, Integer.class, "initialUnit", false, "INITIAL_UNIT");
        public final static Property Finish_goal_at = new Property(9, Long.class, "finishGoalAt", false, "FINISH_GOAL_AT");
        public final static Property FinishValue = new Property(10, Float.class, "finishValue", false, "FINISH_VALUE");
        public final static Property FinishUnit = new Property(11, Integer.class, "finishUnit", false, "FINISH_UNIT");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
    }

    public GirthGoalDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound form; this class overrides no related-entity hooks, so the session is only
     * handed up to the base class.
     */
    public GirthGoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the GIRTH_GOAL table (all columns of the current schema). */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix a plain CREATE TABLE fails if the table already exists; with IF NOT
        // EXISTS the call does nothing and leaves the existing columns as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_GOAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GIRTH_GOAL_ID\" INTEGER," + // 1: girthGoalId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"GIRTH_TYPE\" TEXT," + // 3: girthType
                "\"SETUP_GOAL_AT\" INTEGER," + // 4: setupGoalAt
                "\"GOAL_VALUE\" REAL," + // 5: goalValue
                "\"GOAL_UNIT\" INTEGER," + // 6: goalUnit
                "\"INITIAL_VALUE\" REAL," + // 7: initialValue
                "\"INITIAL_UNIT\" INTEGER," + // 8: initialUnit
                "\"FINISH_GOAL_AT\" INTEGER," + // 9: finishGoalAt
                "\"FINISH_VALUE\" REAL," + // 10: finishValue
                "\"FINISH_UNIT\" INTEGER," + // 11: finishUnit
                "\"STATUS\" INTEGER);"); // 12: status
    }

    /** Drops the GIRTH_GOAL table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_GOAL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GirthGoal entity) {
        // The clear is needed because a statement can be reused for several entities. A null field
        // skips its bind, and without the clear the previous entity's value would stay in that
        // parameter instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long girthGoalId = entity.getGirthGoalId();
        if (girthGoalId != null) {
            stmt.bindLong(2, girthGoalId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String girthType = entity.getGirthType();
        if (girthType != null) {
            stmt.bindString(4, girthType);
        }
        Long setupGoalAt = entity.getSetupGoalAt();
        if (setupGoalAt != null) {
            stmt.bindLong(5, setupGoalAt);
        }
        Float goalValue = entity.getGoalValue();
        if (goalValue != null) {
            // Float widens to double here, so 1.1f is stored as about 1.10000002 and getFloat
            // narrows it back to 1.1f; the stored REAL is not exactly the decimal that was
            // entered.
            stmt.bindDouble(6, goalValue);
        }
        Integer goalUnit = entity.getGoalUnit();
        if (goalUnit != null) {
            stmt.bindLong(7, goalUnit);
        }
        Float initialValue = entity.getInitialValue();
        if (initialValue != null) {
            stmt.bindDouble(8, initialValue);
        }
        Integer initialUnit = entity.getInitialUnit();
        if (initialUnit != null) {
            stmt.bindLong(9, initialUnit);
        }
        Long finishGoalAt = entity.getFinishGoalAt();
        if (finishGoalAt != null) {
            stmt.bindLong(10, finishGoalAt);
        }
        Float finishValue = entity.getFinishValue();
        if (finishValue != null) {
            stmt.bindDouble(11, finishValue);
        }
        Integer finishUnit = entity.getFinishUnit();
        if (finishUnit != null) {
            stmt.bindLong(12, finishUnit);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, and the key is the first of
        // them; a NULL there reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected GirthGoal readEntity(Cursor cursor, int offset) {
        GirthGoal entity = new GirthGoal();
        // Delegates to the three-argument readEntity, so loading a new entity and refilling an
        // existing one use the same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** Columns added by later schema versions may hold NULL; a NULL value column reads as 0. */
    @Override
    protected void readEntity(Cursor cursor, GirthGoal entity, int offset) {
        // Every column is checked with isNull before it is read, so a NULL column, such as one
        // bindValues left unbound, comes back as a null field on the goal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGirthGoalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGirthType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSetupGoalAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGoalValue(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setGoalUnit(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setInitialValue(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setInitialUnit(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFinishGoalAt(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setFinishValue(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setFinishUnit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(GirthGoal entity, long rowId) {
        // SQLite returns the new rowid, which equals _id because _id is INTEGER PRIMARY KEY. For
        // example, the third insert into a table that has never held rows gets id 3, and the
        // entity now carries that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GirthGoal entity) {
        // Gives null both for a null entity and for one not yet inserted, rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Unconditionally true; only the base class reads this answer.
        return true;
    }
}
