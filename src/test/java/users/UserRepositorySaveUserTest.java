package users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiHeaders;
import config.ApiConfig;
import database.DatabaseManager;
import network.RequestParams;
import repository.UserRepository;
import server.AccountServer;

/**
 * UserRepository.saveUser (the profile editor's save when logged in): a new member (userType -1)
 * is created on the server and stored locally; an edit updates both; the saved user comes back on
 * the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserRepositorySaveUserTest {

    private AccountServer server;
    private UserRepository repository;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app).editUser().clear().commit();
        DatabaseManager.init(app);
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        DatabaseManager.INSTANCE.getDaoSession().clear();
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        repository = new UserRepository();
        assertEquals(20000, repository.registerAccount("DE", "ann@example.org", "secret1").blockingFirst()
                .get("status_code").getAsInt());
        RequestParams login = new RequestParams().put("email", "ann@example.org").put("password", "secret1");
        repository.submitUserLogin(login, false).blockingFirst();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
        CurrentUserManager.INSTANCE.clear();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private UserModel save(UserModel model) throws InterruptedException {
        AtomicReference<UserModel> saved = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        repository.saveUser(model).subscribe(m -> {
            thread.set(Thread.currentThread());
            saved.set(m);
        });
        waitFor(() -> saved.get() != null);
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        return saved.get();
    }

    @Test
    public void createsThenUpdatesAMember() throws Exception {
        UserModel ben = new UserModel();
        ben.userType = -1;
        ben.nickName = "Ben";
        ben.gender = 1;
        ben.height = 120;
        ben.birthday = new Date(116, 2, 1);
        UserModel created = save(ben);
        assertTrue(created.id != 0);
        assertEquals("Ben", created.nickName);
        assertEquals(1, created.userType);
        assertEquals(120, (int) repository.getUserById(created.id).getHeight());

        created.height = 125;
        UserModel updated = save(created);
        assertEquals(created.id, updated.id);
        assertEquals(125, (int) repository.getUserById(created.id).getHeight());
        JsonObject detail = repository.fetchUserDetail(created.id).blockingFirst();
        assertNotNull(detail);
        assertEquals(125, detail.get("height").getAsInt());
    }
}
