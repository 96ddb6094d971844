package users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

import java.util.List;

import database.DatabaseManager;
import entity.UserEntity;
import mapper.UserMapper;
import repository.UserRepository;
import session.SessionCache;

/**
 * The user store: a logged-in owner and a family member are stored, made current, listed and removed
 * through CurrentUserManager, on the SQLite database of DatabaseManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentUserManagerTest {

    private final CurrentUserManager users = CurrentUserManager.INSTANCE;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app).editUser().clear().commit();
        SessionCache.INSTANCE.clear();
        // The database stays open for the whole run (as in the app); each test starts with no users.
        DatabaseManager.init(app);
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        DatabaseManager.INSTANCE.getDaoSession().clear();
        users.clear();
    }

    @After
    public void tearDown() {
        users.clear();
    }

    private void logIn(long serverId, String accountName) {
        JsonObject json = new JsonObject();
        json.addProperty("id", serverId);
        json.addProperty("account_name", accountName);
        json.addProperty("gender", 0);
        json.addProperty("birthday", "1990-04-02");
        json.addProperty("height", 168);
        UserEntity owner = new UserMapper().fromJson(json);
        owner.setUserType(0);
        new UserRepository().insertUser(owner);
        PreferenceStore.getInstance().editUser().putString("session_key", "key-" + serverId).commit();
        SessionCache.INSTANCE.load();
    }

    @Test
    public void ownerIsStoredUnderItsServerIdAndBecomesCurrent() {
        assertNull(users.getCurrentUser());
        logIn(501L, "anna");

        users.refresh(true);
        UserModel current = users.getCurrentUser();
        assertNotNull(current);
        assertEquals(501L, current.id);
        assertEquals(501L, current.serverId);
        assertEquals("anna", current.accountName);
        assertEquals(0, current.gender);
        assertEquals(168, current.height);
        assertEquals("anna", users.getDisplayName());
        assertTrue(users.isMainUser(current));
        assertTrue(users.hasOwnerUser());
        assertTrue(users.isLoggedIn());
        assertTrue(users.isValidUser(current));
    }

    @Test
    public void ownerIsNotLoadedWithoutASession() {
        logIn(501L, "anna");
        SessionCache.INSTANCE.clear();
        users.refresh(true);
        assertNull(users.getCurrentUser());
        assertFalse(users.isLoggedIn());
    }

    @Test
    public void memberIsSavedListedMadeCurrentAndRemoved() {
        logIn(501L, "anna");
        users.refresh(true);

        UserModel ben = new UserModel();
        ben.nickName = "Ben";
        ben.userType = UserModel.USER_TYPE_MEMBER;
        ben.accountType = 0;
        ben.height = 120;
        users.saveUser(ben);
        assertNotEquals(0L, ben.id);

        List<UserModel> listed = users.listUsers();
        assertEquals(2, listed.size());

        users.setCurrentUserById(ben.id);
        assertEquals("Ben", users.getCurrentUser().nickName);
        assertEquals("Ben", users.getCurrentUser().getDisplayName());
        assertFalse(users.isMainUser(users.getCurrentUser()));
        assertEquals(501L, users.getMainUser().id);

        ben.height = 125;
        users.saveUser(ben);
        assertEquals(125, users.getUserById(ben.id).height);
        assertEquals(125, users.getCurrentUser().height);

        users.removeUser(ben.id);
        assertNull(users.getUserById(ben.id));
        assertEquals(501L, users.getCurrentUser().id);
        assertEquals(1, users.listUsers().size());
        assertFalse(users.isValidUser(ben));
    }

    @Test
    public void logoutCleanupRemovesTheAccountUsersOnly() {
        logIn(501L, "anna");
        UserModel local = new UserModel();
        local.nickName = "Guest";
        local.userType = 0;
        local.accountType = 1;
        users.saveUser(local);

        DatabaseManager.INSTANCE.clearUserData();
        UserRepository repository = new UserRepository();
        assertFalse(repository.hasOwnerUser());
        assertNull(repository.getUserById(501L));
        assertEquals("Guest", repository.getDefaultUser().getNickName());
    }
}
