/*
 * Runs UserRepository against a local AccountServer under Robolectric, checking both the server's
 * answers and the local user table. setUp clears the user preferences, the user table and the DAO
 * cache, starts a fresh server, points ApiConfig at it through a system property and drops any
 * session header. tearDown closes the server and clears the property, the session header and
 * CurrentUserManager. Most tests begin with logInAnn, which registers an account and logs in,
 * leaving the owner stored and a session key saved. Repository calls return RxJava observables
 * read with blockingFirst, so a refusal from the server surfaces as a BizErrorException carrying
 * the server's code.
 */
package users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonObject;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.domain.base.exception.BizErrorException;
import com.tormenix.app.domain.user.bean.UserGoalBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import database.DatabaseManager;
import entity.UserEntity;
import network.RequestParams;
import notice.Bike;
import repository.UserRepository;
import server.AccountServer;

/**
 * UserRepository against the stand-in account server: login stores the owner and the session, a
 * refused login changes nothing, family members are created, updated, given a goal, synced and
 * deleted on the server and in the local user table, the notice bar is read and closed; the custom
 * girth names of a user keep their slots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserRepositoryServerTest {

    /**
     * A new server is started for each test, so an account registered in one test does not exist
     * in the next.
     */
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
        // The property is set before the repository is created, so the repository's calls reach
        // this test's server.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        repository = new UserRepository();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
        CurrentUserManager.INSTANCE.clear();
    }

    /**
     * Reads status_code from a server answer. The tests compare it with 20000, the value they
     * expect whenever a call is accepted.
     */
    private static int code(JsonObject o) {
        return o.get("status_code").getAsInt();
    }

    /**
     * Registers the account, then logs in with the same email and password. The id in the login
     * answer is the owner's server id, which the login test finds again as the stored owner's row
     * id.
     */
    private long logInAnn() {
        assertEquals(20000, code(repository.registerAccount("DE", "ann@example.org", "secret1").blockingFirst()));
        RequestParams login = new RequestParams().put("email", "ann@example.org").put("password", "secret1");
        JsonObject answer = repository.submitUserLogin(login, false).blockingFirst();
        return answer.get("id").getAsLong();
    }

    /**
     * Builds the request for a new family member. Only the name and height vary between calls.
     */
    private static RequestParams member(String name, int height) {
        return new RequestParams().put("nickname", name).put("gender", 1).put("birthday", "2016-03-01")
                .put("height", height);
    }

    @Test
    public void loginStoresTheOwnerAndTheSession() {
        long id = logInAnn();
        assertTrue(repository.hasOwnerUser());
        UserEntity owner = repository.getFirstOwnerUser();
        assertEquals(id, (long) owner.getId());
        assertEquals("ann@example.org", owner.getAccountName());
        assertEquals(0, (int) owner.getUserType());
        assertNotNull(PreferenceStore.getInstance().getString("session_key", null));
        // The session now travels with the calls: the account's (empty) user list is answered.
        JsonObject users = repository.fetchUserList().blockingFirst();
        assertEquals(20000, code(users));
        assertEquals(0, users.getAsJsonArray("local_users").size());
    }

    @Test
    public void refusedLoginChangesNothing() {
        long id = logInAnn();
        RequestParams wrong = new RequestParams().put("email", "ann@example.org").put("password", "nope");
        try {
            repository.submitUserLogin(wrong, false).blockingFirst();
            // Reached only if the wrong password is accepted.
            fail("a wrong password must fail");
        } catch (BizErrorException e) {
            assertEquals(AccountServer.WRONG_PASSWORD, e.getCode());
        }
        // The stored owner is still the one from the successful login, so the refused login wrote
        // nothing.
        assertEquals(id, (long) repository.getFirstOwnerUser().getId());
    }

    @Test
    public void membersAreCreatedUpdatedSyncedAndDeleted() {
        long ownerId = logInAnn();
        // Called with -1 and no id, this creates a member whose entity comes back with userType 1.
        // The later call with 1 and the member's id updates that same member.
        UserEntity ben = repository.saveUserWithTypeFromServer(member("Ben", 120), -1).blockingFirst();
        assertEquals(1, (int) ben.getUserType());
        assertEquals("Ben", repository.getUserById(ben.getId()).getNickName());

        RequestParams taller = new RequestParams().put("id", ben.getId()).put("height", 125);
        repository.saveUserWithTypeFromServer(taller, 1).blockingFirst();
        assertEquals(125, (int) repository.getUserById(ben.getId()).getHeight());

        UserGoalBean goal = new UserGoalBean();
        goal.userId = ben.getId();
        goal.standardGoal = 30f;
        goal.standardGoalStart = 32.5f;
        goal.standardGoalDate = "2026-12-01";
        // The goal is stored both locally and on the server: the next asserts read it from the
        // user table and from weight_goal in fetchUserDetail's answer.
        repository.saveUserGoal(goal, true).blockingFirst();
        assertEquals(30f, repository.getUserById(ben.getId()).getStandardGoal(), 0.001f);
        JsonObject detail = repository.fetchUserDetail(ben.getId()).blockingFirst();
        assertEquals(30f, detail.get("weight_goal").getAsFloat(), 0.001f);

        // A sync replaces the local members by the server's.
        DatabaseManager.INSTANCE.getUserDao().deleteByKey(ben.getId());
        // The member's row was deleted just before, so finding it again with height 125 shows that
        // the sync rebuilt it from the server's list.
        repository.syncUserList().blockingFirst();
        // Two users can be synced: the owner and the restored member.
        assertEquals(2, repository.listSyncableUsers().size());
        assertEquals(125, (int) repository.getUserById(ben.getId()).getHeight());

        // The member is removed both on the server and in the table, while the owner row stays, as
        // the following asserts check.
        repository.deleteUserRemote(ben.getId()).blockingFirst();
        assertNull(repository.getUserById(ben.getId()));
        assertEquals(0, repository.fetchUserList().blockingFirst().getAsJsonArray("local_users").size());
        assertEquals(ownerId, (long) repository.getFirstOwnerUser().getId());

        // The owner can't be deleted this way, and stays stored.
        try {
            // The server answers BAD_PARAMS for the owner's id, and the local owner row is kept.
            repository.deleteUserRemote(ownerId).blockingFirst();
            fail("deleting the owner must be refused");
        } catch (BizErrorException e) {
            assertEquals(AccountServer.BAD_PARAMS, e.getCode());
        }
        assertTrue(repository.hasOwnerUser());
    }

    @Test
    public void withoutAnAccountMembersAreDeletedLocally() {
        // A local user with accountType 1 is stored without any login, so no owner exists when the
        // delete runs.
        UserEntity local = new UserEntity();
        local.setNickName("Guest");
        local.setUserType(0);
        local.setAccountType(1);
        repository.insertUser(local);
        assertFalse(repository.hasOwnerUser());
        // Even with no owner, the delete completes and the row is gone afterwards.
        repository.deleteUserRemote(local.getId()).blockingFirst();
        assertNull(repository.getUserById(local.getId()));
    }

    @Test
    public void noticeBarIsRead() {
        logInAnn();
        JsonObject bar = new JsonObject();
        bar.addProperty("notice_bar_id", 7);
        // The bar's category "2" is the one closeNoticeBar closes further down.
        bar.addProperty("category", "2");
        bar.addProperty("display_rate", 3);
        bar.addProperty("title", "Ride with us");
        // The bar is published on the server before it is fetched, so fetchNoticeBar reads these
        // same fields back.
        server.publishNoticeBar(bar);
        Bike read = repository.fetchNoticeBar().blockingFirst();
        assertEquals(7, read.getNoticeBarId());
        assertEquals("Ride with us", read.getTitle());
        assertEquals(3, read.getDisplayRate());

        // showNoticeBar emits the open bar, and nothing once its category is closed.
        assertEquals(7, repository.showNoticeBar().blockingFirst().getId());
        assertEquals(20000, code(repository.closeNoticeBar("2").blockingFirst()));
        // toList collects every emission, so a size of 0 means showNoticeBar completed without
        // emitting once category "2" was closed.
        assertEquals(0, repository.showNoticeBar().toList().blockingGet().size());
    }

    @Test
    public void aLocalUserRegistersAnAccountWithItsProfile() {
        com.tormenix.app.user.model.UserModel ben = new com.tormenix.app.user.model.UserModel();
        ben.email = "ben@example.org";
        ben.nickName = "Ben";
        ben.gender = 1;
        ben.height = 181;
        // createUserParams fills the request from the model's email, name, gender and height.
        RequestParams params = new mapper.UserMapper().createUserParams(ben);
        // The password is sent through PasswordEncoder.encode, together with secure_flag 1.
        params.put("password", encrypt.PasswordEncoder.encode("pw-ben1"));
        params.put("secure_flag", 1);
        com.tormenix.app.user.model.UserModel registered =
                new mapper.UserMapper().parseUser(repository.registerUser(params).blockingFirst());
        assertEquals("Ben", registered.nickName);
        assertEquals(181, registered.height);
        assertTrue(registered.serverId != 0);
        // The decoded password is the account's.
        RequestParams login = new RequestParams().put("email", "ben@example.org").put("password", "pw-ben1");
        // Logging in with the plain password returns the same server id the registration produced.
        assertEquals(registered.serverId, repository.submitUserLogin(login, false).blockingFirst().get("id").getAsLong());
        try {
            repository.registerUser(params).blockingFirst();
            fail("the email is taken now");
        } catch (BizErrorException e) {
            assertEquals(AccountServer.EMAIL_TAKEN, e.getCode());
        }
    }

    @Test
    public void customGirthNamesKeepTheirSlots() {
        com.tormenix.app.user.model.UserModel user = new com.tormenix.app.user.model.UserModel();
        // A fresh model yields six empty names, one per slot.
        assertEquals(java.util.Arrays.asList("", "", "", "", "", ""), user.getCustomNames());
        user.custom = "Calf;;Neck";
        // custom is split on ';'. The empty piece between the two separators keeps the second slot
        // empty, so the last name stays third, and the list is padded to six entries.
        assertEquals(java.util.Arrays.asList("Calf", "", "Neck", "", "", ""), user.getCustomNames());
    }
}
