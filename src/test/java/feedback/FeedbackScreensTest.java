/*
 * Runs the feedback screens under Robolectric against a local AccountServer. setUp points
 * ApiConfig at that server through a system property, registers and logs in one account, and
 * stores its session key in ApiHeaders so the screens' requests carry it. tearDown undoes the
 * server, the property and the session. Tests find the RecyclerView inside a screen, lay it out so
 * that rows exist, click a row and check the activity it started and its extras.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.system.view.activity.FeedBackActivity;
import com.tormenix.app.system.view.activity.FeedBackListActivity;
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity;
import com.tormenix.app.user.view.activity.FeedBackTypeActivity;
import com.tormenix.app.user.view.activity.FeedbackDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import network.RequestParams;
import server.AccountServer;

/** The feedback kinds open the right form; a reply from support opens from the feedback record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackScreensTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports the port chosen.
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        // The same parameters register the account and then log it in, so both requests use one
        // email and password.
        RequestParams account = new RequestParams().putString("email", "ann@example.org").put("password", "pw");
        ApiClient.INSTANCE.post("users/register.json", account);
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        // The login response's terminal_user_session_key becomes the session for every later
        // ApiClient call in the test.
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
    }

    @After
    public void tearDown() {
        // Undoes the process-wide settings, so a later test in the same JVM does not reach a
        // closed server or reuse this session.
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    /**
     * findViewHolderForAdapterPosition only returns holders already laid out, so the list is
     * measured and laid out at 1080x1920 first. A row that falls outside that area still returns
     * null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Depth-first search over the view tree; it returns the first RecyclerView met, or null when
     * the tree has none.
     */
    private static RecyclerView recyclerIn(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = recyclerIn(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFeedbackKindOpensTheFormForItsTypeAndLoginState() {
        Intent loggedIn = new Intent(RuntimeEnvironment.getApplication(), FeedBackTypeActivity.class).putExtra("isLogin", true);
        FeedBackTypeActivity types = Robolectric.buildActivity(FeedBackTypeActivity.class, loggedIn).setup().get();
        RecyclerView rv = recyclerIn(types.getWindow().getDecorView());
        // The type list must offer five feedback kinds.
        assertEquals(5, rv.getAdapter().getItemCount());
        row(rv, 0).itemView.performClick();
        Intent form = shadowOf(types).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), form.getComponent().getClassName());
        // A default of -1 makes a missing SEND_TO_TYPE extra fail the check. The first kind,
        // opened while logged in, must send 4.
        assertEquals(4, form.getIntExtra("SEND_TO_TYPE", -1));

        // Without the isLogin extra the screen acts as for a guest: the second row opens the
        // no-login form with type 1.
        FeedBackTypeActivity guest = Robolectric.buildActivity(FeedBackTypeActivity.class).setup().get();
        RecyclerView guestRows = recyclerIn(guest.getWindow().getDecorView());
        row(guestRows, 1).itemView.performClick();
        Intent guestForm = shadowOf(guest).getNextStartedActivity();
        assertEquals(FeedBackNoLoginActivity.class.getName(), guestForm.getComponent().getClassName());
        assertEquals(1, guestForm.getIntExtra("SEND_TO_TYPE", -1));
    }

    @Test
    @Config(application = com.tormenix.app.base.BaseApplication.class)
    public void theMeasureTabsFeedbackIconOpensTheFeedbackForm() throws Exception {
        // Resets Journey's record of the last tap before registering, so the taps that follow are
        // read as new.
        account.Journey.forgetLastTap();
        Activity main = account.RegisterLoginTest.register("form@example.org", "secret1");
        account.ProfileFamilyTest.measureBar(main).getBackBtn().performClick();
        ScreenTour.settle(400);
        account.Journey.next(main, FeedBackActivity.class);
    }

    @Test
    public void aReplyOpensFromTheFeedbackRecord() throws Exception {
        JsonObject sent = ApiClient.INSTANCE.post("feedbacks/submit_feedback.json", new RequestParams()
                .putString("content", "The scale does not connect").putString("email", "ann@example.org"));
        // Stores a support reply on the server against the id returned by the submit request.
        server.replyFeedback(sent.get("feedback_id").getAsLong(), "Please switch Bluetooth on");

        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        RecyclerView rv = recyclerIn(list.getWindow().getDecorView());
        // The list loads asynchronously: the loop sleeps 20 ms and drains the main looper each
        // time, up to 200 tries (about 4 s). It stops as soon as two rows are present.
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 is clicked and must open FeedbackDetailActivity.
        row(rv, 1).itemView.performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), next.getComponent().getClassName());
        FeedbackDetailActivity detail = (FeedbackDetailActivity) ScreenTour.open(next);
        ScreenTour.settle(200);
        // The visible texts are passed as the failure message, so a failed check shows what the
        // detail screen displayed.
        assertTrue(ScreenTour.visibleTexts(detail).toString(),
                ScreenTour.visibleTexts(detail).contains("Please switch Bluetooth on"));
    }
}
