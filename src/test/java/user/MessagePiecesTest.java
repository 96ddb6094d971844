/*
 * Tests MessageAdapter and MessagePresenter. A RecyclerView laid out by hand shows an appended
 * message as unread, reports its click and hides the status mark after markAllRead. parseMessages
 * keeps the Feedbacks entry and drops the other. Against an AccountServer, a registered and
 * logged-in user has three messages, deleteMessages removes two, the view is refreshed once and
 * the server keeps only "three".
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.user.model.MessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adapter.MessageAdapter;
import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import contract.MessageView;
import network.RequestParams;
import presenter.MessagePresenter;
import server.AccountServer;

/** The message list with the members moved in from MessageAdapter.2 and MessagePresenter.2. */
@RunWith(RobolectricTestRunner.class)
public class MessagePiecesTest {

    /**
     * viewFlag 0 marks the message unread in these tests: its status image is visible until
     * markAllRead sets the flag to 1.
     */
    private static MessageModel message(long id, int viewFlag) {
        MessageModel m = new MessageModel();
        m.id = id;
        m.viewFlag = viewFlag;
        m.content = "m" + id;
        m.createdAt = "2026-01-0" + id;
        return m;
    }

    @Test
    public void listAppendsMarksReadAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MessageModel> list = new ArrayList<>();
        list.add(message(1, 0));
        MessageAdapter adapter = new MessageAdapter(activity, list);
        List<MessageModel> clicked = new ArrayList<>();
        adapter.setListener(new MessageAdapter.Listener() {
            @Override public void onMessageClick(MessageModel message) { clicked.add(message); }
            @Override public void onMessageDeleted(long messageId) { }
        });
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);

        List<MessageModel> next = new ArrayList<>();
        next.add(message(2, 0));
        // addMessages appends to the list, so after layout there are two rows and row 1 holds id
        // 2.
        adapter.addMessages(next);
        // Measure and layout are run by hand at 480×800 so the recycler binds its rows before
        // children are read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        assertEquals(2, recycler.getChildCount());
        assertEquals(View.VISIBLE, recycler.getChildAt(1).findViewById(com.tormenix.app.R.id.imageStatus).getVisibility());

        // The click reaches the listener with the row's message, id 2.
        recycler.getChildAt(1).performClick();
        assertEquals(2L, clicked.get(0).id);

        adapter.markAllRead();
        // Idling the main looper runs any work markAllRead posted before the list is laid out
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        // The list passed to the adapter is the one it changes: its first message's flag is now 1.
        assertEquals(1, list.get(0).viewFlag);
        assertTrue(recycler.getChildAt(0).findViewById(com.tormenix.app.R.id.imageStatus).getVisibility() != View.VISIBLE);
    }

    @Test
    public void parseKeepsOnlyFeedbackMessages() {
        // Gson's JsonParser reads this leniently, so unquoted keys and single-quoted strings
        // parse.
        JsonArray array = JsonParser.parseString("["
                + "{id:1,host_name:'users',path_name:'add_friend',view_flag:0,operate_flag:1,operate_status:0,relation_id:7,content:'a',created_timestamp:'1'},"
                + "{id:2,host_name:'Feedbacks',path_name:'reply',view_flag:1,operate_flag:0,operate_status:0,relation_id:9,content:'b',created_timestamp:'2'}]")
                .getAsJsonArray();
        // Of the two entries only the one with host_name "Feedbacks", id 2, is returned.
        List<MessageModel> parsed = new MessagePresenter(new Screen()).parseMessages(array);
        assertEquals(1, parsed.size());
        assertEquals(2L, parsed.get(0).id);
        assertEquals("b", parsed.get(0).content);
    }

    @Test
    public void deletesTheGivenMessagesOnTheServer() throws Exception {
        AccountServer server = AccountServer.start(0);
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            ApiConfig.setBaseUrl(null);
            ApiHeaders.clearSession();
            PreferenceStore.init(RuntimeEnvironment.getApplication());
            // Registering and then logging in gives the session key that ApiHeaders sends with the
            // later message calls.
            RequestParams account = new RequestParams().putString("email", "ann@example.org").put("password", "pw");
            ApiClient.INSTANCE.post("users/register.json", account);
            JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
            ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
            List<MessageModel> toDelete = new ArrayList<>();
            // postMessage returns the server's id, so these two models name real messages. The
            // third stays undeleted.
            toDelete.add(message(server.postMessage("ann@example.org", "users", "a", "one", 0, 1), 0));
            toDelete.add(message(server.postMessage("ann@example.org", "users", "b", "two", 0, 2), 0));
            server.postMessage("ann@example.org", "users", "c", "three", 0, 3);

            Screen view = new Screen();
            new MessagePresenter(view).deleteMessages(toDelete);
            // The deletion finishes asynchronously. Polling for up to 200 × 20 ms = 4 s while
            // idling the main looper lets refreshList run and ends the wait early.
            for (int i = 0; i < 200 && view.refreshed == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, view.refreshed);
            JsonArray left = ApiClient.INSTANCE.get("messages/list_messages.json", new RequestParams())
                    .get("messages_ary").getAsJsonArray();
            assertEquals(1, left.size());
            assertEquals("three", left.get(0).getAsJsonObject().get("content").getAsString());
        } finally {
            server.close();
            System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
            ApiHeaders.clearSession();
        }
    }

    /**
     * A minimal MessageView that only counts refreshList calls, which the deletion test waits on.
     */
    private static class Screen implements MessageView {
        int refreshed;
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showMessages(List<? extends MessageModel> list) { }
        @Override public void showEmpty() { }
        @Override public void onMarkedRead() { }
        @Override public void refreshList() { refreshed++; }
    }
}
