/*
 * Exercises the account presenters, LoginRepository and UploadManager without any screen, against
 * a new AccountServer for each test. setUp writes the server's URL into the app's preferences,
 * clears the system property that other tests set, and only then builds the SdkManager,
 * PreferenceStore and database that the code under test reads. Results that arrive asynchronously
 * are collected into lists by callbacks or fake views, and waitFor polls for them while running
 * the main looper so that main-thread callbacks are delivered. Several tests finish with a direct
 * API login to prove the server now holds the new password.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiHeaders;
import api.SdkManager;
import config.ApiConfig;
import contract.PasswordView;
import encrypt.PasswordEncoder;
import presenter.PasswordPresenter;
import repository.LoginRepository;
import request.RequestView;
import retrievemvp.RetrieveParam;
import retrievemvp.RetrievePresenter;
import retrievemvp.RetrieveView;
import server.AccountServer;
import session.SessionCache;
import upload.UploadManager;

/** The account screens' presenters and repositories against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPresentersTest {

    /**
     * Per test, not static, so each test can register the same user again without clashing.
     */
    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before ApiConfig.create(app) is built
        // on the next lines.
        app.getSharedPreferences(ApiConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiConfig.PREF_BASE_URL, server.baseUrl()).commit();
        SdkManager.create(app, ApiConfig.create(app));
        PreferenceStore.init(app);
        // Registration stores the owner user, as the app does after its start.
        database.DatabaseManager.init(app);
    }

    @After
    public void tearDown() {
        server.close();
        // Clears the session and the base URL, so the next test starts with no login and no
        // address of this closed server.
        ApiHeaders.clearSession();
        ApiConfig.setBaseUrl(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, "");
    }

    /**
     * Polls up to 250 times with 20 ms sleeps (about 5 s), idling the main looper each round so
     * callbacks posted to it run while the test thread waits; state is appended to the failure
     * message to show how far it got.
     */
    private static void waitFor(BooleanSupplier done, Object state) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out " + state, done.getAsBoolean());
    }

    private UserModel ann() {
        UserModel user = new UserModel();
        user.email = "ann@example.org";
        user.accountName = "Ann";
        user.gender = 0;
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the birthday carries no time of day from the moment
        // the test runs.
        c.clear();
        c.set(1990, Calendar.MAY, 17);
        user.birthday = c.getTime();
        user.height = 168;
        return user;
    }

    /**
     * Registers with a last argument of 1 and returns the first answer; any error is rethrown as
     * an AssertionError.
     */
    private JsonObject register(UserModel user, String password) throws InterruptedException {
        List<JsonObject> answers = new ArrayList<>();
        new LoginRepository().login(user, password, 0, "DE", 1).subscribe(answers::add, e -> {
            throw new AssertionError(e);
        });
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void registrationLogsInAndStoresTheSession() throws Exception {
        JsonObject answer = register(ann(), "secret1");
        assertEquals("Ann", answer.get("nick_name").getAsString());
        PreferenceStore store = PreferenceStore.getInstance();
        assertEquals(answer.get("terminal_user_session_key").getAsString(), store.getUserString("session_key", null));
        assertEquals("ann@example.org", store.getString("login_account", null, true));
        // The same session key must appear in both the user preferences and SessionCache, and the
        // login email under login_account.
        assertEquals(answer.get("terminal_user_session_key").getAsString(), SessionCache.INSTANCE.getSessionKey());

        List<Throwable> errors = new ArrayList<>();
        // The same user again with a last argument of 0 is refused, and the server's message
        // becomes the error's message.
        new LoginRepository().login(ann(), "secret1", 0, "DE", 0).subscribe(a -> { }, errors::add);
        waitFor(() -> !errors.isEmpty());
        assertEquals("this email is already registered", errors.get(0).getMessage());
    }

    /**
     * Records each callback as a named event for waitFor, and keeps the id from onCodeVerified for
     * resetPassword.
     */
    static class FakePasswordView implements PasswordView {
        final List<String> events = new ArrayList<>();
        String id;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public Context getCtx() { return getContext(); }
        @Override public void startActivity(Intent intent) { }
        @Override public void onCodeSent() { events.add("sent"); }
        @Override public void onCountdownEnd() { events.add("countdown"); }
        @Override public void onCodeVerified(String id) { this.id = id; events.add("verified"); }
        @Override public void onCodeError() { events.add("error"); }
        @Override public void navigateToLogin() { events.add("login"); }
    }

    @Test
    public void passwordResetByEmailCode() throws Exception {
        register(ann(), "secret1");
        FakePasswordView view = new FakePasswordView();
        PasswordPresenter presenter = new PasswordPresenter();
        presenter.attachView(view);
        presenter.sendCode("ann@example.org");
        waitFor(() -> view.events.contains("sent"));
        String code = server.resetCodeFor("ann@example.org");
        // Picks a code sure to be wrong: "4321" when the real code is "1234", otherwise "1234".
        presenter.verifyCode("ann@example.org", code.equals("1234") ? "4321" : "1234");
        waitFor(() -> view.events.contains("error"));
        presenter.verifyCode("ann@example.org", code);
        // Waits on id, which only onCodeVerified sets, rather than on an event.
        waitFor(() -> view.id != null, view.events);
        presenter.resetPassword("ann@example.org", "newpass1", view.id);
        waitFor(() -> view.events.contains("login"), view.events);
        presenter.detachView();
        assertEquals(20000, ApiClient.service.login("ann@example.org", "newpass1").blockingFirst().get("status_code").getAsInt());
    }

    @Test
    public void accountRetrievalInFourSteps() throws Exception {
        register(ann(), "secret1");
        List<String> events = new ArrayList<>();
        RequestView requestView = new RequestView() {
            @Override public Context getRequestContext() { return app; }
            @Override public void onRequestSuccess() { events.add("request"); }
        };
        RetrieveView retrieveView = new RetrieveView() {
            @Override public Context context() { return app; }
            @Override public void goToNextStep() { events.add("next"); }
        };
        // Steps 0 and 3 go through sendRequest and report to the RequestView; steps 1 and 2 go
        // through navigate and report to the RetrieveView. Each waits for the event count to grow
        // by one, so the steps run in order, and the asserted list shows which view each step
        // reached.
        new RetrievePresenter(requestView).sendRequest(0, Arrays.asList(
                new RetrieveParam("email", "ann@example.org"), new RetrieveParam("account_name", "Ann")));
        waitFor(() -> events.size() == 1);
        // Gender, birthday and height match the values ann() registered.
        new RetrievePresenter(retrieveView).navigate(1, Arrays.asList(new RetrieveParam("gender", "0"),
                new RetrieveParam("birthday", "1990-05-17"), new RetrieveParam("height", "168")));
        waitFor(() -> events.size() == 2);
        new RetrievePresenter(retrieveView).navigate(2, Arrays.asList(new RetrieveParam("weight", "60.0")));
        waitFor(() -> events.size() == 3);
        new RetrievePresenter(requestView).sendRequest(3, Arrays.asList(
                new RetrieveParam("password", PasswordEncoder.encode("found12"))));
        waitFor(() -> events.size() == 4);
        assertEquals(Arrays.asList("request", "next", "next", "request"), events);
        assertEquals(20000, ApiClient.service.login("ann@example.org", "found12").blockingFirst().get("status_code").getAsInt());
    }

    @Test
    public void avatarUpload() throws Exception {
        File file = new File(app.getFilesDir(), "avatar.jpg");
        // A four-byte file is enough for the upload.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 7, 7});
        }
        List<String> urls = new ArrayList<>();
        // The Kotlin callback must return Unit, so the Java lambda returns kotlin.Unit.INSTANCE
        // explicitly.
        UploadManager.INSTANCE.upload(app, file.getAbsolutePath(), url -> {
            urls.add(url);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> !urls.isEmpty());
        assertNotNull(urls.get(0));
        // The returned URL must point under images/ on this test's own server.
        assertTrue(urls.get(0).startsWith(server.baseUrl() + "images/"));
    }
}
