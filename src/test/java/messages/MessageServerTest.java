package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormenix.app.user.model.MessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import network.RequestParams;
import repository.MessageRepository;
import server.AccountServer;
import usecase.MessageCase;
import utils.MessageParser;

/**
 * The message centre calls (repository.MessageRepository's paths) against the stand-in server:
 * messages are listed per account by page, newest first, marked read and deleted.
 */
public class MessageServerTest {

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

    private static void register(String email) {
        ApiClient.INSTANCE.post("users/register.json", new RequestParams().putString("email", email).put("password", "pw"));
        login(email);
    }

    private static void login(String email) {
        RequestParams account = new RequestParams().putString("email", email).put("password", "pw");
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
    }

    private static JsonObject page(long lastId) {
        RequestParams p = new RequestParams();
        if (lastId != 0) p.putLong("last_id", lastId);
        return ApiClient.INSTANCE.get(MessageRepository.LIST_MESSAGES, p);
    }

    @Test
    public void messagesArePagedReadAndDeleted() {
        register("ann@example.org");
        for (int i = 1; i <= 25; i++) {
            assertEquals(i, server.postMessage("Ann@example.org", "users", "add_friend", "hello " + i, 1, 100 + i));
        }
        assertEquals(0, server.postMessage("nobody@example.org", "users", "x", "lost", 0, 0));

        JsonObject first = page(0);
        JsonArray ary = first.getAsJsonArray("messages_ary");
        assertEquals(AccountServer.MESSAGE_PAGE_SIZE, ary.size());
        assertEquals(25, ary.get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(6, first.get("last_id").getAsLong());
        List<MessageModel> models = MessageParser.INSTANCE.parseUserMessages(ary);
        assertEquals(20, models.size());
        assertEquals("hello 25", models.get(0).content);
        assertEquals(125, models.get(0).relationId);
        assertEquals(0, models.get(0).viewFlag);
        assertTrue(models.get(0).createdAt.length() > 0);

        JsonObject second = page(6);
        assertEquals(5, second.getAsJsonArray("messages_ary").size());
        assertEquals(1, second.get("last_id").getAsLong());
        JsonObject third = page(1);
        assertEquals(0, third.getAsJsonArray("messages_ary").size());
        assertEquals(1, third.get("last_id").getAsLong());

        // Read one, then all.
        ApiClient.INSTANCE.post(MessageRepository.READ_MESSAGES, new RequestParams().putString("ids", "25"));
        ary = page(0).getAsJsonArray("messages_ary");
        assertEquals(1, ary.get(0).getAsJsonObject().get("view_flag").getAsInt());
        assertEquals(0, ary.get(1).getAsJsonObject().get("view_flag").getAsInt());
        ApiClient.INSTANCE.post(MessageRepository.READ_MESSAGES, new RequestParams());
        assertEquals(1, page(0).getAsJsonArray("messages_ary").get(19).getAsJsonObject().get("view_flag").getAsInt());

        // Delete three; another account sees none and deletes nothing of Ann's.
        ApiClient.INSTANCE.post(MessageRepository.DELETE_MESSAGES, new RequestParams().putString("ids", "25,24,3"));
        ary = page(0).getAsJsonArray("messages_ary");
        assertEquals(23, ary.get(0).getAsJsonObject().get("id").getAsLong());
        ApiHeaders.clearSession();
        register("bo@example.org");
        assertEquals(0, page(0).getAsJsonArray("messages_ary").size());
        ApiClient.INSTANCE.post(MessageRepository.DELETE_MESSAGES, new RequestParams().putString("ids", "23"));
        ApiHeaders.clearSession();
        login("ann@example.org");
        assertEquals(23, page(0).getAsJsonArray("messages_ary").get(0).getAsJsonObject().get("id").getAsLong());
    }

    @Test
    public void notificationsArePagedAndReadPerAccount() {
        register("ann@example.org");
        for (int i = 1; i <= 12; i++) server.publishNotification(i % 2, "news " + i, "https://example.org/" + i, "");
        RequestParams p = new RequestParams().putString("count", "10");
        JsonArray first = ApiClient.INSTANCE.get(MessageCase.LIST_NOTIFICATIONS, p).getAsJsonArray("notifications");
        assertEquals(10, first.size());
        assertEquals(12, first.get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(0, first.get(0).getAsJsonObject().get("status").getAsInt());
        JsonArray second = ApiClient.INSTANCE.get(MessageCase.LIST_NOTIFICATIONS,
                new RequestParams().putString("count", "10").putLong("last_id", 3)).getAsJsonArray("notifications");
        assertEquals(2, second.size());

        ApiClient.INSTANCE.post(MessageCase.READ_NOTIFICATIONS, new RequestParams().putString("ids", "12,11"));
        first = ApiClient.INSTANCE.get(MessageCase.LIST_NOTIFICATIONS, p).getAsJsonArray("notifications");
        assertEquals(1, first.get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals(0, first.get(2).getAsJsonObject().get("status").getAsInt());

        ApiHeaders.clearSession();
        register("bo@example.org");
        first = ApiClient.INSTANCE.get(MessageCase.LIST_NOTIFICATIONS, p).getAsJsonArray("notifications");
        assertEquals(0, first.get(0).getAsJsonObject().get("status").getAsInt());
    }
}
