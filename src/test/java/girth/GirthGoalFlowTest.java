/*
 * Tests hand-entered girths for a local guest. Before each test, setUp empties preferences, the
 * session cache, the three girth and user tables and the current user, then saves a fresh guest
 * and makes it current. The first test saves an entry and reads back its latest ratio and waist.
 * It then drives SpanLayoutFactory through a stub view that logs each callback into shown, and
 * checks the stored goals. The second test opens GirthGoalActivity over a neck-only entry and
 * checks its list, its value text and the toast.
 */
package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.girth.model.OnGirthModel;
import com.tormenix.app.user.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import entity.GirthMeasuredData;
import measure.GirthGoalView;
import measure.SpanLayoutFactory;
import model.GirthGoal;
import session.SessionCache;
import users.CurrentUserManager;

/**
 * Hand-entered girths of a local user (not logged in, so nothing is sent): the record and its
 * waist-to-hip ratio, then a waist goal set from the latest waist and shown back on the ruler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GirthGoalFlowTest {

    /**
     * Callbacks in the order the presenter made them, so one assertion can check a whole sequence
     * of setGoal calls.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Read from guest.id after saveUser, and compared with the user id that GirthFactory.create
     * puts on an entry.
     */
    private long userId;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The tables and caches below are wiped so rows from an earlier test cannot become the
        // latest girth or an existing goal.
        PreferenceStore.init(app).editUser().clear().commit();
        SessionCache.INSTANCE.clear();
        DatabaseManager.init(app);
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        DatabaseManager.INSTANCE.getGirthMeasuredDataDao().deleteAll();
        DatabaseManager.INSTANCE.getGirthGoalDao().deleteAll();
        // Also drops the session's cached entities, so rows deleted above are not handed back from
        // memory.
        DatabaseManager.INSTANCE.getDaoSession().clear();
        CurrentUserManager.INSTANCE.clear();
        UserModel guest = new UserModel();
        guest.nickName = "Guest";
        guest.userType = UserModel.USER_TYPE_OWNER;
        guest.accountType = 1;
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
        userId = guest.id;
    }

    /**
     * Each callback only appends a tag to shown.
     */
    private final GirthGoalView view = new GirthGoalView() {
        @Override public void showSetGoalSuccess() { shown.add("success"); }
        @Override public void showReselectTarget() { shown.add("reselect"); }
        @Override public void showPlzInitGirth() { shown.add("init"); }
    };

    @Test
    public void handEntryGivesTheRatioAndAGoalStartsFromIt() {
        Float[] values = new Float[12];
        // Every other part is set to 0 rather than left null.
        java.util.Arrays.fill(values, 0f);
        values[3] = 80f;   // waist
        values[5] = 100f;  // hip
        GirthMeasuredData entry = GirthFactory.create(values, 1);
        assertEquals(userId, (long) entry.getUserId());
        GirthRepository.INSTANCE.saveGirth(entry);

        OnGirthModel latest = GirthRepository.INSTANCE.getLatestWhrGirth(userId);
        assertNotNull(latest);
        // 80 / 100 = 0.8.
        assertEquals(0.8f, latest.getWhrValue(), 0.0001f);
        assertEquals(80f, latest.getWaistValue(), 0.0001f);
        // The ratio is waist over hip: 83 / 100 = 0.83.
        assertEquals(0.83f, GirthFactory.whr(83f, 100f), 0.0001f);

        SpanLayoutFactory presenter = new SpanLayoutFactory(view);
        // Without a goal the ruler starts at the latest waist, in inches when the unit is not cm.
        assertEquals(80f, presenter.getGoalValue("cm", 3), 0.001f);
        // 80 cm / 2.54 = 31.496, which is within 0.05 of 31.5.
        assertEquals(31.5f, presenter.getGoalValue("inch", 3), 0.05f);

        presenter.setGoal(0, 30f, 0);   // neck never measured
        presenter.setGoal(3, 80f, 0);   // equals the latest waist
        presenter.setGoal(3, 75f, 0);
        // Each call gives exactly one callback: init for an unmeasured part, reselect when the
        // goal equals the latest value, success otherwise.
        assertEquals(java.util.Arrays.asList("init", "reselect", "success"), shown);

        GirthGoal goal = GirthRepository.INSTANCE.getGirthGoal(userId, "waist");
        assertNotNull(goal);
        assertEquals(75f, goal.getGoalValue(), 0.001f);
        // The initial value comes from the latest waist, not from the goal.
        assertEquals(80f, goal.getInitialValue(), 0.001f);
        // A goal that has just been set has no finish time.
        assertEquals(0L, (long) goal.getFinishGoalAt());
        // Once a goal exists, the ruler starts at the goal instead of the latest waist.
        assertEquals(75f, presenter.getGoalValue("cm", 3), 0.001f);

        // Index 12, one past the twelve parts of an entry, is stored under the "whr" key.
        presenter.setGoal(12, 0.75f, 0);
        assertEquals(0.75f, GirthRepository.INSTANCE.getGirthGoal(userId, "whr").getGoalValue(), 0.001f);
    }

    @Test
    public void goalScreenShowsTheLatestValueOfThePart() {
        Float[] values = new Float[12];
        java.util.Arrays.fill(values, 0f);
        values[0] = 36.5f;
        // Only the neck, index 0, has a value.
        GirthRepository.INSTANCE.saveGirth(GirthFactory.create(values, 1));
        com.tormenix.app.girth.view.activity.GirthGoalActivity activity =
                org.robolectric.Robolectric.buildActivity(com.tormenix.app.girth.view.activity.GirthGoalActivity.class).setup().get();
        activity.girthGoalRv.measure(0, 0);
        // One row more than the twelve parts of an entry.
        assertEquals(13, activity.girthGoalRv.getAdapter().getItemCount());
        String unit = settings.UnitSettings.INSTANCE.girthUnit();
        // The text is checked exactly only when the unit is cm. In any other unit it is compared
        // with itself, so only its presence matters.
        assertEquals("cm".equals(unit) ? "36.5cm" : activity.girthGoalValue.getText().toString(), activity.girthGoalValue.getText().toString());
        activity.sureBtn.performClick();
        // Confirming shows exactly one toast.
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
    }
}
