package account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiHeaders;
import api.UserService;
import config.ApiConfig;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.AccountServer;
import validation.PasswordChecker;
import validation.ValidationUtils;

/**
 * The account screens' server calls (register with profile, email check, password reset by code,
 * account retrieval, avatar upload, privacy policy) against the stand-in account server.
 */
public class AccountFlowsTest {

    private AccountServer server;
    private UserService service;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        service = ApiClient.service;
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    private static int code(JsonObject o) {
        return o.get("status_code").getAsInt();
    }

    private void registerAnn() {
        JsonObject user = service.registerWithProfile("ann@example.org", "secret1", "DE", "Ann", 0,
                "1990-05-17", 168, 0, null, 1).blockingFirst();
        assertEquals(20000, code(user));
        assertEquals("Ann", user.get("nick_name").getAsString());
        assertEquals("168", user.get("height").getAsString());
    }

    @Test
    public void registerCheckAndLogin() {
        assertEquals(20000, code(service.checkEmail("ann@example.org").blockingFirst()));
        assertEquals(40001, code(service.checkEmail("not-an-email").blockingFirst()));
        registerAnn();
        assertEquals(40901, code(service.checkEmail(" Ann@Example.org ").blockingFirst()));
        JsonObject login = service.login("ann@example.org", "secret1").blockingFirst();
        assertEquals(20000, code(login));
        assertNotNull(login.get("terminal_user_session_key").getAsString());
        assertEquals("1990-05-17", login.get("birthday").getAsString());
    }

    @Test
    public void passwordResetByVerifiedCode() {
        registerAnn();
        assertEquals(20000, service.forgotPassword("ann@example.org").blockingFirst().getCode());
        String resetCode = server.resetCodeFor("ann@example.org");
        assertEquals(4, resetCode.length());
        String wrong = resetCode.equals("1111") ? "2222" : "1111";
        assertEquals(40003, code(service.verifyCode("ann@example.org", wrong).blockingFirst()));
        JsonObject verified = service.verifyCode("ann@example.org", resetCode).blockingFirst();
        assertEquals(20000, code(verified));
        String id = verified.get("id").getAsString();
        assertEquals(40003, service.resetPasswordVerified("ann@example.org", "999", "newpass1").blockingFirst().getCode());
        assertEquals(20000, service.resetPasswordVerified("ann@example.org", id, "newpass1").blockingFirst().getCode());
        // used up
        assertEquals(40003, service.resetPasswordVerified("ann@example.org", id, "other12").blockingFirst().getCode());
        assertEquals(40101, code(service.login("ann@example.org", "secret1").blockingFirst()));
        assertEquals(20000, code(service.login("ann@example.org", "newpass1").blockingFirst()));
    }

    private JsonObject step(int step, String token, String... kv) {
        Map<String, String> f = new HashMap<>();
        f.put("step", String.valueOf(step));
        if (token != null) f.put("retrieve_token", token);
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        return service.retrieveAccount(f).blockingFirst();
    }

    @Test
    public void accountRetrievalChecksTheProfile() {
        registerAnn();
        assertEquals(40401, code(step(0, null, "email", "ann@example.org", "account_name", "Bob")));
        JsonObject first = step(0, null, "email", "ann@example.org", "account_name", "ann");
        assertEquals(20000, code(first));
        String token = first.get("retrieve_token").getAsString();
        assertEquals(20000, code(step(1, token, "gender", "0", "birthday", "1990-05-17", "height", "169")));
        assertEquals(20000, code(step(2, token, "weight", "61.5")));
        String encoded = Base64.getEncoder().encodeToString("found12".getBytes(StandardCharsets.UTF_8));
        assertEquals(20000, code(step(3, token, "password", encoded, "secure_flag", "1")));
        assertEquals(20000, code(service.login("ann@example.org", "found12").blockingFirst()));

        // wrong answers: the password stays
        token = step(0, null, "email", "ann@example.org", "account_name", "Ann").get("retrieve_token").getAsString();
        step(1, token, "gender", "1", "birthday", "1990-05-17", "height", "168");
        step(2, token, "weight", "61.5");
        assertEquals(40001, code(step(3, token, "password", encoded, "secure_flag", "1")));
        assertEquals(40001, code(step(1, token, "gender", "0", "birthday", "1990-05-17", "height", "168")));
    }

    @Test
    public void avatarUploadIsServedBack() throws Exception {
        byte[] image = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        JsonObject answer = service.uploadImage(RequestBody.create(MediaType.parse("image/jpeg"), image)).blockingFirst();
        assertEquals(20000, code(answer));
        String url = answer.get("url").getAsString();
        assertTrue(url.startsWith(server.baseUrl() + "images/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] back = new byte[image.length];
            int n = 0;
            while (n < back.length) {
                int r = in.read(back, n, back.length - n);
                if (r < 0) break;
                n += r;
            }
            assertArrayEquals(image, back);
        }
    }

    @Test
    public void privacyPolicyAgreement() {
        registerAnn();
        JsonObject login = service.login("ann@example.org", "secret1").blockingFirst();
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
        JsonObject shown = ApiClient.INSTANCE.getJson("commons/show_privacy_policy", new network.RequestParams());
        assertEquals(0, shown.get("show_privacy_policy_flag").getAsInt());
        server.publishPrivacyPolicy("Policy", "Text", "http://t", "http://p");
        shown = ApiClient.INSTANCE.getJson("commons/show_privacy_policy", new network.RequestParams());
        assertEquals(1, shown.get("show_privacy_policy_flag").getAsInt());
        ApiClient.INSTANCE.postJson("commons/agree_new_privacy_policy", new network.RequestParams());
        shown = ApiClient.INSTANCE.getJson("commons/show_privacy_policy", new network.RequestParams());
        assertEquals(0, shown.get("show_privacy_policy_flag").getAsInt());
    }

    @Test
    public void inputChecks() {
        assertTrue(ValidationUtils.isEmail("a.b@c.de"));
        assertTrue(!ValidationUtils.isEmail("a b@c.de"));
        assertTrue(ValidationUtils.isValid("x") && ValidationUtils.isNull(""));
        assertTrue(PasswordChecker.isValid("abc123"));
        assertTrue(!PasswordChecker.isValid("abc"));
        assertTrue(PasswordChecker.hasIllegalChars("ab c123"));
    }
}
