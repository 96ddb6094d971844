package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.girth.chart.AlroRioFragment;
import app.girth.dialog.BeginnerGuideDialog;
import app.girth.dialog.GirthGuideDialog;
import app.girth.dialog.GirthTipsDialog;
import app.girth.dialog.GirthWhrDialog;

/** The girth tab's guide and tips dialogs open where the tab opens them. */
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
}
