package measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.history.view.IndicateActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.measure.view.activity.AddDataActivity;
import com.tormenix.app.measure.widget.picker.PickTimeView;
import com.tormenix.app.other.widget.ruler.RulerView;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import account.Journey;
import adapter.IndexAdapter;
import account.RegisterLoginTest;
import app.measure.fragment.NewMeasureFragment;
import config.ApiConfig;
import indextype.IndexType;
import measuredata.MeasuredDataDao;
import model.IndexItemData;
import numbers.NumberUtils;
import server.AccountServer;
import settings.UnitSettings;
import users.CurrentUserManager;

/**
 * A weight entered by hand: the measure tab's menu opens the add-data screen; a time in the future
 * is refused with the app's message, a weight set on the ruler is stored for the user and the
 * measure tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class HandEntryTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void forgetLastTap() throws Exception {
        Journey.forgetLastTap();
    }

    @After
    public void closeScreens() {
        Journey.clearTask();
    }

    @Test
    public void aWeightEnteredByHandIsStoredAndShown() throws Exception {
        Activity main = RegisterLoginTest.register("hand@example.org", "secret1");
        UserModel owner = CurrentUserManager.INSTANCE.getCurrentUser();
        Activity add = openAddData(main);
        // The weight tab is styled as the selected one (its underline below it).
        assertNotNull(((TextView) add.findViewById(R.id.addMeasureTv)).getCompoundDrawablesRelative()[3]);

        // Tomorrow's date picked on the date wheel: refused with the app's message, nothing stored.
        Journey.tap(add, R.id.dateSwitch);
        PickTimeView picker = add.findViewById(R.id.date_picker);
        NumberPicker days = (NumberPicker) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
        days.setValue(2);
        picker.onValueChange(days, 1, 2);
        Journey.tap(add, R.id.recodeBtn);
        assertEquals(add.getString(R.string.text_error_measure_time), ShadowToast.getTextOfLatestToast());
        assertTrue(MeasuredDataDao.getAllByUser(owner.id).isEmpty());

        // Back to now (the switch resets the time), the ruler dragged 100 steps up.
        Journey.tap(add, R.id.dateSwitch);
        RulerView ruler = add.findViewById(R.id.weightRulerView);
        float start = ruler.getValue();
        drag(ruler, 100);
        assertEquals(start + 10f, ruler.getValue(), 0.01f);
        Journey.tap(add, R.id.recodeBtn);
        assertTrue(add.isFinishing());

        float kg = UnitSettings.isLb() ? NumberUtils.lbToKg(ruler.getValue()) : ruler.getValue();
        MeasuredDataModel stored = MeasuredDataDao.findLatestByUser(owner.id, false);
        assertNotNull(stored);
        assertEquals(kg, stored.getWeight(), 0.01f);

        // Back on the main screen the measure tab shows the stored weight.
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.measureRly);
        String shown = UnitSettings.isLb() ? String.format(java.util.Locale.US, "%.1flb", ruler.getValue())
                : String.format(java.util.Locale.US, "%.1fkg", ruler.getValue());
        assertTrue(ScreenTour.visibleTexts(main).toString(), ScreenTour.visibleTexts(main).contains(shown));

        // The chart tab's index list offers the entry's weight (a hand entry is the manual-entry scale's).
        Journey.tap(main, R.id.serviceRly);
        RecyclerView indexes = shown((FragmentActivity) main).getView().findViewById(R.id.indexRlv);
        List<?> rows = ((IndexAdapter<?>) indexes.getAdapter()).getItems();
        assertEquals(IndexType.WEIGHT, ((IndexItemData) rows.get(0)).getType());
    }

    @Test
    public void theReportOfAHandEntryShowsItsWeightAndTheNextEntryStartsThere() throws Exception {
        Activity main = RegisterLoginTest.register("report@example.org", "secret1");
        Activity add = openAddData(main);
        RulerView ruler = add.findViewById(R.id.weightRulerView);
        drag(ruler, 100);
        Journey.tap(add, R.id.recodeBtn);

        // The measure tab's report card opens the report, which shows the entry's weight in pounds (the default unit).
        Journey.tap(main, R.id.reportCv);
        Activity report = Journey.next(main, IndicateActivity.class);
        ScreenTour.settle(300);
        String weight = String.format(java.util.Locale.US, "%.1flb", ruler.getValue());
        assertTrue(ScreenTour.visibleTexts(report).toString(), ScreenTour.visibleTexts(report).contains(weight));

        // The next entry's ruler starts at that weight in the unit shown.
        RulerView next = openAddData(main).findViewById(R.id.weightRulerView);
        assertEquals(ruler.getValue(), next.getValue(), 0.01f);
    }

    /** Opens the add-data screen through the measure tab's menu. */
    public static Activity openAddData(Activity main) throws Exception {
        return openManualEntry(main, AddDataActivity.class);
    }

    /** The measure tab's menu: Enter manually opens this entry screen (a baby's record screen for a baby). */
    public static Activity openManualEntry(Activity main, Class<? extends Activity> screen) throws Exception {
        NewMeasureFragment tab = (NewMeasureFragment) shown((FragmentActivity) main);
        tab.getTitleBar().getRightIv().performClick();
        ScreenTour.settle(300);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(withText(menu.getContentView(), main.getString(R.string.detection_manually)));
        Activity add = Journey.next(main, screen);
        ScreenTour.settle(300);
        return add;
    }

    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /** Drags the ruler to the left by the given number of 0.1 steps (raising the value). */
    public static void drag(RulerView ruler, int steps) {
        float gap = 8 * ruler.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 10f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500f - steps * gap - 1f, 10f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500f - steps * gap - 1f, 10f, 0));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        ScreenTour.settle(300);
    }
}
