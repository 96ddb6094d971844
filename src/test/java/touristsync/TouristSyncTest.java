/*
 * Checks TouristSyncActivity against an AccountServer started once per class, with the store
 * emptied before each test. One test gives a guest and an owner readings, one at the same
 * timestamp, makes the owner current, and opens the screen. After it settles, the guest has no
 * readings left, the owner has two, and the owner's own reading at the shared time is unchanged.
 * Both tests expect MainActivity to be started next, including the one with no guest.
 */
package touristsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;
import com.tormenix.app.user.view.activity.TouristSyncActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ApiConfig;
import database.DatabaseManager;
import measuredata.MeasuredDataDao;
import server.AccountServer;
import users.CurrentUserManager;

/** A guest who made an account: the sync screen moves the guest's measurements to the account, then opens main. */
@RunWith(RobolectricTestRunner.class)
public class TouristSyncTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server's base URL goes into the property named by ApiConfig.BASE_URL_PROPERTY before
        // any screen runs.
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Users and measurements of earlier test classes stay in the store of this JVM: start with none. */
    @Before
    public void emptyStore() {
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        MeasuredDataDao.deleteAll();
        // The session's cached entities are cleared too, so rows deleted above cannot be returned
        // from it.
        DatabaseManager.INSTANCE.getDaoSession().clear();
        CurrentUserManager.INSTANCE.clear();
    }

    /**
     * The tests pass accountType 1 for the guest and 0 for the owner. The user returned by
     * saveUser is kept because its id keys the readings.
     */
    private static UserModel user(String name, int accountType) {
        UserModel user = new UserModel();
        user.nickName = name;
        user.userType = 0;
        user.accountType = accountType;
        return CurrentUserManager.INSTANCE.saveUser(user);
    }

    private static void reading(long userId, long timeStamp, float weight) {
        MeasuredDataModel model = new MeasuredDataModel();
        model.setUserId(userId);
        model.setTimeStamp(timeStamp);
        model.setWeight(weight);
        MeasuredDataDao.insert(model);
    }

    @Test
    public void theGuestsMeasurementsMoveToTheAccount() throws Exception {
        UserModel guest = user("Guest", 1);
        UserModel owner = user("Ann", 0);
        // The guest's readings are 70.5 at the earlier time and 70.1 at the later one. The owner's
        // 69.0 sits at the same later time as the guest's 70.1.
        reading(guest.id, 1_700_000_000_000L, 70.5f);
        reading(guest.id, 1_700_000_600_000L, 70.1f);
        reading(owner.id, 1_700_000_600_000L, 69.0f);
        CurrentUserManager.INSTANCE.setCurrentUser(owner);

        Activity screen = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), TouristSyncActivity.class));
        ScreenTour.settle(4000);

        assertTrue(MeasuredDataDao.getAllByUser(guest.id).isEmpty());
        // The owner ends with 2 readings, not 3: the guest's 70.5 is moved, and the guest's 70.1
        // does not add a second reading at the owner's timestamp.
        assertEquals(2, MeasuredDataDao.getAllByUser(owner.id).size());
        // The owner's own reading at the same time stays.
        assertEquals(69.0f, MeasuredDataDao.find(owner.id, 1_700_000_600_000L).getWeight(), 0.01f);
        // nextStarted gives the intent the sync screen started, which must name MainActivity.
        Intent next = ScreenTour.nextStarted(screen);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutAGuestNothingMovesAndMainStillOpens() throws Exception {
        // Here no guest exists and no current user is set before the screen opens.
        UserModel owner = user("Ann", 0);
        reading(owner.id, 1_700_000_000_000L, 69.0f);

        Activity screen = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), TouristSyncActivity.class));
        ScreenTour.settle(4000);

        assertEquals(1, MeasuredDataDao.getAllByUser(owner.id).size());
        assertNotNull(ScreenTour.nextStarted(screen));
    }
}
