package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.measure.model.TorraVelDeviceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import api.ApiClient;
import api.ApiHeaders;
import api.DeviceApi;
import api.UserService;
import api.WspScaleApi;
import config.ApiConfig;
import network.RequestParams;
import remote.DeviceApiClient;
import server.AccountServer;

/**
 * The Wi-Fi scale calls against the stand-in server: a scale that joined the network is found by
 * its MAC; the paired scale is bound and then listed for the account; the network settings a WSP
 * scale needs (this server's address and a key kept per scale); the user slots on a WSP scale.
 */
public class WifiScaleServerTest {

    private AccountServer server;
    private long userId;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        UserService service = ApiClient.service;
        service.register("wifi@example.org", "pw", "DE").blockingFirst();
        JsonObject login = service.login("wifi@example.org", "pw").blockingFirst();
        ApiHeaders.update(login.get("terminal_user_session_key").getAsString(), login.get("area_code").getAsString());
        userId = login.has("id") ? login.get("id").getAsLong() : service.fetchUser().blockingFirst().get("id").getAsLong();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    @Test
    public void scaleThatJoinedTheNetworkIsFoundByMac() {
        JsonObject scale = new JsonObject();
        scale.addProperty("mac", "A1:B2:C3:D4:E5:F6");
        scale.addProperty("scale_name", "Wi-Fi Scale");
        scale.addProperty("internal_model", "0E01");
        scale.addProperty("scale_type", 2);
        scale.addProperty("hw_ble_version", 3);
        scale.addProperty("hw_software_version", 7);
        server.announceWifiScale(scale);

        JsonObject found = ApiClient.INSTANCE.get(DeviceApi.DEVICE_BY_MAC, new RequestParams().putString("mac", "a1b2c3d4e5f6"));
        JsonArray list = found.getAsJsonArray("device_lists_ary");
        assertEquals(1, list.size());
        assertEquals("0E01", list.get(0).getAsJsonObject().get("internal_model").getAsString());

        JsonObject unknown = ApiClient.INSTANCE.get(DeviceApi.DEVICE_BY_MAC, new RequestParams().putString("mac", "00:00:00:00:00:01"));
        assertEquals(0, unknown.getAsJsonArray("device_lists_ary").size());
    }

    @Test
    public void pairedScaleIsListed() {
        TorraVelDeviceModel model = new TorraVelDeviceModel();
        model.mac = "A1:B2:C3:D4:E5:F6";
        model.scaleName = "Wi-Fi Scale";
        model.internalModel = "0E01";
        model.deviceType = 1;
        model.wifiName = "HomeNet";
        DeviceApiClient devices = new DeviceApiClient();
        JsonObject bound = devices.bindDevices(model.toParams()).blockingFirst();
        assertEquals(AccountServer.OK, bound.get("status_code").getAsInt());

        JsonArray listed = devices.fetchAllDevices().blockingFirst().getAsJsonArray("device_binds_ary");
        assertEquals(1, listed.size());
        JsonObject item = listed.get(0).getAsJsonObject();
        assertEquals("A1:B2:C3:D4:E5:F6", item.get("mac").getAsString());
        assertEquals("HomeNet", item.get("wifi_name").getAsString());
        assertTrue(item.has("created_at"));

        devices.unbindDevice(model.mac).blockingFirst();
        assertEquals(0, devices.fetchAllDevices().blockingFirst().getAsJsonArray("device_binds_ary").size());
    }

    @Test
    public void wspScaleGetsThisServersAddressAndAKeyPerScale() {
        WspScaleApi api = new WspScaleApi(ApiClient.INSTANCE);
        JsonObject info = api.applyNetworkInfo("WSP Scale", "0W01", "AA:BB:CC:DD:EE:FF").blockingFirst();
        assertEquals(AccountServer.OK, info.get("status_code").getAsInt());
        assertEquals(server.baseUrl(), info.get("server_url").getAsString());
        assertTrue(info.get("ota_url").getAsString().startsWith(server.baseUrl()));
        String key = info.get("secret_key").getAsString();
        assertTrue(key.matches("[0-9a-f]{32}"));
        assertEquals(key, api.applyNetworkInfo("WSP Scale", "0W01", "aa-bb-cc-dd-ee-ff").blockingFirst().get("secret_key").getAsString());
        JsonObject other = api.applyNetworkInfo("WSP Scale", "0W01", "11:22:33:44:55:66").blockingFirst();
        assertTrue(!key.equals(other.get("secret_key").getAsString()));
    }

    @Test
    public void wspScaleUserSlots() {
        WspScaleApi api = new WspScaleApi(ApiClient.INSTANCE);
        String mac = "AA:BB:CC:DD:EE:FF";
        String slots = "[{\"key\":1234,\"index\":1,\"user_id\":\"" + userId + "\",\"mac\":\"" + mac + "\",\"method\":1}]";
        assertEquals(AccountServer.OK, api.createWspScaleUser(slots).blockingFirst().get("status_code").getAsInt());

        JsonArray users = api.fetchWspScaleUsers().blockingFirst().getAsJsonArray("scale_users");
        assertEquals(1, users.size());
        JsonObject slot = users.get(0).getAsJsonObject();
        assertEquals(String.valueOf(userId), slot.get("user_id").getAsString());
        assertEquals(1, slot.get("index").getAsInt());
        assertEquals(1234, api.fetchWspSecretKey(String.valueOf(userId), mac).blockingFirst().get("key").getAsInt());

        String slotId = slot.get("scale_user_id").getAsString();
        api.deleteWspScaleUsers(slotId, mac).blockingFirst();
        assertEquals(0, api.fetchWspScaleUsers().blockingFirst().getAsJsonArray("scale_users").size());
        JsonArray toDrop = api.fetchWspNeedDeleteUsers(mac).blockingFirst().getAsJsonArray("scale_users");
        assertEquals(1, toDrop.size());
        assertEquals(slotId, toDrop.get(0).getAsJsonObject().get("scale_user_id").getAsString());
    }
}
