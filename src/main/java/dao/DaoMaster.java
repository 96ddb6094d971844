package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormenix.app.domain.measure.dao.DeviceInfoDao;
import com.tormenix.app.domain.measure.dao.GirthGoalDao;
import com.tormenix.app.domain.measure.dao.GirthMeasuredDataDao;
import com.tormenix.app.domain.measure.dao.MeasuredDataDao;
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao;
import com.tormenix.app.domain.user.dao.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app database "king_new_foreign.db" in greenDAO's form: knows the schema version and the
 * DAO classes, creates and drops their tables, and opens sessions. Each table's DAO registers here.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 65;

    /** Creates the tables of every registered DAO. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        MeasuredDataDao.createTable(db, ifNotExists);
        TorraVelDeviceDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        GirthMeasuredDataDao.createTable(db, ifNotExists);
        GirthGoalDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of every registered DAO. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        MeasuredDataDao.dropTable(db, ifExists);
        TorraVelDeviceDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        GirthMeasuredDataDao.dropTable(db, ifExists);
        GirthGoalDao.dropTable(db, ifExists);
    }

    /** Opens the database and creates the tables on first use; subclasses decide how to upgrade. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** Upgrades by dropping every table and creating it again (all data is lost). */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(MeasuredDataDao.class);
        registerDaoClass(TorraVelDeviceDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(GirthMeasuredDataDao.class);
        registerDaoClass(GirthGoalDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
