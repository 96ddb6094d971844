package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import api.ApiClient;
import api.ApiHeaders;
import api.UserService;
import com.tormenix.app.domain.base.exception.BizErrorException;

import config.ApiConfig;
import network.RequestParams;

/**
 * The app's network layer (ApiConfig, SdkManager's client with ApiHeaders, UserService) against
 * the stand-in account server on a free local port.
 */
public class AccountServerTest {

    private AccountServer server;
    private UserService service;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        service = ApiClient.service; // follows the base URL of each test's server
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    @Test
    public void baseUrlComesFromTheSetting() {
        assertEquals(server.baseUrl(), ApiConfig.baseUrl);
        assertEquals(server.baseUrl() + "v2/", ApiConfig.BASE_URL_V2);
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiConfig.setBaseUrl("http://127.0.0.1:9/api");
        assertEquals("http://127.0.0.1:9/api/", ApiConfig.baseUrl);
        ApiConfig.setBaseUrl(null);
        assertEquals(ApiConfig.DEFAULT_BASE_URL, ApiConfig.baseUrl);
    }

    @Test
    public void accountLifecycle() {
        assertEquals(20000, service.updateLanguage("en").blockingFirst().getCode());

        JsonObject user = service.register("Ann@example.org", "pw1", "DE").blockingFirst();
        assertEquals(20000, user.get("status_code").getAsInt());
        assertEquals("ann@example.org", user.get("email").getAsString());
        assertEquals("en", user.get("locale").getAsString());
        assertEquals(40901, code(service.register("ann@example.org", "x", "DE").blockingFirst()));

        assertEquals(40101, code(service.login("ann@example.org", "nope").blockingFirst()));
        assertEquals(40302, code(service.fetchUser().blockingFirst()));

        JsonObject login = service.login("ann@example.org", "pw1").blockingFirst();
        assertEquals(20000, code(login));
        String key = login.get("terminal_user_session_key").getAsString();
        ApiHeaders.update(key, login.get("area_code").getAsString());

        assertEquals(20000, service.updateLanguage("de").blockingFirst().getCode());
        JsonObject me = service.fetchUser().blockingFirst();
        assertEquals("de", me.get("locale").getAsString());
        assertEquals("DE", me.get("area_code").getAsString());

        assertEquals(40101, service.changePassword("bad", "pw2").blockingFirst().getCode());
        assertEquals(20000, service.changePassword("pw1", "pw2").blockingFirst().getCode());
        assertEquals(40101, code(service.login("ann@example.org", "pw1").blockingFirst()));

        assertEquals(20000, service.forgotPassword("ann@example.org").blockingFirst().getCode());
        String resetCode = server.resetCodeFor("ann@example.org");
        assertNotNull(resetCode);
        assertEquals(40003, service.resetPassword("ann@example.org", "000", "pw3").blockingFirst().getCode());
        assertEquals(20000, service.resetPassword("ann@example.org", resetCode, "pw3").blockingFirst().getCode());
        assertEquals(40302, code(service.fetchUser().blockingFirst()));

        login = service.login("ann@example.org", "pw3").blockingFirst();
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
        assertEquals(40101, service.deleteAccount("pw2").blockingFirst().getCode());
        assertEquals(20000, service.deleteAccount("pw3").blockingFirst().getCode());
        assertEquals(40401, code(service.login("ann@example.org", "pw3").blockingFirst()));
    }

    @Test
    public void deviceListAndAppRevision() {
        JsonObject data = service.fetchDeviceList("0").blockingFirst().getAsJsonObject("device_data");
        assertEquals("0", data.get("version").getAsString());
        assertEquals(0, data.getAsJsonArray("device_lists_ary").size());

        JsonObject model = new JsonObject();
        model.addProperty("internal_model", "0001");
        model.addProperty("scale_name", "Scale");
        server.putDeviceModel(model);
        data = service.fetchDeviceList("0").blockingFirst().getAsJsonObject("device_data");
        assertEquals("1", data.get("version").getAsString());
        assertEquals(1, data.getAsJsonArray("device_lists_ary").size());
        data = service.fetchDeviceList("1").blockingFirst().getAsJsonObject("device_data");
        assertEquals(0, data.getAsJsonArray("device_lists_ary").size());

        assertFalse(service.checkAppRevision("1.0.0", "android").blockingFirst().has("app"));
        server.publishAppRevision("1.10.0", "New", "http://127.0.0.1/app.apk", false);
        JsonObject rev = service.checkAppRevision("1.9.2", "android").blockingFirst();
        assertTrue(rev.has("app"));
        assertEquals("1.10.0", rev.getAsJsonObject("app").get("app_revision").getAsString());
        assertFalse(service.checkAppRevision("1.10.0", "android").blockingFirst().has("app"));
    }

    @Test
    public void synchronousClient() {
        RequestParams params = new RequestParams().putString("email", "bo@example.org").put("password", "s3");
        params.putString("area_code", "FR");
        assertEquals("email=bo%40example.org&password=s3&area_code=FR", params.toQueryString());
        assertEquals("0.1", new RequestParams().putFloat("w", 0.1f).getString("w"));

        JsonObject user = ApiClient.INSTANCE.post(ApiConfig.baseUrl + "users/register.json", params);
        assertEquals("FR", user.get("area_code").getAsString());
        try {
            ApiClient.INSTANCE.post("users/register.json", params);
            throw new AssertionError("a second register must fail");
        } catch (BizErrorException e) {
            assertEquals(40901, e.getCode());
            assertEquals("this email is already registered", e.getMessage());
        }
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", params);
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
        assertEquals("bo@example.org", ApiClient.INSTANCE.get("users/show_user.json", new RequestParams()).get("email").getAsString());
        ApiHeaders.clearSession();
        // An expired session gives null (and the logout broadcast in the app).
        assertEquals(null, ApiClient.INSTANCE.get("users/show_user.json", new RequestParams()));
    }

    @Test
    public void products() {
        assertEquals(0, service.listProducts().blockingFirst().getAsJsonArray("products_ary").size());
        JsonObject product = new JsonObject();
        product.addProperty("id", 7);
        product.addProperty("name", "Tape");
        product.addProperty("description", "A measuring tape");
        product.addProperty("image", "");
        product.addProperty("url", "");
        product.addProperty("discount_message", "");
        product.addProperty("product_type_id", 3);
        server.putProduct(product);
        assertEquals("Tape", service.listProducts().blockingFirst().getAsJsonArray("products_ary")
                .get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, service.getProductsByType(3).blockingFirst().getProductsAry().size());
        assertEquals(0, service.getProductsByType(4).blockingFirst().getProductsAry().size());
        assertEquals(1, service.clickProduct("7").blockingFirst().get("click_count").getAsInt());
        assertEquals(1, server.clicksOf(7));
        assertEquals(40400, code(service.clickProduct("8").blockingFirst()));
    }

    private static int code(JsonObject o) {
        return o.get("status_code").getAsInt();
    }
}
