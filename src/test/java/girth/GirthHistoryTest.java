package girth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import factory.GirthMeasuredDataFactory;
import users.CurrentUserManager;

/** A remote family member's chart → girth → history lists the member's stored girth records. */
@RunWith(RobolectricTestRunner.class)
public class GirthHistoryTest extends GirthScreen {

    @Test
    public void remoteMembersGirthRecordsAreListed() throws Exception {
        UserModel member = new UserModel();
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
        // In the phone's length unit, inches: 40 cm is 15.7, 80 cm 31.5.
        List<String> texts = ScreenTour.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("15.7 inch") && texts.contains("31.5 inch"));
    }
}
