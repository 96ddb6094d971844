package messagepresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.user.model.MessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import messageview.SystemMessageView;
import network.RequestParams;
import server.AccountServer;

/**
 * The system-message tab's presenter against the stand-in server: it lists the messages of every
 * sender newest first, tells user messages and the signed-out notice apart, marks read, deletes,
 * and stops paging after the last page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessagePresenterTest {

    private AccountServer server;

    /** The view: collects what the presenter shows. */
    private static class FakeView implements SystemMessageView {
        final Context context;
        final List<MessageModel> shown = new ArrayList<>();
        int refreshed;

        FakeView(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void showMessages(List<? extends MessageModel> models) {
            shown.addAll(models);
        }

        @Override
        public void refresh() {
            refreshed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        PreferenceStore.init(org.robolectric.RuntimeEnvironment.getApplication());
        RequestParams account = new RequestParams().putString("email", "ann@example.org").put("password", "pw");
        ApiClient.INSTANCE.post("users/register.json", account);
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listsMarksDeletesAndEndsPaging() throws Exception {
        server.postMessage("ann@example.org", "users", "add_friend", "Bo wants to be your friend", 1, 7);
        server.postMessage("ann@example.org", "feedbacks", "reply", "We answered your feedback", 0, 9);
        server.postMessage("ann@example.org", "system", MessageModel.PATH_KICK_OUT, "Signed in on another phone", 0, 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeView view = new FakeView(activity);
        SystemMessagePresenter presenter = new SystemMessagePresenter(view);

        presenter.loadMore();
        waitFor(() -> view.shown.size() == 3);
        MessageModel kicked = view.shown.get(0);
        assertEquals("Signed in on another phone", kicked.content);
        assertTrue(kicked.isKicked());
        assertEquals(0, kicked.getType());
        assertEquals(0, kicked.getRead());
        MessageModel friend = view.shown.get(2);
        assertEquals(1, friend.getType());
        assertFalse(friend.isKicked());

        // Marking one message read changes only that one on the server.
        final JsonObject[] answer = new JsonObject[1];
        presenter.markRead(Collections.singletonList(friend)).subscribe(json -> answer[0] = json);
        waitFor(() -> answer[0] != null);
        JsonObject page = ApiClient.INSTANCE.get("messages/list_messages.json", new RequestParams());
        int seen = 0;
        for (int i = 0; i < page.getAsJsonArray("messages_ary").size(); i++) {
            JsonObject m = page.getAsJsonArray("messages_ary").get(i).getAsJsonObject();
            if (m.get("view_flag").getAsInt() == 1) {
                seen++;
                assertEquals(friend.id, m.get("id").getAsLong());
            }
        }
        assertEquals(1, seen);

        presenter.deleteMessage(kicked.id);
        waitFor(() -> view.refreshed == 1);
        page = ApiClient.INSTANCE.get("messages/list_messages.json", new RequestParams());
        assertEquals(2, page.getAsJsonArray("messages_ary").size());

        // The next page after the oldest message is empty: paging ends.
        assertTrue(presenter.hasMore());
        presenter.loadMore();
        waitFor(() -> !presenter.hasMore());
        assertEquals(3, view.shown.size());
    }
}
