/*
 * Builds one DAO per table for this session from the DaoMaster's shared config map, and registers
 * each under its entity class. The constructor clones each DaoConfig before giving it an identity
 * scope, so this session's entity caches belong to it alone and not to other sessions opened from
 * the same master. clear() empties those caches, and the getters hand out the DAOs built here. Two
 * getters return the same device DAO.
 */
package dao;

import android.database.sqlite.SQLiteDatabase;

import com.tormenix.app.domain.measure.dao.DeviceInfoDao;
import com.tormenix.app.domain.measure.dao.GirthGoalDao;
import com.tormenix.app.domain.measure.dao.GirthMeasuredDataDao;
import com.tormenix.app.domain.measure.dao.MeasuredDataDao;
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao;
import com.tormenix.app.domain.user.dao.UserDao;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import entity.DeviceInfo;
import entity.GirthMeasuredData;
import entity.KingNewDevice;
import entity.MeasuredData;
import entity.UserEntity;

/**
 * A session on the app database (greenDAO): holds one DAO per table, sharing one identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries the identity scope that its DAO
     * reads and that clear() empties.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig measuredDataDaoConfig;
    private final DaoConfig torraVelDeviceDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig girthMeasuredDataDaoConfig;
    private final DaoConfig girthGoalDaoConfig;

    /**
     * Built once in the constructor and returned by the getters, so every caller of this session
     * shares the same instances.
     */
    private final UserDao userDao;
    private final MeasuredDataDao measuredDataDao;
    private final TorraVelDeviceDao torraVelDeviceDao;
    private final DeviceInfoDao deviceInfoDao;
    private final GirthMeasuredDataDao girthMeasuredDataDao;
    private final GirthGoalDao girthGoalDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for UserDao, as DaoMaster's constructor registers it, or get
        // returns null and clone throws; cloning keeps the scope set up next off the master's
        // shared config.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // This must come before new UserDao(...), since the DAO takes the config's identity scope
        // when it is built.
        userDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);

        // Maps the entity class to its DAO, so session-wide calls keyed by entity, such as
        // inserting or loading a UserEntity, reach this DAO.
        registerDao(UserEntity.class, userDao);

        measuredDataDaoConfig = daoConfigMap.get(MeasuredDataDao.class).clone();
        measuredDataDaoConfig.initIdentityScope(type);
        measuredDataDao = new MeasuredDataDao(measuredDataDaoConfig, this);
        registerDao(MeasuredData.class, measuredDataDao);

        torraVelDeviceDaoConfig = daoConfigMap.get(TorraVelDeviceDao.class).clone();
        torraVelDeviceDaoConfig.initIdentityScope(type);
        torraVelDeviceDao = new TorraVelDeviceDao(torraVelDeviceDaoConfig, this);
        // The entity key differs from the DAO's name: KingNewDevice objects are handled by
        // torraVelDeviceDao.
        registerDao(KingNewDevice.class, torraVelDeviceDao);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        registerDao(DeviceInfo.class, deviceInfoDao);

        girthMeasuredDataDaoConfig = daoConfigMap.get(GirthMeasuredDataDao.class).clone();
        girthMeasuredDataDaoConfig.initIdentityScope(type);
        girthMeasuredDataDao = new GirthMeasuredDataDao(girthMeasuredDataDaoConfig, this);
        registerDao(GirthMeasuredData.class, girthMeasuredDataDao);

        girthGoalDaoConfig = daoConfigMap.get(GirthGoalDao.class).clone();
        girthGoalDaoConfig.initIdentityScope(type);
        girthGoalDao = new GirthGoalDao(girthGoalDaoConfig, this);
        // GirthGoal comes from package model rather than entity like the others, so it is named in
        // full.
        registerDao(model.GirthGoal.class, girthGoalDao);
    }

    /** Empties the identity scopes, so later reads load fresh entities. */
    public void clear() {
        // Only the caches are emptied; rows in the database stay, and entities already handed out
        // keep their values but are no longer the instances that later loads return.
        userDaoConfig.getIdentityScope().clear();
        measuredDataDaoConfig.getIdentityScope().clear();
        torraVelDeviceDaoConfig.getIdentityScope().clear();
        deviceInfoDaoConfig.getIdentityScope().clear();
        girthMeasuredDataDaoConfig.getIdentityScope().clear();
        girthGoalDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public MeasuredDataDao getMeasuredDataDao() {
        return measuredDataDao;
    }

    /** The paired scales (table KING_NEW_DEVICE). */
    public TorraVelDeviceDao getTorraVelDeviceDao() {
        return torraVelDeviceDao;
    }

    /** Same DAO as {@link #getTorraVelDeviceDao()}, under the name the device repository uses. */
    public TorraVelDeviceDao getDeviceDao() {
        return torraVelDeviceDao;
    }

    /** The product records of the scale models (table DEVICE_INFO), fetched from the server. */
    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    /** The girth measurements (table GIRTH_MEASURED_DATA). */
    public GirthMeasuredDataDao getGirthMeasuredDataDao() {
        return girthMeasuredDataDao;
    }

    /** The girth goals (table GIRTH_GOAL). */
    public GirthGoalDao getGirthGoalDao() {
        return girthGoalDao;
    }
}
