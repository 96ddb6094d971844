package source;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.user.dao.UserDao;

import java.util.List;

import database.DatabaseManager;
import entity.KingNewDevice;
import entity.UserEntity;
import io.reactivex.Observable;
import network.RequestParams;
import parser.KingDeviceParser;
import remote.DeviceApiClient;
import user.DeviceManager;

/**
 * The bound scales for the device repository: the local rows (KING_NEW_DEVICE through
 * user.DeviceManager, the current side only) and the server's copy. Binding saves the row first and
 * marks it bound (upload status 2) when the server accepts it; unbinding marks the row (-1, no longer
 * listed) and deletes it when the server confirms.
 */
public class DeviceDataSource {

    private final DeviceApiClient api;
    private final KingDeviceParser parser = new KingDeviceParser();

    public DeviceDataSource() {
        this(new DeviceApiClient());
    }

    public DeviceDataSource(DeviceApiClient api) {
        this.api = api;
    }

    /** The bound scales of the current side, in pairing order. */
    public List<KingNewDevice> loadAll() {
        return DeviceManager.listDevices();
    }

    /** The scale bound last, or null. */
    public KingNewDevice loadLastEntity() {
        return DeviceManager.lastDevice();
    }

    /** The bound scale with this MAC, or null. */
    public KingNewDevice loadByMac(String mac) {
        return DeviceManager.findByMac(mac);
    }

    /** The scales bound to the user. */
    public List<KingNewDevice> loadByUserId(long userId) {
        return DeviceManager.listDevicesOfUser(userId);
    }

    /** Deletes the rows of the current side (before the server's list is saved). */
    public void clearDevices() {
        DeviceManager.clearDevices();
    }

    /**
     * Saves the server's list of bound scales (device_binds_ary). A scale is stored under the
     * account's owner when one is stored, else under the entry's user_id, else under 0 (an account
     * user not known here).
     */
    public void saveDevices(JsonArray array) {
        Long owner = ownerUserId();
        for (KingNewDevice device : parser.parse(array)) {
            long userId = owner != null ? owner : device.getUserId() != null ? device.getUserId() : 0L;
            DeviceManager.saveDevice(device, userId);
        }
    }

    /**
     * Binds a newly paired scale: the row is saved at once (under entity's user id), then params
     * (device_json) go to the server; when it answers, the row is marked bound and takes the Wi-Fi
     * name the server reports. Without an owner user (a guest) the row stays on the phone only and
     * nothing is sent: the stream completes empty.
     */
    public Observable<JsonObject> save(final KingNewDevice entity, RequestParams params) {
        long userId = entity.getUserId() != null ? entity.getUserId() : DatabaseManager.LOCAL_USER_ID;
        DeviceManager.saveDevice(entity, userId);
        if (ownerUserId() == null) {
            return Observable.empty();
        }
        return api.bindDevices(params).doOnNext(reply -> {
            JsonElement binds = reply.get("device_binds_ary");
            if (binds != null && binds.isJsonArray() && binds.getAsJsonArray().size() > 0) {
                JsonObject item = binds.getAsJsonArray().get(0).getAsJsonObject();
                if (item.has("wifi_name") && !item.get("wifi_name").isJsonNull()) {
                    entity.setWifiName(item.get("wifi_name").getAsString());
                }
            }
            entity.setUploadStatus(DeviceManager.STATUS_BOUND);
            DatabaseManager.INSTANCE.getTorraVelDeviceDao().insertOrReplace(entity);
        });
    }

    /**
     * Unbinds the scale: its row is marked at once (no longer listed) and deleted when the server
     * confirms; a scale not stored here is only unbound on the server.
     */
    public Observable<JsonObject> unbind(final String mac) {
        KingNewDevice device = DeviceManager.findByMac(mac);
        if (device != null) {
            device.setUploadStatus(DeviceManager.STATUS_UNBINDING);
            DatabaseManager.INSTANCE.getTorraVelDeviceDao().update(device);
        }
        return api.unbindDevice(mac).doOnComplete(() -> DeviceManager.deleteDevice(mac));
    }

    /** The server's list of the account's bound scales (device_binds_ary). */
    public Observable<JsonObject> fetchBindList() {
        return api.fetchAllDevices();
    }

    /** Local id of the logged-in account's owner (USER row of account type 0, user type 0), or null. */
    private static Long ownerUserId() {
        UserEntity owner = DatabaseManager.INSTANCE.getUserDao().queryBuilder()
                .where(UserDao.Properties.AccountType.eq(0), UserDao.Properties.UserType.eq(0))
                .limit(1)
                .unique();
        return owner == null ? null : owner.getId();
    }
}
