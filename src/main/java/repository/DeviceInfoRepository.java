/*
 * Keeps the local device-information table in step with the server. Responses from DeviceApiClient
 * are parsed by DeviceInfoParser and written through DeviceInfoDao, and the read methods then
 * query that table. Fetched model records replace matching rows one at a time, while a full device
 * list wipes and reloads the table and records its version and update time in PreferenceStore.
 * fetchDeviceInfos instead collects settings from the devices that DeviceRepository returns for a
 * user.
 */
package repository;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.measure.dao.DeviceInfoDao;

import java.util.ArrayList;
import java.util.List;

import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.TorraVelDeviceModel;

import database.DatabaseManager;

import entity.DeviceInfo;

import parser.DeviceInfoParser;

import remote.DeviceApiClient;

import com.tormenix.app.base.PreferenceStore;

import util.TimeUtil;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

public class DeviceInfoRepository {

    DeviceApiClient api;
    PreferenceStore prefs;
    DeviceInfoDao deviceInfoDao;
    DeviceInfoParser parser;

    public DeviceInfoRepository() {
        api = new DeviceApiClient();
        prefs = PreferenceStore.getInstance();
        deviceInfoDao = DatabaseManager.INSTANCE.getDeviceInfoDao();
        parser = new DeviceInfoParser();
    }

    /**
     * Only a status_code equal to 20000 is processed; a null object, any other code or an empty
     * device_model_ary leaves the table untouched.
     */
    private void handleDeviceModels(JsonObject jo) {
        if (jo == null) {
            return;
        }
        if (!jo.get("status_code").getAsString().equalsIgnoreCase("20000")) {
            return;
        }
        JsonArray ja = jo.get("device_model_ary").getAsJsonArray();
        if (ja.size() == 0) {
            return;
        }
        List<DeviceInfo> list = parser.parse(ja);
        // For each parsed record, the row with the same date text and internal model is deleted
        // first, so a refetch replaces that row rather than adding another.
        for (DeviceInfo di : list) {
            DeviceInfo old = findDeviceInfo(di.getDateText(), di.getInternalModel());
            if (old != null) {
                deviceInfoDao.delete(old);
            }
            deviceInfoDao.insert(di);
        }
    }

    private Consumer<JsonObject> deviceModelsCallback = jo -> handleDeviceModels(jo);

    /**
     * Nothing is written until the result is subscribed; doOnNext then stores each response before
     * the subscriber receives it.
     */
    public Observable<JsonObject> fetchDeviceModels(String revision) {
        return api.fetchDeviceModels(revision)
                .doOnNext(deviceModelsCallback);
    }

    /** The scale in use with its product settings (the about screen shows their company), or null. */
    public TorraVelDeviceModel getConfig() {
        return user.DeviceManager.currentDevice();
    }

    public List<DeviceInfo> getAll() {
        return deviceInfoDao.loadAll();
    }

    /**
     * text is matched against the ScaleName column, and limit(1) with unique() yields the first
     * match or null.
     */
    public DeviceInfo findDeviceInfo(String text, String model) {
        return deviceInfoDao.queryBuilder()
                .where(DeviceInfoDao.Properties.ScaleName.eq(text),
                        DeviceInfoDao.Properties.Internalmodel.eq(model))
                .limit(1)
                .unique();
    }

    private void handleDeviceLists(JsonObject jo) {
        // A list wrapped in device_data is unwrapped first, so both response shapes pass through
        // the same checks.
        if (jo != null && jo.has("device_data")) {
            jo = jo.get("device_data").getAsJsonObject();
        }
        if (jo == null) {
            return;
        }
        if (!jo.has("device_lists_ary")) {
            return;
        }
        JsonArray ja = jo.get("device_lists_ary").getAsJsonArray();
        if (ja.size() == 0) {
            return;
        }
        List<DeviceInfo> list = parser.parse(ja);
        // Clearing the table before the transactional insert drops rows missing from the new list;
        // the version and timestamp are saved only after the list is stored.
        deviceInfoDao.deleteAll();
        deviceInfoDao.insertOrReplaceInTx(list);
        String revision = jo.get("version").getAsString();
        SharedPreferences.Editor editor = prefs.getEditor();
        editor.putString("device_info_version", revision);
        editor.putString("device_info_updated_stamp", TimeUtil.currentTimestamp());
        editor.apply();
    }

    private Consumer<JsonObject> deviceListsCallback = jo -> handleDeviceLists(jo);

    /**
     * The device settings of the scales bound to the user (one per bound scale, with the default
     * settings where no product record matches), read from the local tables.
     */
    public static List<DeviceInfoModel> fetchDeviceInfos(long userId) {
        // Null devices and devices without deviceInfo are skipped, so the result can be shorter
        // than the user's device list.
        List<DeviceInfoModel> result = new ArrayList<>();
        for (TorraVelDeviceModel device : new DeviceRepository().getDevicesByUser(userId)) {
            if (device != null && device.deviceInfo != null) {
                result.add(device.deviceInfo);
            }
        }
        return result;
    }
}
