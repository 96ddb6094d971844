/*
 * Manages the scales stored in TorraVelDeviceDao and, when AccountService reports an owner user,
 * mirrors binding changes to the server through DeviceApiClient. Rows belong either to real user
 * ids or to defaultUserId. findByMac, getCurrentDevice and listPendingDevices pick one side of
 * that split by hasOwnerUser, so the same MAC can resolve differently before and after an owner
 * exists. The selected device's MAC is kept under current_device in PreferenceStore;
 * getCurrentDevice or saveDevicesFromJson fills it in when it is missing. updateUserIds moves rows
 * from old user ids to new ones.
 */
package repository;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.measure.dao.TorraVelDeviceDao;

import java.util.List;
import java.util.Map;
import java.util.Set;

import database.DbManager;

import network.BindRequest;
import network.ServiceFactory;

import entity.KingNewDevice;

import parser.KingDeviceParser;

import remote.DeviceApiClient;

import account.AccountService;

import com.tormenix.app.base.PreferenceStore;

import o0OoOoO.ofitindexO00O_2;
import o0OoOoO.ofitindexOo0_2;

import oo0ooO.quatazaO00oOoOo_2;
import oo0ooO.quatazaOfitindex0Oo0_2;
import oo0ooO.quatazaOfitindex0Oo_2;

public class KingDeviceRepository {

    PreferenceStore prefs;
    TorraVelDeviceDao torraVelDeviceDao;
    DeviceApiClient deviceApi;
    KingDeviceParser parser;
    private AccountService accountService;
    // User id under which devices are stored when no owner account is present
    private long defaultUserId = 8888123456789L;

    public KingDeviceRepository() {
        this.prefs = PreferenceStore.getInstance();
        this.torraVelDeviceDao = DbManager.instance.getTorraVelDeviceDao();
        this.deviceApi = new DeviceApiClient(ServiceFactory.createService());
        this.parser = new KingDeviceParser();
        this.accountService = new AccountService();
    }

    /**
     * Every row with the device's MAC is deleted, whatever its user id, and then the device is
     * inserted, so local state reflects the binding before any network call. With an owner user,
     * the result is the server bind call; its callback reads the first entry of device_binds_ary,
     * copies wifi_name if present, sets model code 2 and rewrites the row. Without an owner, a
     * created source sets model code 2, updates the row and calls onComplete without emitting a
     * value.
     */
    public quatazaOfitindex0Oo0_2<JsonObject> bindDevice(KingNewDevice device, BindRequest br) {
        torraVelDeviceDao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.Mac.eq(device.getMac()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        torraVelDeviceDao.insert(device);
        if (accountService.hasOwnerUser()) {
            return deviceApi.bindDevice(br)
                    .quatazaOfitindexOoOO(new ofitindexO00O_2<JsonObject>() {
                        @Override
                        public void quataza0Ofitindexfitindexo(JsonObject jo) {
                            JsonArray arr = jo.getAsJsonArray("device_binds_ary");
                            JsonObject item = arr.get(0).getAsJsonObject();
                            if (item.has("wifi_name")) {
                                String name = item.get("wifi_name").getAsString();
                                device.setWifiName(name);
                            }
                            device.setModelCode(2);
                            torraVelDeviceDao.insertOrReplace(device);
                        }
                    });
        } else {
            return quatazaOfitindex0Oo0_2.quatazaOfitindex0Oo0(new quatazaO00oOoOo_2<JsonObject>() {
                @Override
                public void quataza0Ofitindexfitindexo(quatazaOfitindex0Oo_2<JsonObject> emitter) {
                    device.setModelCode(2);
                    torraVelDeviceDao.update(device);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * findByMac only sees rows on the current side of the owner split that have an upload status
     * other than -1, so any other MAC gets an immediate empty JsonObject and no change. Otherwise,
     * model code -1 and cleared extra info are saved first. The row is then deleted in the run
     * callback attached to the server unbind call when an owner exists, or inside the emitter
     * before onComplete when none does.
     */
    public quatazaOfitindex0Oo0_2<JsonObject> unbindDevice(String mac) {
        KingNewDevice device = findByMac(mac);
        if (device == null) {
            return quatazaOfitindex0Oo0_2.quatazaOOO00(new JsonObject());
        }
        device.setModelCode(-1);
        device.setExtraInfo(null);
        torraVelDeviceDao.update(device);
        if (accountService.hasOwnerUser()) {
            return deviceApi.unbindDevice(mac)
                    .quatazaSolvirixOo(new ofitindexOo0_2() {
                        @Override
                        public void run() {
                            torraVelDeviceDao.delete(device);
                        }
                    });
        } else {
            return quatazaOfitindex0Oo0_2.quatazaOfitindex0Oo0(new quatazaO00oOoOo_2<JsonObject>() {
                @Override
                public void quataza0Ofitindexfitindexo(quatazaOfitindex0Oo_2<JsonObject> emitter) {
                    torraVelDeviceDao.delete(device);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Pending here means an upload status other than -1. Owners see rows of any real user id,
     * others only rows under defaultUserId. forCurrentThread gives a query instance bound to the
     * calling thread.
     */
    public List<KingNewDevice> listPendingDevices() {
        if (accountService.hasOwnerUser()) {
            return torraVelDeviceDao.queryBuilder()
                    .where(TorraVelDeviceDao.Properties.UploadStatus.notEq(-1),
                            TorraVelDeviceDao.Properties.UseId.notEq(defaultUserId))
                    .build()
                    .forCurrentThread()
                    .list();
        } else {
            return torraVelDeviceDao.queryBuilder()
                    .where(TorraVelDeviceDao.Properties.UploadStatus.notEq(-1),
                            TorraVelDeviceDao.Properties.UseId.eq(defaultUserId))
                    .build()
                    .forCurrentThread()
                    .list();
        }
    }

    /**
     * Removes every row not stored under defaultUserId, so only devices on the no-owner side
     * remain.
     */
    public void deleteOtherUsersDevices() {
        torraVelDeviceDao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.UseId.notEq(defaultUserId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * If the saved MAC finds no row, the first row passing the findByMac filters without the MAC
     * condition is taken, and its MAC is saved so later calls find it directly. With no eligible
     * row, null is returned and the preference is left as is.
     */
    public KingNewDevice getCurrentDevice() {
        String defaultDevice = prefs.getString("current_device", "", true);
        KingNewDevice device = findByMac(defaultDevice);
        if (device == null) {
            if (accountService.hasOwnerUser()) {
                device = torraVelDeviceDao.queryBuilder()
                        .where(TorraVelDeviceDao.Properties.UploadStatus.notEq(-1),
                                TorraVelDeviceDao.Properties.UseId.notEq(defaultUserId))
                        .limit(1)
                        .unique();
            } else {
                device = torraVelDeviceDao.queryBuilder()
                        .where(TorraVelDeviceDao.Properties.UploadStatus.notEq(-1),
                                TorraVelDeviceDao.Properties.UseId.eq(defaultUserId))
                        .limit(1)
                        .unique();
            }
            if (device != null) {
                SharedPreferences.Editor editor = prefs.getEditor();
                editor.putString("current_device", device.getMac());
                editor.apply();
            }
        }
        return device;
    }

    /**
     * Besides the MAC, a row must have an upload status other than -1 and lie on the user-id side
     * chosen by hasOwnerUser; limit(1) makes unique() return the first match or null.
     */
    public KingNewDevice findByMac(String mac) {
        if (accountService.hasOwnerUser()) {
            return torraVelDeviceDao.queryBuilder()
                    .where(TorraVelDeviceDao.Properties.Mac.eq(mac),
                            TorraVelDeviceDao.Properties.UploadStatus.notEq(-1),
                            TorraVelDeviceDao.Properties.UseId.notEq(defaultUserId))
                    .limit(1)
                    .unique();
        } else {
            return torraVelDeviceDao.queryBuilder()
                    .where(TorraVelDeviceDao.Properties.Mac.eq(mac),
                            TorraVelDeviceDao.Properties.UploadStatus.notEq(-1),
                            TorraVelDeviceDao.Properties.UseId.eq(defaultUserId))
                    .limit(1)
                    .unique();
        }
    }

    /**
     * Unlike the lookups above, this ignores the owner split and selects by exact user id with
     * upload status 0.
     */
    public List<KingNewDevice> listNotUploaded(long userId) {
        return torraVelDeviceDao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.UseId.eq(userId),
                        TorraVelDeviceDao.Properties.UploadStatus.eq(0))
                .list();
    }

    public quatazaOfitindex0Oo0_2<JsonObject> fetchAllDevices() {
        return deviceApi.fetchAllDevices();
    }

    /**
     * Reusing the id of an existing row with the same MAC and user id makes insertOrReplace
     * overwrite that row instead of adding a duplicate. The same MAC under another user id stays a
     * separate row.
     */
    public void saveDevice(KingNewDevice device, long userId) {
        KingNewDevice old = torraVelDeviceDao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.Mac.eq(device.getMac()),
                        TorraVelDeviceDao.Properties.UseId.eq(userId))
                .limit(1)
                .unique();
        if (old != null) {
            device.setId(old.getId());
        }
        torraVelDeviceDao.insertOrReplace(device);
    }

    /**
     * A null or empty parse result writes nothing. When no current device is saved, the last
     * parsed device becomes current; with three parsed devices, the third one's MAC is stored.
     */
    public void saveDevicesFromJson(JsonArray arr) {
        List<KingNewDevice> list = parser.parse(arr);
        if (list == null || list.isEmpty()) {
            return;
        }
        torraVelDeviceDao.insertOrReplaceInTx(list);
        String defaultDevice = prefs.getString("current_device", "", true);
        if (defaultDevice.isEmpty()) {
            KingNewDevice device = list.get(list.size() - 1);
            SharedPreferences.Editor editor = prefs.getEditor();
            editor.putString("current_device", device.getMac());
            editor.apply();
        }
    }

    /**
     * Keys of map are old user ids and values are new ones. Each row whose user id is a key gets
     * the mapped id and model code 0, and all of them are written in one transaction. For example,
     * {7 -> 42} moves every row of user 7 to user 42.
     */
    public List<KingNewDevice> updateUserIds(Map<Long, Long> map) {
        Set<Long> old_ids = map.keySet();
        List<KingNewDevice> list = torraVelDeviceDao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.UseId.in(old_ids))
                .list();
        for (int i = 0; i < list.size(); i++) {
            KingNewDevice device = list.get(i);
            device.setUserId(map.get(device.getUserId()));
            device.setModelCode(0);
        }
        torraVelDeviceDao.insertOrReplaceInTx(list);
        return list;
    }
}
