/*
 * Walks settings pages from a freshly registered account: unit switching, the goal row, the
 * service hotline, the video tutorial and the about page. registerAndMeasure signs up through the
 * welcome and register screens and stores one measurement, so the main screen has a weight to
 * show. settings opens NewSystemActivity from the main screen's user panel. tapRow lays out the
 * whole window tall, finds a row by its string with withText, and clicks that row's nearest
 * clickable ancestor.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.measure.view.activity.AddDataActivity;
import com.tormenix.app.measure.view.activity.InitialDataActivity;
import com.tormenix.app.system.view.activity.AboutActivity;
import com.tormenix.app.system.view.activity.HeightUnitShiftActivity;
import com.tormenix.app.system.view.activity.NewSystemActivity;
import com.tormenix.app.system.view.activity.ServiceHotLineActivity;
import com.tormenix.app.system.view.activity.SetGoalActivity;
import com.tormenix.app.system.view.activity.UnitShiftActivity;
import com.tormenix.app.system.view.activity.VideoTutorialActivity;
import com.tormenix.app.system.view.activity.WeightChangePromptActivity;
import com.tormenix.app.system.view.activity.WeightUnitShiftActivity;
import com.tormenix.app.user.view.activity.NewRegisterActivity;
import com.tormenix.app.user.view.activity.RegisterActivity;
import com.tormenix.app.user.view.activity.UserEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import account.Journey;
import account.RegisterLoginTest;
import app.girth.dialog.UpgradeDialog;
import config.ApiConfig;
import measure.HandEntryTest;
import measuredata.MeasuredDataDao;
import server.AccountServer;
import users.CurrentUserManager;

/** Settings pages reached from the program's start: units, hotline, video tutorial and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private AccountServer server;

    /** A server of its own for each test, so an app revision one test publishes stays out of the other. */
    @Before
    public void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        // The held base URL is reset to null once the property points at the new server, and
        // Journey's remembered last tap is cleared before this test's first tap.
        ApiConfig.setBaseUrl(null);
        Journey.forgetLastTap();
    }

    /** The measurements stay in the store between tests otherwise. */
    @After
    public void closeScreens() {
        Journey.clearTask();
        MeasuredDataDao.deleteAll();
        server.close();
    }

    /** A new account registered on the welcome screen (170 cm tall), then the main screen. */
    private static Activity registerAndMeasure(String email, float weight) throws Exception {
        Activity welcome = Journey.toWelcome();
        Journey.tap(welcome, R.id.registerBtn);
        Activity first = Journey.next(welcome, NewRegisterActivity.class);
        Journey.type(first, R.id.emailEt, email);
        Journey.type(first, R.id.pswEt, "secret1");
        Journey.tap(first, R.id.ivAgree);
        Journey.tap(first, R.id.btnRegister);
        Activity profile = Journey.next(first, RegisterActivity.class);
        Journey.type(profile, R.id.usernameInput, "Ann");
        Journey.tap(profile, R.id.birthdayView);
        // The birthday is picked on the date dialog, and the height dialog is confirmed as shown,
        // which gives the 170 cm the later checks expect.
        Journey.pickDate(1990, 5, 17);
        Journey.tap(profile, R.id.heightView);
        Journey.confirmLatestDialog();
        Journey.tap(profile, R.id.womanLayout);
        Journey.tap(profile, R.id.submitButton);
        ScreenTour.settle(1500);
        // The measurement is inserted for the new current user, stamped one minute in the past,
        // before MainActivity is opened.
        MeasuredDataModel measured = new MeasuredDataModel();
        measured.setUserId(CurrentUserManager.INSTANCE.getCurrentUser().id);
        measured.setTimeStamp(System.currentTimeMillis() - 60_000L);
        measured.setWeight(weight);
        measured.setBmi(23f);
        MeasuredDataDao.insert(measured);
        Activity main = Journey.next(profile, MainActivity.class);
        ScreenTour.settle(500);
        return main;
    }

    private static Activity settings(Activity main) throws Exception {
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.setLly);
        return Journey.next(main, NewSystemActivity.class);
    }

    /** Taps the settings row of the string, the list laid out tall enough for all its rows. */
    private static void tapRow(Activity screen, int text) {
        // The window is laid out 6000 px tall so every row of the settings list gets a real
        // position, even rows that would sit below the visible screen.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        View view = withText(root, screen.getString(text));
        assertNotNull("no row shows " + screen.getString(text), view);
        // The matching TextView may not take clicks itself, so its parents are climbed until one
        // is clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // The clock moves 1.1 s forward before each click, so consecutive row taps are more than a
        // second apart in app time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        view.performClick();
        ScreenTour.settle(400);
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the string;
        // contentEquals compares the CharSequence's characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchedUnitsConvertTheShownWeightAndHeight() throws Exception {
        Activity main = registerAndMeasure("units@example.org", 70.4f);
        // The account starts in pounds and feet: 70.4 kg shows as 155.2 lb (70.4 × 2.20462 ≈
        // 155.2), and 170 cm as 5'7" (about 66.9 in, that is 5 ft 6.9 in, rounded).
        assertTrue(ScreenTour.visibleTexts(main).toString(), ScreenTour.visibleTexts(main).contains("155.2lb"));
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.user_message);
        assertTrue(ScreenTour.visibleTexts(Journey.next(main, UserEditActivity.class)).contains("5'7\""));
        Activity system = settings(main);

        tapRow(system, R.string.circumference_change_unit);
        Activity units = Journey.next(system, UnitShiftActivity.class);
        tapRow(units, R.string.circumference_weight_unit);
        Activity weightUnits = Journey.next(units, WeightUnitShiftActivity.class);
        tapRow(weightUnits, R.string.system_weight_kg);
        Activity prompt = Journey.next(weightUnits, WeightChangePromptActivity.class);
        // Closing the prompt leads back to a MainActivity, which then shows 70.4kg.
        Journey.tap(prompt, R.id.close);
        main = Journey.next(prompt, MainActivity.class);
        ScreenTour.settle(500);
        List<String> shown = ScreenTour.visibleTexts(main);
        assertTrue(shown.toString(), shown.contains("70.4kg"));

        // The units screen opened earlier is reused for the height switch, and the height is
        // checked again on the profile screen, now in centimetres.
        tapRow(units, R.string.circumference_length_unit);
        Activity heightUnits = Journey.next(units, HeightUnitShiftActivity.class);
        tapRow(heightUnits, R.string.system_unit_switch_height_names_cm);
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.user_message);
        Activity profile = Journey.next(main, UserEditActivity.class);
        assertTrue(ScreenTour.visibleTexts(profile).toString(), ScreenTour.visibleTexts(profile).contains("170cm"));
    }

    @Test
    public void theGoalRowOpensTheGoalScreenOnceAWeightIsEntered() throws Exception {
        Activity system = settings(RegisterLoginTest.register("goalrow@example.org", "secret1"));
        // No measurement yet: the row asks for a first weight, entered by hand.
        tapRow(system, R.string.goal_set);
        // The dialog button at index 1 leads to InitialDataActivity, where the weight is entered
        // by hand with a ruler drag and then recorded.
        Journey.tapDialogButton(1);
        Activity initial = Journey.next(system, InitialDataActivity.class);
        Journey.tap(initial, R.id.manualInputBtn);
        Activity add = Journey.next(initial, AddDataActivity.class);
        HandEntryTest.drag(add.findViewById(R.id.weightRulerView), 100);
        Journey.tap(add, R.id.recodeBtn);

        // With a weight recorded, the same row now opens SetGoalActivity.
        tapRow(system, R.string.goal_set);
        Journey.next(system, SetGoalActivity.class);
    }

    @Test
    public void hotlineVideoTutorialAndAboutOpenFromSettings() throws Exception {
        Activity system = settings(registerAndMeasure("pages@example.org", 70.4f));
        // The revision is published before the about page opens, and that page's new-version dot
        // and upgrade dialog depend on it.
        server.publishAppRevision("999.0.0", "Faster sync", "http://localhost/app.apk", false);

        tapRow(system, R.string.system_service_line);
        Activity hotline = Journey.next(system, ServiceHotLineActivity.class);
        List<String> texts = ScreenTour.visibleTexts(hotline);
        assertTrue(texts.toString(), texts.contains("+1(555)010-0100"));
        // The call button fires an ACTION_DIAL intent whose tel: data carries the same number
        // shown on the screen.
        Journey.tap(hotline, R.id.usCallButton);
        Intent dial = ScreenTour.nextStarted(hotline);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1(555)010-0100", dial.getDataString());

        tapRow(system, R.string.system_video);
        Activity video = Journey.next(system, VideoTutorialActivity.class);
        // The video page shows the same string as the settings row, and its WebView loads a fixed
        // tutorial address.
        assertTrue(ScreenTour.visibleTexts(video).contains(video.getString(R.string.system_video)));
        assertEquals("https://youtu.be/UONuQZzIWE4",
                Shadows.shadowOf((android.webkit.WebView) video.findViewById(R.id.webView)).getLastLoadedUrl());

        tapRow(system, R.string.SystemViewController_about);
        Activity about = Journey.next(system, AboutActivity.class);
        ScreenTour.settle(500);
        assertEquals(View.VISIBLE, about.findViewById(R.id.newVersionDot).getVisibility());
        // Tapping the version row shows an UpgradeDialog for the published revision.
        Journey.tap(about, R.id.versionLayout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
