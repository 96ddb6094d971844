package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.domain.base.exception.BizErrorException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import network.RequestParams;
import remote.FeedbackApi;
import server.AccountServer;

/**
 * The feedback calls of remote.FeedbackApi (its URLs and fields) against the stand-in server:
 * feedback is stored per account, listed only for the logged-in account, and refused without
 * content or email.
 */
public class FeedbackServerTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    private static RequestParams feedback(String content, String email, String paths, int type) {
        return new RequestParams().put("content", content).put("email", email)
                .put("file_paths", paths).put("feedback_type", type);
    }

    private static void login(String email) {
        RequestParams account = new RequestParams().putString("email", email).put("password", "pw");
        ApiClient.INSTANCE.post("users/register.json", account);
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
    }

    @Test
    public void feedbackIsStoredAndListedForItsAccount() {
        // Sent without an account: stored, but nobody's list shows it.
        JsonObject anonymous = ApiClient.INSTANCE.post(FeedbackApi.SUBMIT_URL,
                feedback("app crashes", "guest@example.org", "", 2));
        assertEquals(20000, anonymous.get("status_code").getAsInt());

        login("ann@example.org");
        ApiClient.INSTANCE.post(FeedbackApi.SUBMIT_URL,
                feedback("scale not found", "ann@example.org", "http://h/a.jpg,http://h/b.jpg", 1));
        ApiClient.INSTANCE.post(FeedbackApi.SUBMIT_URL, feedback("more colours", "ann@example.org", "", 3));

        JsonArray list = ApiClient.INSTANCE.get(FeedbackApi.LIST_URL, new RequestParams())
                .getAsJsonArray("previous_ary");
        assertEquals(2, list.size());
        JsonObject first = list.get(0).getAsJsonObject();
        assertEquals("scale not found", first.get("content").getAsString());
        assertEquals("ann@example.org", first.get("email").getAsString());
        assertEquals(0, first.get("id").getAsLong());
        assertEquals(2, first.get("feedback_id").getAsLong());
        assertEquals("", first.get("file_host").getAsString());
        assertEquals(2, first.getAsJsonArray("file_paths").size());
        assertEquals("http://h/b.jpg", first.getAsJsonArray("file_paths").get(1).getAsString());
        assertEquals(1, first.get("feedback_type").getAsInt());
        long now = System.currentTimeMillis() / 1000L;
        long created = Long.parseLong(first.get("created_timestamp").getAsString());
        assertEquals(true, Math.abs(now - created) < 60);
        assertEquals(0, list.get(1).getAsJsonObject().getAsJsonArray("file_paths").size());

        // Another account sees none of it, and cannot ask for Ann's list.
        ApiHeaders.clearSession();
        login("bo@example.org");
        assertEquals(0, ApiClient.INSTANCE.get(FeedbackApi.LIST_URL, new RequestParams())
                .getAsJsonArray("previous_ary").size());
        try {
            ApiClient.INSTANCE.get(FeedbackApi.LIST_URL, new RequestParams().put("user_id", 1));
            fail("listing another account's feedback must be refused");
        } catch (BizErrorException e) {
            assertEquals(40001, e.getCode());
        }

        // Without a session there is no list.
        ApiHeaders.clearSession();
        assertNull(ApiClient.INSTANCE.get(FeedbackApi.LIST_URL, new RequestParams()));
    }

    @Test
    public void feedbackNeedsContentAndEmail() {
        try {
            ApiClient.INSTANCE.post(FeedbackApi.SUBMIT_URL, feedback("  ", "a@example.org", "", 0));
            fail("empty content must be refused");
        } catch (BizErrorException e) {
            assertEquals(40001, e.getCode());
        }
        try {
            ApiClient.INSTANCE.post(FeedbackApi.SUBMIT_URL, feedback("hello", "", "", 0));
            fail("a missing email must be refused");
        } catch (BizErrorException e) {
            assertEquals(40001, e.getCode());
        }
    }
}
