/*
 * Joins the bound scales stored locally with product records looked up by alias name and internal
 * model, filling each model's deviceInfo and falling back to a default model when no record
 * matches. Lookups go through productSource and deviceInfoMapper. When local records are missing,
 * getDeviceList and fetchDeviceInfo call the product source's remote fetch, look locally again,
 * and answer with defaults on failure. Binding, unbinding, switch changes and sync go through the
 * device source and a remote bind call, while getMeasuredData and updateEnableFlag reach the
 * database directly.
 */
package repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.base.BaseSubscriber;
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao;
import com.tormenix.app.domain.measure.dao.MeasuredDataDao;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.measure.model.MeasuredDataModel;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import database.DatabaseManager;

import base.BaseRepository;

import entity.KingNewDevice;
import entity.DeviceInfo;

import source.DeviceDataSource;
import source.ProductInfoSource;

import log.BleLog;


import app.measure.mapping.DeviceInfoMapper;
import app.measure.mapping.TorraVelDeviceMapper;

import json.ListJsonHelper;

import static database.DatabaseManager.LOCAL_USER_ID;

import io.reactivex.schedulers.Schedulers;

import request.DeviceErrorItem;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

public class DeviceRepository extends BaseRepository {
    private DeviceDataSource deviceSource = new DeviceDataSource();
    private ProductInfoSource productSource = new ProductInfoSource();
    private TorraVelDeviceMapper torraVelDeviceMapper = new TorraVelDeviceMapper();
    private DeviceInfoMapper deviceInfoMapper = new DeviceInfoMapper();
    /**
     * Taken once from the shared DatabaseManager session when the repository is built; only
     * getMeasuredData runs raw SQL on it.
     */
    private SQLiteDatabase sqliteDb = DatabaseManager.INSTANCE.getDaoSession().getDatabase();
    /**
     * Used only by saveDevice to decide which user a new binding belongs to.
     */
    private UserRepository accountManager = new UserRepository();

    public DeviceInfoModel getDeviceInfo(String aliasName, String internalModel) {
        // 标准模式（手动输入）
        if ("MANUALINPUT".equals(aliasName) && "0000".equals(internalModel)) {
            return DeviceInfoModel.manuallyModel();
        }

        DeviceInfo record = productSource.findRecord(aliasName, internalModel);
        DeviceInfoModel model = deviceInfoMapper.toModel(record);

        // The fallback here uses the fixed pair UNKNOW and 0000 instead of the requested alias and
        // model.
        return model == null ? defaultDeviceInfo("UNKNOW", "0000") : model;
    }

    /**
     * 从本地找不到时的默认信息
     */
    private DeviceInfoModel defaultDeviceInfo(String aliasName, String internalModel) {
        return DeviceInfoModel.defaultModel(aliasName, internalModel);
    }

    /**
     * 解除绑定设备
     */
    public Observable<JsonObject> unbindDevice(TorraVelDeviceModel model) {
        // Only the model's MAC is sent; its other fields play no part.
        return transform(deviceSource
                .unbind(model.mac));
    }

    /**
     * 从本地获取绑定的设备
     */
    public Observable<List<TorraVelDeviceModel>> getDeviceList() {
        List<KingNewDevice> entities = deviceSource.loadAll();
        List<TorraVelDeviceModel> models = torraVelDeviceMapper.fromEntities(entities);

        // These lists are final because the Rx callbacks below read and extend them after this
        // method has returned.
        final List<TorraVelDeviceModel> unmatched = new ArrayList<>();
        final List<TorraVelDeviceModel> matched = new ArrayList<>();
        final List<DeviceErrorItem> missingDevices = new ArrayList<>();

        for (TorraVelDeviceModel model : models) {
            // Each bound scale is matched against the local product records; any that miss are
            // queued for one batch remote request.
            DeviceInfoModel info = deviceInfoMapper.toModel(productSource.findRecord(model.scaleName, model.internalModel));
            if (info == null) {
                missingDevices.add(new DeviceErrorItem(model.scaleName, model.internalModel, 0L));
                unmatched.add(model);
            } else {
                model.deviceInfo = info;
                matched.add(model);
            }
        }
        if (missingDevices.size() > 0) {
            // For example, two scales with no local record produce a two-item JSON list sent in a
            // single fetchRecords call, not two requests.
            String json = ListJsonHelper.instance.toJson(missingDevices);
            return transform(productSource
                    .fetchRecords(json)
                    .map(new Function<JsonObject, List<TorraVelDeviceModel>>() {
                        @Override
                        public List<TorraVelDeviceModel> apply(JsonObject result) {
                            // 远程请求后重新从本地查询设备信息
                            for (TorraVelDeviceModel model : unmatched) {
                                DeviceInfo record = productSource.findRecord(model.scaleName, model.internalModel);
                                DeviceInfoModel info = deviceInfoMapper.toModel(record);
                                if (info == null) {
                                    model.deviceInfo = defaultDeviceInfo(model.scaleName, model.internalModel);
                                } else {
                                    model.deviceInfo = info;
                                }
                                matched.add(model);
                            }
                            return matched;
                        }
                    })
                    .onErrorReturn(new Function<Throwable, List<TorraVelDeviceModel>>() {
                        @Override
                        public List<TorraVelDeviceModel> apply(Throwable throwable) {
                            for (TorraVelDeviceModel model : unmatched) {
                                DeviceInfo record = productSource.findRecord(model.scaleName, model.internalModel);
                                DeviceInfoModel info = deviceInfoMapper.toModel(record);
                                if (info == null) {
                                    model.deviceInfo = defaultDeviceInfo(model.scaleName, model.internalModel);
                                } else {
                                    model.deviceInfo = info;
                                }
                                matched.add(model);
                            }
                            return matched;
                        }
                    }));
        } else {
            // When every scale matched, the list is emitted directly without going through
            // transform.
            return Observable.just(matched);
        }
    }

    /**
     * 从本地获取绑定的设备(阻塞,需要放在工作线程执行）
     */
    public List<TorraVelDeviceModel> getLocalDeviceList() {
        List<KingNewDevice> entities = deviceSource.loadAll();
        List<TorraVelDeviceModel> models = torraVelDeviceMapper.fromEntities(entities);
        for (TorraVelDeviceModel model : models) {
            DeviceInfo record = productSource.findRecord(model.scaleName, model.internalModel);
            DeviceInfoModel info = deviceInfoMapper.toModel(record);
            // No default is applied here, so a scale without a local product record keeps a null
            // deviceInfo.
            model.deviceInfo = info;
        }
        return models;
    }

    /**
     * 从本地获取刚刚绑定的设备
     */
    public TorraVelDeviceModel getLastDevice() {
        // Returns null when the mapper yields no model for the last stored entity.
        TorraVelDeviceModel model = torraVelDeviceMapper.fromEntity(deviceSource.loadLastEntity());
        if (model != null) {
            // Both alias and internal model must be present to search; if either is null, the
            // default is built directly from whatever values exist.
            if (model.scaleName != null && model.internalModel != null) {
                DeviceInfo info = productSource.findRecord(model.scaleName, model.internalModel);
                DeviceInfoModel deviceinfo = deviceInfoMapper.toModel(info);
                if(deviceinfo == null)
                {
                    model.deviceInfo = defaultDeviceInfo(model.scaleName, model.internalModel);
                }else
                {
                    model.deviceInfo = deviceinfo;
                }

            }else{
                model.deviceInfo = DeviceInfoModel.defaultModel(model.scaleName, model.internalModel);
            }
        }
        return model;
    }

    /**
     * 远程获取设备信息
     */
    public Observable<DeviceInfoModel> fetchDeviceInfo(final String aliasName, final String internalModel) {
        // 标准模式（手动输入）
        if ("MANUALINPUT".equals(aliasName) && "0000".equals(internalModel)) {
            // Manual entry is wrapped in an Observable too, so callers handle every outcome the
            // same way.
            return transform(Observable.just(DeviceInfoModel.manuallyModel()));
        }
        BleLog.debug("BleCase", "蓝牙名是:" + aliasName + "-----------设备内部型号是:" + internalModel);
        // A local hit answers at once; only a miss triggers the single-item remote request.
        DeviceInfo result = productSource.findRecord(aliasName, internalModel);
        DeviceInfoModel info = deviceInfoMapper.toModel(result);
        if (info == null) {
            String json = ListJsonHelper.instance.buildRequest(aliasName, internalModel, 0L);
            return transform(productSource
                    .fetchRecords(json)
                    .map(new Function<JsonObject, DeviceInfoModel>() {
                        @Override
                        public DeviceInfoModel apply(JsonObject result) {
                            // Only status_code 20000 counts as success. An empty device_model_ary
                            // under that status means the server did not recognise the scale
                            // either, so the default is returned.
                            if (result != null && result.get("status_code").getAsString().equalsIgnoreCase("20000")) {
                                JsonArray infoArray = result.get("device_model_ary").getAsJsonArray();
                                if (infoArray.size() == 0) {
                                    BleLog.debug("BleCase", "getDeviceInfoByInternalmodel 成功返回,未识别设备信息");
                                    return DeviceInfoModel.defaultModel(aliasName, internalModel);
                                }
                                BleLog.debug("BleCase", "getDeviceInfoByInternalmodel 成功返回: ");
                                // On a non-empty answer the info is read from the local product
                                // source again rather than parsed from device_model_ary.
                                DeviceInfo info = productSource.findRecord(aliasName, internalModel);
                                return deviceInfoMapper.toModel(info);
                            } else {
                                BleLog.debug("BleCase", "getDeviceInfoByInternalmodel 成功返回,状态码非20000");
                                return DeviceInfoModel.defaultModel(aliasName, internalModel);
                            }

                        }
                    })).onErrorReturn(new Function<Throwable, DeviceInfoModel>() {
                        @Override
                        public DeviceInfoModel apply(Throwable throwable) {
                            BleLog.debug("BleCase", "getDeviceInfoByInternalmodel 错误返回原因: " + throwable.getLocalizedMessage());
                            return DeviceInfoModel.defaultModel(aliasName, internalModel);
                        }
                    });
        } else {
            return transform(Observable.just(info));
        }
    }

    /**
     * 从本地获取设备信息（如果没有直接使用默认的)
     */
    public DeviceInfoModel getDeviceInfoOrDefault(String aliasName, String internalModel) {
        // Local-only and synchronous. Unlike getDeviceInfo it has no manual-input case, and its
        // default keeps the requested alias and model.
        DeviceInfoModel info = deviceInfoMapper.toModel(productSource.findRecord(aliasName, internalModel));
        return info == null ? defaultDeviceInfo(aliasName, internalModel) : info;
    }

    /**
     * 根据Mac地址获取绑定的设备信息
     */
    public TorraVelDeviceModel getDeviceByMac(String mac) {
        KingNewDevice entity = deviceSource.loadByMac(mac);
        TorraVelDeviceModel model = torraVelDeviceMapper.fromEntity(entity);
        if (model != null) {
            // Uses the same lookup-then-default step as getDevicesByUser.
            model.deviceInfo = deviceInfoMapper.toModel(productSource.findRecord(model.scaleName, model.internalModel));
            if (model.deviceInfo == null) {
                model.deviceInfo = defaultDeviceInfo(model.scaleName, model.internalModel);
            }
        }
        return model;
    }

    /**
     * 根据用户ID获取绑定的设备信息
     */
    public List<TorraVelDeviceModel> getDevicesByUser(long userId) {
        List<TorraVelDeviceModel> models = new ArrayList<>();
        // Produces one result per stored entity: an entity the mapper turns into null is still
        // added as a null entry.
        for (KingNewDevice entity : deviceSource.loadByUserId(userId)) {
            TorraVelDeviceModel model = torraVelDeviceMapper.fromEntity(entity);

            if (model != null) {
                model.deviceInfo = deviceInfoMapper.toModel(productSource.findRecord(model.scaleName, model.internalModel));
                if (model.deviceInfo == null) {
                    model.deviceInfo = defaultDeviceInfo(model.scaleName, model.internalModel);
                }
            }
            models.add(model);
        }

        return models;

    }

    /**
     * 获取测量记录（不会获取全部，每个用户仅获取最后一条记录)
     *
     * @param filterResistance 大于0时仅获取有阻抗的记录，否则全部获取
     */
    public List<MeasuredDataModel> getMeasuredData(int filterResistance) {
        List<MeasuredDataModel> list = new ArrayList<>();
        // Grouping by user with max(timestamp) makes SQLite fill the bare weight, user and
        // resistance columns from the row holding that maximum. For example, a user with 70 kg at
        // time 1 and 68 kg at time 5 yields only the 68 kg row.
        String sql = "select "+MeasuredDataDao.Properties.Weight.columnName+","
                +MeasuredDataDao.Properties.UserId.columnName
                +","+MeasuredDataDao.Properties.Resistance.columnName
                +",max("+MeasuredDataDao.Properties.TimeStamp.columnName+") from MEASURED_DATA";
        if(filterResistance > 0)
        {
            sql+=" where "+MeasuredDataDao.Properties.Resistance.name+" > 0";
        }
        sql+=" group by "+MeasuredDataDao.Properties.UserId.columnName;
        // Columns are read by position, so indexes 0 to 2 must follow the select list's order:
        // weight, user ID, resistance.
        Cursor cursor = sqliteDb.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            MeasuredDataModel model = new MeasuredDataModel();
            model.setWeight(cursor.getFloat(0));
            model.setUserId(cursor.getLong(1));
            model.setResistance(cursor.getInt(2));
            list.add(model);
        }
        cursor.close();

        return list;
    }


    /**
     * 同步设备数据到本地
     */
    public void syncDevices() {
        // The request runs on the io scheduler and nothing is returned, so callers cannot tell
        // when the local table has been updated.
        deviceSource
                .fetchBindList()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject obj) {
                        super.onNext(obj);
                        JsonArray data = obj.get("device_binds_ary").getAsJsonArray();
                        // Local bindings are cleared before saving, so the table is replaced by
                        // the server's list, and an empty list leaves no bound devices.
                        deviceSource.clearDevices();

                        if (data != null && !data.isEmpty()) {
                            deviceSource.saveDevices(data);
                        }
                    }
                });
    }

    /**
     * 保存绑定的设备
     */
    public Observable<JsonObject> saveDevice(TorraVelDeviceModel torraVelDeviceModel) {
        KingNewDevice entity = new KingNewDevice();
        // Model code is always stored as 0 for bindings saved here.
        entity.setModelCode(0);
        entity.setMac(torraVelDeviceModel.mac);
        entity.setScaleName(torraVelDeviceModel.scaleName);
        entity.setInternalModel( torraVelDeviceModel.internalModel);
        entity.setScaleType(torraVelDeviceModel.scaleType);
        entity.setAlias( torraVelDeviceModel.alias);
        entity.setHwSoftwareVersion( torraVelDeviceModel.hwSoftwareVersion);
        entity.setFunctureType( torraVelDeviceModel.functureType);
        entity.setSwitchStates(torraVelDeviceModel.switchStates);
        entity.setFirmwareVersion(torraVelDeviceModel.firmwareVersion);
        // A missing bind time becomes the current time.
        if(torraVelDeviceModel.bindTime != null)
        {
            entity.setBindTime(torraVelDeviceModel.bindTime);
        }else{
            entity.setBindTime(new Date(System.currentTimeMillis()));
        }

        // A null or empty Wi-Fi name leaves the entity's field unset instead of storing empty
        // text.
        if(!TextUtils.isEmpty(torraVelDeviceModel.wifiName))
        {
            entity.setWifiName(torraVelDeviceModel.wifiName);
        }

        // The binding goes to the first owner user when one exists, otherwise to LOCAL_USER_ID.
        if(accountManager.hasOwnerUser())
        {
            entity.setUserId(accountManager.getFirstOwnerUser().getId());
        }else
        {
            entity.setUserId(LOCAL_USER_ID);
        }
        // A null device type is stored as 0.
        if(torraVelDeviceModel.deviceType != null)
        {
            entity.setDeviceType( torraVelDeviceModel.deviceType);
        }else{
            entity.setDeviceType(0);
        }
        // The defaults chosen above are set on the entity only; toParams is built from the model,
        // which this method leaves unchanged.
        return transform(deviceSource.save(entity,torraVelDeviceModel.toParams()));
    }


    /**
     * 更改指定设备的EnableFlag值
     */
    public void updateEnableFlag(TorraVelDeviceModel torraVelDeviceModel,boolean enableFlag)
    {
        // The row is found by MAC, taking at most one, and updated in place with only the enable
        // flag changed.
        AbstractDao deviceDao = DatabaseManager.INSTANCE.getDaoSession().getDeviceDao();
        KingNewDevice entity = (KingNewDevice) deviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(torraVelDeviceModel.mac)).limit(1).unique();
        entity.setEnableFlag(enableFlag);
        deviceDao.update(entity);
    }

    /** The bound scales (same as {@link #getDeviceList()}); the device list screen's name. */
    public Observable<List<TorraVelDeviceModel>> getDevices() {
        return getDeviceList();
    }

    /** The scale in use (see user.DeviceManager.currentDevice()), or null when none is bound. */
    public TorraVelDeviceModel getCurrentDevice() {
        return user.DeviceManager.currentDevice();
    }

    /** Unbinds the scale (same as {@link #unbindDevice}); the device list screen's name. */
    public Observable<JsonObject> deleteDevice(TorraVelDeviceModel model) {
        return unbindDevice(model);
    }

    /**
     * Saves the scale's changed switch states: the stored row takes them at once, then the server's
     * bind record of the scale (kept by MAC) is sent again with them.
     */
    public Observable<JsonObject> updateSwitch(TorraVelDeviceModel model) {
        // If user.DeviceManager finds no row for the MAC, the local update is skipped, but the
        // remote bind request is still sent.
        KingNewDevice entity = user.DeviceManager.findByMac(model.mac);
        if (entity != null) {
            entity.setSwitchStates(model.switchStates);
            DatabaseManager.INSTANCE.getTorraVelDeviceDao().update(entity);
        }
        return transform(new remote.DeviceApiClient().bindDevices(model.toParams()));
    }
}
