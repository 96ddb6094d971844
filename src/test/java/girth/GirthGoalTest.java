package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dravanex.tape.model.TapeUser;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.girth.view.activity.GirthGoalActivity;
import com.tormenix.app.system.view.widget.GirthValueRulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;

import app.girth.chart.AlroRioFragment;
import app.girth.dialog.GirthTargetDialog;
import factory.GirthMeasuredDataFactory;
import girthconst.GirthConst;
import model.GirthGoal;
import tapesim.StandInTape;
import users.CurrentUserManager;

/** A neck goal set from the girth tab's right menu; a tape reading that reaches it completes it. */
@RunWith(RobolectricTestRunner.class)
public class GirthGoalTest extends GirthScreen {

    @Test
    public void goalSetFromTheMenuIsReachedByAReading() throws Exception {
        // A neck of 40 cm on record: the goal starts from it.
        TapeUser tape0 = new TapeUser();
        GirthRepository.INSTANCE.saveGirth(GirthMeasuredDataFactory.create(Collections.singletonMap(0, 40f),
                Collections.singletonMap(0, 0), tape0, new Date(1_700_000_000_000L), CurrentUserManager.INSTANCE.getCurrentUser()));
        AlroRioFragment girth = openGirthTab();

        openMenuItem(girth, R.string.goal_set);
        Intent next = ScreenTour.nextStarted(main);
        assertEquals(GirthGoalActivity.class.getName(), next.getComponent().getClassName());
        GirthGoalActivity goalScreen = (GirthGoalActivity) ScreenTour.open(next);
        ScreenTour.settle(300);
        // The goal screen works in the phone's length unit (inches here): 40 cm is 15.7 on the ruler; drag it 10 ticks
        // right, 1.0 inch less.
        GirthValueRulerView ruler = goalScreen.girthGoalRulerView;
        float tick = 8f * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f + 10 * tick, 10f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f + 10 * tick, 10f, 0));
        goalScreen.sureBtn.performClick();
        ScreenTour.settle(300);
        GirthGoal goal = GirthRepository.INSTANCE.getGirthGoal(userId, GirthConst.typeStrVaules[0]);
        assertNotNull(goal);
        assertEquals(14.7f, goal.getGoalValue(), 0.01f);
        assertEquals(1, (int) goal.getGoalUnit());
        assertEquals(15.75f, goal.getInitialValue(), 0.01f);
        goalScreen.finish();
        ScreenTour.settle(300);

        // Back on the tab: the neck row is tapped to measure it again; a tape reading of 37.0 cm (under 14.7 inches =
        // 37.3 cm) is kept and saved; confirming the save checks the goal, now reached.
        StandInTape tape = connectTape();
        girth.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.girthRly).performClick();
        ScreenTour.settle(300);
        tape.measureCm(37.0, false);
        ScreenTour.settle(300);
        tape.measureCm(37.0, true);
        ScreenTour.settle(300);
        girth.mRecodeBtn.performClick();
        ScreenTour.settle(300);
        clickFirstButton(ShadowDialog.getLatestDialog());
        clickFirstButton(ShadowDialog.getLatestDialog());
        assertNotNull(shown(GirthTargetDialog.class));
        goal = GirthRepository.INSTANCE.getGirthGoal(userId, GirthConst.typeStrVaules[0]);
        assertTrue(goal.getFinishGoalAt() > 0);
        assertEquals(37.0f, goal.getFinishValue(), 0.01f);
    }
}
