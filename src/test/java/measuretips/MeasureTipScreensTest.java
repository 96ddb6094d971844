/*
 * Robolectric tests that build the measuring tip screens and dialogs, move their pagers, and check
 * the texts, indicator dots, dismissal and callbacks that follow. One local AccountServer runs for
 * the whole class, and its base URL goes into a system property before the first test builds
 * anything. The dialogs are shown in a plain host activity, while the tip screen and the
 * unknown-data screen are opened as real activities. The last test saves two users, lays the list
 * out by hand, and reads the selection back through reflection on the adapter's private users
 * field, going by each UserModel's selected flag.
 */
package measuretips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.measure.result.UnKnownData;
import com.tormenix.app.measure.view.activity.MelveDorActivity;
import com.tormenix.app.measure.view.activity.UnKnownAssignActivity;
import com.tormenix.app.measure.view.dialog.FindTipDialog;
import com.tormenix.app.measure.view.dialog.MeasureConfirmTipDialog;
import com.tormenix.app.measure.view.dialog.MelveDorDialog;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import config.ApiConfig;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * The measuring tips: the tip screen's pages, the tip and confirm-tip dialogs, the find tip, and
 * choosing the user for unknown measurements.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTipScreensTest {

    /**
     * Shared by every test in the class: it is started in startServer and closed in stopServer, so
     * no test may close it itself.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        // Set only after the server is up, because baseUrl() is known only then, and before any
        // test runs, so every screen built later sees this address.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * A bare Activity taken through its setup lifecycle; the dialog tests use it only as the
     * context they are shown in.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The width of each indicator dot: the selected one is 10dp, the others 8dp. */
    private static int[] dotWidths(LinearLayout dots) {
        // Reads each dot's layout-params width rather than its measured width, so the result does
        // not depend on a layout pass; the array keeps the dots' child order.
        int[] widths = new int[dots.getChildCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = dots.getChildAt(i).getLayoutParams().width;
        }
        return widths;
    }

    @Test
    public void tipScreenPagesThroughTheConnectTipsAndMovesItsDot() {
        Activity screen = Robolectric.buildActivity(MelveDorActivity.class).setup().get();
        ScreenTour.settle(200);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        LinearLayout dots = screen.findViewById(R.id.indicatorContainer);

        // The pages and the dots must agree, with three of each.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(ScreenTour.visibleTexts(screen).contains(screen.getString(R.string.eightscale_connect_title1)));
        int[] first = dotWidths(dots);
        // Only relative widths are compared, so the check holds at any screen density: on page 0
        // the first dot must be wider than the second.
        assertTrue(first[0] > first[1]);

        // Passing false jumps straight to the last page without a scroll animation, so the new
        // page and dot state can be read after a short settle.
        pager.setCurrentItem(2, false);
        ScreenTour.settle(200);
        assertTrue(ScreenTour.visibleTexts(screen).contains(screen.getString(R.string.eightscale_connect_tip3)));
        int[] last = dotWidths(dots);
        // After the jump the third dot is the widest and the other two are equal, so exactly one
        // dot stands out.
        assertTrue(last[2] > last[0]);
        assertEquals(last[0], last[1]);
    }

    @Test
    public void tipDialogShowsEachPageTitleAndClosesOnlyByItsTitle() {
        Activity activity = host();
        MelveDorDialog dialog = new MelveDorDialog(600, 400, activity);
        dialog.show();
        TextView title = dialog.findViewById(R.id.titleTv);
        // The same TextView is read before and after the page change, so the second check proves
        // that the dialog rewrites its title when the page changes.
        assertEquals(activity.getString(R.string.eightscale_connect_title1), title.getText().toString());

        ((ViewPager) dialog.findViewById(R.id.tipVp)).setCurrentItem(1, false);
        assertEquals(activity.getString(R.string.eightscale_connect_title2), title.getText().toString());

        // Back is ignored, so the dialog is still showing afterwards; only a click on the title
        // closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        title.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmTipDialogRunsTheConfirmOnlyFromItsRightButton() {
        Activity activity = host();
        AtomicInteger confirmed = new AtomicInteger();
        // The callback returns kotlin.Unit.INSTANCE because the dialog takes a Kotlin function
        // returning Unit; the AtomicInteger counts how many times it runs.
        MeasureConfirmTipDialog dialog = new MeasureConfirmTipDialog(1080, 1920, activity, () -> {
            confirmed.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }, 0);
        dialog.show();
        TextView description = dialog.findViewById(R.id.tv_description);
        assertEquals(activity.getString(R.string.hint_no_body_fat_step1), description.getText().toString());
        ((ViewPager) dialog.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        assertEquals(activity.getString(R.string.hint_no_body_fat_step3), description.getText().toString());

        // The left button closes the dialog without running the callback, so the count stays at 0.
        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed.get());

        // The same dialog is shown again so its right button can be tried; a count of 1 shows the
        // callback ran exactly once.
        dialog.show();
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed.get());
    }

    @Test
    public void findTipSitsAtTheGivenOffsetAndClosesWhenTapped() {
        FindTipDialog dialog = new FindTipDialog(120, host());
        dialog.show();
        assertEquals(120, dialog.getWindow().getAttributes().y);
        // Only the vertical part of the gravity is compared, so any horizontal bits set alongside
        // it do not matter.
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);

        dialog.findViewById(R.id.targetLayout).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownDataAssignListLetsOneUserBeChosen() throws Exception {
        // Two saved users give the list at least two rows to choose between.
        for (String name : new String[]{"Ann", "Ben"}) {
            UserModel user = new UserModel();
            user.nickName = name;
            CurrentUserManager.INSTANCE.saveUser(user);
        }
        Activity screen = ScreenTour.open(UnKnownAssignActivity.Companion.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), new ArrayList<UnKnownData>()));
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // RecyclerView creates its rows only during layout, so the list is measured and laid out
        // by hand at 1080 by 1920 before its children are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ScreenTour.settle(200);
        assertTrue(list.getChildCount() >= 2);

        // Tapping the second row and then the first must each leave exactly one selected user, and
        // a different one after the second tap, so a new tap moves the selection instead of adding
        // to it.
        list.getChildAt(1).performClick();
        ScreenTour.settle(100);
        List<UserModel> shown = selectedOf(list);
        assertEquals(1, shown.size());
        list.getChildAt(0).performClick();
        ScreenTour.settle(100);
        assertEquals(1, selectedOf(list).size());
        // Compared by identity: both results hold the adapter's own UserModel objects, so a
        // different object means a different row was chosen.
        assertFalse(shown.get(0) == selectedOf(list).get(0));
    }

    @SuppressWarnings("unchecked")
    private static List<UserModel> selectedOf(RecyclerView list) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the adapter has no field named users,
        // and that exception fails the test.
        java.lang.reflect.Field field = list.getAdapter().getClass().getDeclaredField("users");
        field.setAccessible(true);
        List<UserModel> selected = new ArrayList<>();
        // Builds a new list on each call holding only the users whose selected flag is set; an
        // empty adapter list gives an empty result.
        for (UserModel user : (List<UserModel>) field.get(list.getAdapter())) {
            if (user.selected) {
                selected.add(user);
            }
        }
        return selected;
    }
}
