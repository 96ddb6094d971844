package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.system.view.widget.GirthValueRulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.girth.chart.AlroRioFragment;
import app.girth.dialog.AlroRioPanel;
import app.girth.dialog.BeginnerGuideDialog;
import app.girth.dialog.GirthGuideDialog;
import app.girth.dialog.GirthTipsDialog;
import app.girth.dialog.GirthWhrDialog;

/** The girth tab's guide and tips dialogs open where the tab opens them; its hand entry panel keeps a typed value. */
@RunWith(RobolectricTestRunner.class)
public class GirthDialogsTest extends GirthScreen {

    @Test
    public void guideTipsAndRatioDialogs() throws Exception {
        AlroRioFragment girth = openGirthTab();
        // The first show of the tab offers the beginner guide; its OK button goes on to the girth guide.
        BeginnerGuideDialog beginner = shown(BeginnerGuideDialog.class);
        assertNotNull(beginner);
        beginner.okTv.performClick();
        ScreenTour.settle(300);
        assertNull(shown(BeginnerGuideDialog.class));
        GirthGuideDialog guide = shown(GirthGuideDialog.class);
        assertNotNull(guide);
        guide.dismiss();

        // The right menu's "girth guide" item shows the tips.
        openMenuItem(girth, R.string.girth_guide);
        assertNotNull(shown(GirthTipsDialog.class));
        shown(GirthTipsDialog.class).dismiss();

        // The ratio row shows the WHR dialog, empty while there is no ratio on record.
        girth.mRecyclerView.scrollToPosition(12);
        ScreenTour.settle(300);
        girth.mRecyclerView.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.girthOtherRly).performClick();
        ScreenTour.settle(300);
        GirthWhrDialog whr = shown(GirthWhrDialog.class);
        assertNotNull(whr);
        assertEquals("- -", ((TextView) whr.findViewById(R.id.whrValueTv)).getText().toString());
    }

    @Test
    public void valueTypedOnThePanelIsSaved() throws Exception {
        AlroRioFragment girth = openGirthTab();
        // The neck row opens the hand entry panel at its seed, 42 cm in the phone's unit (16.5 inches); its ruler
        // dragged 25 ticks left gives 19.0.
        girth.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.girthRly).performClick();
        ScreenTour.settle(300);
        ViewGroup panel = (ViewGroup) ((ViewGroup) shown(AlroRioPanel.class).findViewById(android.R.id.content)).getChildAt(0);
        GirthValueRulerView ruler = (GirthValueRulerView) panel.getChildAt(2);
        float tick = 8f * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400f, 10f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400f - 25 * tick, 10f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400f - 25 * tick, 10f, 0));
        ((ViewGroup) panel.getChildAt(3)).getChildAt(1).performClick();
        ScreenTour.settle(300);
        girth.mRecodeBtn.performClick();
        ScreenTour.settle(300);
        clickFirstButton(ShadowDialog.getLatestDialog());
        com.tormenix.app.girth.model.OnGirthModel saved = GirthRepository.INSTANCE.getAllGirths(userId).get(0);
        assertEquals(19.0f, saved.getNeckValue(), 0.01f);
        assertEquals(1, saved.getNeckUnit());
    }
}
