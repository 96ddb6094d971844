package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dravanex.tape.model.TapeUser;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.history.view.NewHistoryActivity;
import com.tormenix.app.user.view.activity.FriendChartActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import factory.GirthMeasuredDataFactory;
import users.CurrentUserManager;

/** A remote family member's chart → girth → history lists the member's stored girth records; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class GirthHistoryTest extends GirthScreen {

    private UserModel member;

    /** A remote family member with one girth record (neck 40 cm, waist 80 cm): the girth history from the member's chart. */
    private Activity membersGirthHistory() throws Exception {
        member = new UserModel();
        member.nickName = "Remote Kim";
        member.userType = 2;
        member.accountType = 2;
        CurrentUserManager.INSTANCE.saveUser(member);
        // Neck 40 cm and waist 80 cm, kept as the girth tab keeps a measurement.
        Map<Integer, Float> values = new HashMap<>();
        values.put(0, 40f);
        values.put(3, 80f);
        Map<Integer, Integer> units = new HashMap<>();
        units.put(0, 0);
        units.put(3, 0);
        GirthRepository.INSTANCE.saveGirth(GirthMeasuredDataFactory.create(values, units, new TapeUser(), new Date(1_700_000_000_000L), member));

        // The member's chart, as the mine tab opens it for a remote member.
        Activity chart = ScreenTour.open(FriendChartActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), member.id));
        ScreenTour.settle(300);
        chart.findViewById(R.id.circumference_tv).performClick();
        ScreenTour.settle(300);
        chart.findViewById(R.id.rightImage).performClick();
        Intent next = ScreenTour.nextStarted(chart);
        assertEquals(NewHistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history = ScreenTour.open(next);
        ScreenTour.settle(400);
        return history;
    }

    @Test
    public void remoteMembersGirthRecordsAreListed() throws Exception {
        Activity history = membersGirthHistory();
        // In the phone's length unit, inches: 40 cm is 15.7, 80 cm 31.5.
        List<String> texts = ScreenTour.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("15.7 inch") && texts.contains("31.5 inch"));
    }

    /** A long press deletes the girth record from the store and from the list. */
    @Test
    public void longPressDeletesAGirthRecord() throws Exception {
        NewHistoryActivity history = (NewHistoryActivity) membersGirthHistory();
        ArrayList<View> found = new ArrayList<>();
        history.contentRecycler.findViewsWithText(found, "15.7 inch", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != history.contentRecycler) row = (View) row.getParent();
        row.performLongClick();
        ScreenTour.settle(200);
        for (int i = 0; i < 2; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ArrayList<View> sure = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(sure, history.getString(R.string.sure), View.FIND_VIEWS_WITH_TEXT);
            sure.get(0).performClick();
            ScreenTour.settle(300);
        }
        assertTrue(GirthRepository.INSTANCE.getAllGirths(member.id).isEmpty());
        assertFalse(ScreenTour.visibleTexts(history).contains("15.7 inch"));
    }
}
