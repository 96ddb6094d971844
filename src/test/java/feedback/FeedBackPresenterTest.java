package feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.system.model.FeedBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import contract.FeedBackView;
import network.RequestParams;
import server.AccountServer;

/** The feedback screens' presenter against the stand-in server: send, then list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackPresenterTest {

    private AccountServer server;
    private Application app;

    private int sent;
    private List<FeedBackModel> listed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app);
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

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsAndListsFeedback() throws Exception {
        RequestParams account = new RequestParams().putString("email", "ann@example.org").put("password", "pw");
        ApiClient.INSTANCE.post("users/register.json", account);
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());

        FeedBackPresenter presenter = new FeedBackPresenter();
        presenter.attachView(new FeedBackView() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void onFeedBackList(List<FeedBackModel> list) {
                listed = list;
            }

            @Override
            public void onSendSuccess() {
                sent++;
            }
        });

        presenter.sendFeedBack("ann@example.org", "the scale is not found", "http://h/a.jpg,http://h/b.jpg", 1);
        waitFor(() -> sent == 1);
        assertEquals(1, sent);

        presenter.loadFeedBackList(null);
        waitFor(() -> listed != null);
        assertEquals(1, listed.size());
        FeedBackModel model = listed.get(0);
        assertEquals("the scale is not found", model.content);
        assertEquals("ann@example.org", model.email);
        assertEquals(2, model.getImage().size());
        assertEquals(1L, model.feedBackId);
        assertEquals(true, model.isUserFeed());

        // Refused sends (no content) tell the view nothing.
        presenter.sendFeedBack("ann@example.org", "", "", 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent);
    }
}
