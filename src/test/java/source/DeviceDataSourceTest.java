package source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormenix.app.base.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import database.DatabaseManager;
import entity.DeviceInfo;
import entity.KingNewDevice;
import io.reactivex.Observable;
import network.RequestParams;
import remote.DeviceApiClient;
import session.SessionCache;
import user.DeviceManager;

/**
 * The device repository's sources: the server's list of bound scales is stored for the account,
 * binding saves the scale and marks it bound when the server answers, unbinding deletes it when the
 * server confirms, and product records the server sends are stored and found by model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDataSourceTest {

    /** Answers like the server would, without a network. */
    private static class FakeApi extends DeviceApiClient {
        JsonObject bindReply;
        JsonObject modelsReply;
        String unboundMac;
        RequestParams bindParams;

        @Override
        public Observable<JsonObject> bindDevices(RequestParams params) {
            bindParams = params;
            return Observable.just(bindReply);
        }

        @Override
        public Observable<JsonObject> unbindDevice(String mac) {
            unboundMac = mac;
            return Observable.just(new JsonObject());
        }

        @Override
        public Observable<JsonObject> fetchDeviceModels(String modelsJson) {
            return Observable.just(modelsReply);
        }
    }

    private final FakeApi api = new FakeApi();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app).editUser().putString("session_key", "key-1").commit();
        SessionCache.INSTANCE.load();
        DatabaseManager.init(app);
        DatabaseManager.INSTANCE.getTorraVelDeviceDao().deleteAll();
        DatabaseManager.INSTANCE.getDeviceInfoDao().deleteAll();
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        DatabaseManager.INSTANCE.getDaoSession().clear();
    }

    @After
    public void tearDown() {
        SessionCache.INSTANCE.clear();
    }

    private static JsonArray json(String text) {
        return JsonParser.parseString(text).getAsJsonArray();
    }

    @Test
    public void serverListIsStoredForTheAccount() {
        DeviceDataSource source = new DeviceDataSource(api);
        source.saveDevices(json("[{\"mac\":\"AA:01\",\"scale_name\":\"QN-Scale\",\"internal_model\":\"0A01\","
                + "\"demo\":\"Hall\",\"device_type\":0,\"functure_type\":68,\"switch_states\":4,\"firmware_version\":3,"
                + "\"user_id\":\"42\",\"created_at\":\"2024-05-01 08:30:00\"},"
                + "{\"mac\":\"AA:02\",\"scale_name\":\"QN-Wifi\",\"internal_model\":\"0B02\",\"device_type\":2,"
                + "\"wifi_name\":\"home\",\"user_id\":\"42\",\"created_at\":1714600000},"
                + "{\"scale_name\":\"no mac\"}]"));

        List<KingNewDevice> all = source.loadAll();
        assertEquals(2, all.size());
        KingNewDevice first = source.loadByMac("AA:01");
        assertEquals("Hall", first.getAlias());
        assertEquals(Integer.valueOf(68), first.getFunctureType());
        assertEquals(Integer.valueOf(DeviceManager.STATUS_BOUND), first.getUploadStatus());
        assertEquals(Long.valueOf(42L), first.getUserId());
        assertNotNull(first.getBindTime());
        assertEquals("home", source.loadLastEntity().getWifiName());
        assertEquals(2, source.loadByUserId(42L).size());

        source.clearDevices();
        assertTrue(source.loadAll().isEmpty());
    }

    @Test
    public void bindingSavesAndMarksBoundUnbindingDeletes() {
        DeviceDataSource source = new DeviceDataSource(api);
        api.bindReply = JsonParser.parseString(
                "{\"status_code\":\"20000\",\"device_binds_ary\":[{\"mac\":\"AA:09\",\"wifi_name\":\"office\"}]}")
                .getAsJsonObject();
        KingNewDevice device = new KingNewDevice();
        device.setMac("AA:09");
        device.setScaleName("QN-Wifi");
        device.setInternalModel("0B02");
        device.setUploadStatus(DeviceManager.STATUS_LOCAL);
        device.setUserId(42L);
        RequestParams params = new RequestParams();
        params.put("device_json", "{}");

        Observable<JsonObject> bind = source.save(device, params);
        // The row is there before the server answers.
        assertEquals(Integer.valueOf(DeviceManager.STATUS_LOCAL), DeviceManager.findByMac("AA:09").getUploadStatus());
        bind.blockingSubscribe();
        assertEquals("{}", api.bindParams.getString("device_json"));
        DatabaseManager.INSTANCE.getDaoSession().clear();
        KingNewDevice stored = DeviceManager.findByMac("AA:09");
        assertEquals(Integer.valueOf(DeviceManager.STATUS_BOUND), stored.getUploadStatus());
        assertEquals("office", stored.getWifiName());

        Observable<JsonObject> unbind = source.unbind("AA:09");
        assertNull(DeviceManager.findByMac("AA:09"));
        assertEquals(1, DatabaseManager.INSTANCE.getTorraVelDeviceDao().count());
        unbind.blockingSubscribe();
        assertEquals("AA:09", api.unboundMac);
        assertEquals(0, DatabaseManager.INSTANCE.getTorraVelDeviceDao().count());
        assertFalse(DeviceManager.hasDevice());
    }

    @Test
    public void productRecordsFromTheServerAreStored() {
        ProductInfoSource products = new ProductInfoSource(api);
        assertNull(products.findRecord("QN-Scale", "0A01"));
        api.modelsReply = JsonParser.parseString("{\"status_code\":\"20000\",\"device_model_ary\":["
                + "{\"scale_name\":\"QN-Scale\",\"internal_model\":\"0A01\",\"show_name\":\"CS20A\",\"method\":2,"
                + "\"bodyfat\":1,\"category\":8,\"updated_stamp\":1714600000}]}").getAsJsonObject();

        products.fetchRecords(json.ListJsonHelper.instance.buildRequest("QN-Scale", "0A01", 0L)).blockingSubscribe();

        DeviceInfo record = products.findRecord("QN-Scale", "0A01");
        assertNotNull(record);
        assertEquals("CS20A", record.getShowName());
        assertEquals(Integer.valueOf(2), record.getMethod());
        assertEquals(Integer.valueOf(8), record.getCategory());
        assertEquals(Integer.valueOf(0), record.getWeight());
        assertEquals(Long.valueOf(1714600000L), record.getTimestamp());
        assertEquals("[{\"scale_name\":\"QN-Scale\",\"internal_model\":\"0A01\",\"updated_stamp\":0}]",
                json.ListJsonHelper.instance.buildRequest("QN-Scale", "0A01", 0L));
    }
}
