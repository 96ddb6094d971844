package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.tape.model.TapeUser;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.girth.chart.AlroRioFragment;
import app.girth.dialog.GirthWhrDialog;
import factory.GirthMeasuredDataFactory;
import users.CurrentUserManager;

/** The waist-to-hip ratio the code works out from a record's waist and hip, and its level, as the WHR dialog shows them. */
@RunWith(RobolectricTestRunner.class)
public class GirthWhrTest extends GirthScreen {

    private long second = 1_700_000_000L;

    @Test
    public void ratioAndLevelByGender() throws Exception {
        guest.gender = 0;
        CurrentUserManager.INSTANCE.saveUser(guest);
        AlroRioFragment girth = openGirthTab();
        // The ratio row (position 12) opens the WHR dialog through the adapter's onWhrClick.
        RecyclerView list = girth.mRecyclerView;
        list.scrollToPosition(12);
        ScreenTour.settle(300);
        list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.girthOtherRly).performClick();
        ScreenTour.settle(300);
        GirthWhrDialog dialog = shown(GirthWhrDialog.class);
        assertNotNull(dialog);

        // Women: below 0.81 low, 0.81 to 0.85 standard, above high; the ratio is rounded to two decimals first.
        check(dialog, 80f, 0, 100f, 0, "0.80", 0);
        check(dialog, 80.6f, 0, 100f, 0, "0.81", 1);
        check(dialog, 85f, 0, 100f, 0, "0.85", 1);
        check(dialog, 86f, 0, 100f, 0, "0.86", 2);

        guest.gender = 1;
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
        // Men: 0.96 to 1.0 standard. A hip in cm is taken in the waist's unit (inch) first.
        check(dialog, 95f, 0, 100f, 0, "0.95", 0);
        check(dialog, 100f, 0, 100f, 0, "1.00", 1);
        check(dialog, 101f, 0, 100f, 0, "1.01", 2);
        check(dialog, 39f, 1, 100f, 0, "0.99", 1);
    }

    /** Saves a record of this waist and hip (unit 0 cm, 1 inch) as the measuring screen does, then reads the dialog. */
    private void check(GirthWhrDialog dialog, float waist, int waistUnit, float hip, int hipUnit, String ratio, int level)
            throws Exception {
        Map<Integer, Float> values = new HashMap<>();
        Map<Integer, Integer> units = new HashMap<>();
        values.put(3, waist);
        units.put(3, waistUnit);
        values.put(5, hip);
        units.put(5, hipUnit);
        TapeUser tape = new TapeUser();
        tape.setMac("C4:7B:00:00:00:77");
        tape.setName("ES-Tape");
        second += 60;
        GirthRepository.INSTANCE.saveGirth(GirthMeasuredDataFactory.create(values, units, tape, new Date(second * 1000L),
                CurrentUserManager.INSTANCE.getCurrentUser()));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("broadcast_girth_data_update"));
        ScreenTour.settle(200);

        assertEquals(ratio, ((TextView) dialog.findViewById(R.id.whrValueTv)).getText().toString());
        View bar = dialog.findViewById(R.id.whrReportBarView);
        java.lang.reflect.Field selected = bar.getClass().getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        assertEquals(ratio, level, selected.getInt(bar));
    }
}
