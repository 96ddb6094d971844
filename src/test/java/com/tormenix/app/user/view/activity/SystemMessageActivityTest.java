/*
 * Checks SystemMessageActivity against a local AccountServer started fresh for each test, with an
 * account registered and logged in through ApiClient and its session key kept in ApiHeaders.
 * Messages are posted to the server directly. The tests then call the screen's presenter and poll
 * until the screen's messages list, adapter and empty view reflect the server. The first test
 * deletes one message, marks the rest read and deletes all. The second deletes part of the list.
 */
package com.tormenix.app.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import network.RequestParams;
import server.AccountServer;

/**
 * The message centre screen against the stand-in server: it lists the account's messages (unread
 * ones marked), deletes one, marks all read and deletes all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessageActivityTest {

    /**
     * Started per test and closed in tearDown.
     */
    private AccountServer server;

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

    /**
     * At most 200 rounds of a 20 ms sleep plus a main-looper idle, then one last check that fails
     * the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listsReadsAndDeletesMessages() throws Exception {
        // Three messages are posted, but only two are expected on screen with Cy's first. So the
        // feedbacks message is left out, and the later users message is listed above the earlier
        // one.
        server.postMessage("ann@example.org", "users", "add_friend", "Bo wants to be your friend", 1, 7);
        server.postMessage("ann@example.org", "users", "agree_friend", "Cy accepted", 0, 8);
        server.postMessage("ann@example.org", "feedbacks", "reply", "We answered your feedback", 0, 9);

        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        waitFor(() -> activity.messages.size() == 2);
        assertEquals("Cy accepted", activity.messages.get(0).content);
        // The empty view stays GONE while any row exists, and the adapter's count matches the
        // list.
        assertEquals(View.GONE, activity.getBinding().emptyView.getVisibility());
        assertEquals(2, activity.adapter.getItemCount());

        // Deletes the first row (Cy's) by id; only Bo's should remain.
        activity.presenter.deleteMessage(activity.messages.get(0).id);
        waitFor(() -> activity.messages.size() == 1 && activity.messages.get(0).content.startsWith("Bo"));

        assertEquals(0, activity.messages.get(0).viewFlag);
        // clearAllMessages keeps the message and only turns viewFlag from 0 to 1, so the wait
        // checks both the count and the flag.
        activity.presenter.clearAllMessages(null);
        waitFor(() -> activity.messages.size() == 1 && activity.messages.get(0).viewFlag == 1);

        // Passing the screen's own list deletes every message, after which the empty view turns
        // VISIBLE and both list and adapter are empty.
        activity.presenter.deleteMessages(activity.messages);
        waitFor(() -> activity.getBinding().emptyView.getVisibility() == View.VISIBLE);
        assertTrue(activity.messages.isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void deletingSomeMessagesListsTheRestFromTheTop() throws Exception {
        server.postMessage("ann@example.org", "users", "add_friend", "Bo wants to be your friend", 1, 7);
        server.postMessage("ann@example.org", "users", "agree_friend", "Cy accepted", 0, 8);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        waitFor(() -> activity.messages.size() == 2);

        // A copy is passed, because a subList is a view of messages and is invalidated once that
        // list changes in size.
        activity.presenter.deleteMessages(new java.util.ArrayList<>(activity.messages.subList(0, 1)));
        waitFor(() -> activity.messages.size() == 1 && activity.messages.get(0).content.startsWith("Bo"));
    }
}
