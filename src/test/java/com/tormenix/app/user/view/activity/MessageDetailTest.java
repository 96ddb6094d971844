/*
 * Checks the message detail and message user screens against a local AccountServer started fresh
 * for each test. setUp registers and logs in one account and stores its session key in ApiHeaders,
 * so the screens' ApiClient calls act as that account. tearDown closes the server and clears both
 * the property and the session. The main test posts two messages and taps a friend request in
 * SystemMessageActivity. It checks the request's view_flag and operate_status on the server, then
 * opens the user detail for the answered request. The other test opens the detail from a view
 * intent and presses back.
 */
package com.tormenix.app.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import network.RequestParams;
import server.AccountServer;

/** A friend request in the message list opens its detail screen, which marks it seen; accepting answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDetailTest {

    /**
     * A new server per test, so messages and accounts never carry over between tests.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        // The same parameters both register and log in the account. The register reply is ignored,
        // and getAsString throws if the login reply lacks terminal_user_session_key.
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

    /**
     * Polls up to 200 times, sleeping 20 ms and then idling the main looper, so at least about 4 s
     * in all. The sleep lets background threads finish, and idle runs the main-thread work they
     * post. The final assertion makes a condition that never comes true fail the test instead of
     * hanging it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads the account's messages back from the server and scans them for the id. It returns null
     * when the id is absent, and the callers' get calls then throw.
     */
    private JsonObject serverMessage(long id) {
        for (com.google.gson.JsonElement e : ApiClient.INSTANCE.get("messages/list_messages.json", new RequestParams())
                .getAsJsonArray("messages_ary")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The message list, once loaded with both messages; its row at position is tapped: what it starts. */
    private static Intent tapMessage(int position) throws InterruptedException {
        // The list is built fresh on each call, so each tap sees the server's current state of the
        // messages.
        SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        waitFor(() -> list.messages.size() == 2);
        RecyclerView rv = list.getBinding().recyclerView;
        // measure is given raw ints as MeasureSpecs. With no mode bits, 1080 reads as UNSPECIFIED
        // with size 1080. Layout is needed because findViewHolderForAdapterPosition returns null
        // for rows that have not been laid out.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Null if the click started no activity.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void opensAFriendRequestMarksItSeenAndAcceptsIt() throws Exception {
        long bo = ApiClient.INSTANCE.post("users/register.json", new RequestParams().putString("email", "bo@example.org")
                .put("password", "pw").putString("nick_name", "Bo").putString("gender", "1")).get("id").getAsLong();
        // The list test shows that the later-posted users message is listed first, so row 1 is
        // Bo's request. Its id is kept to look it up on the server.
        long id = server.postMessage("ann@example.org", "users", "add_friend", "Bo wants to be your friend", 1, bo);
        server.postMessage("ann@example.org", "users", "agree_friend", "Cy accepted", 0, 8);

        Intent next = tapMessage(1);
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        TextView describe = detail.findViewById(R.id.tv_describe);
        waitFor(() -> "Bo wants to be your friend".contentEquals(describe.getText()));
        // Opening the detail alone has set view_flag to 1 on the server.
        assertEquals(1, serverMessage(id).get("view_flag").getAsInt());

        detail.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> serverMessage(id).get("operate_status").getAsInt() == 1);
        detail.findViewById(R.id.btn_refuse).performClick();
        // Refusing an answered request should change nothing, so there is no condition to wait
        // for. A fixed sleep and one idle give any request time to land before the status is read
        // again.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, serverMessage(id).get("operate_status").getAsInt());

        // Answered, the request opens the user it is about: name, account and the answer.
        MessageUserDetailActivity user = Robolectric.buildActivity(MessageUserDetailActivity.class, tapMessage(1)).setup().get();
        waitFor(() -> "Bo".contentEquals(user.userNameTv.getText()));
        assertEquals("bo@example.org", user.userIdTv.getText().toString());
        // The message line is agree_add_friend formatted with the requester's nickname.
        assertEquals(user.getString(R.string.agree_add_friend, "Bo"), user.messageTv.getText().toString());
    }

    @Test
    public void backFromTheDetailOpensTheMessageList() {
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tormenix://messages?msg_id=0"))
                        .setClassName(RuntimeEnvironment.getApplication(), MessageDetailActivity.class.getName()))
                .setup().get();
        // onKeyDown is called directly with a back key, and the screen is expected both to start
        // the message list and to finish.
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(SystemMessageActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
