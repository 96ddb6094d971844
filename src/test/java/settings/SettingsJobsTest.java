/*
 * Exercises settings screens that call the local AccountServer or write local state: goal weight,
 * weigh reminders, device lock, measure sound, language, about and feedback. Each test gets a
 * fresh server and a logged-in account whose id becomes the current user, and two statics are
 * reset so one test's leftovers stay out of the next. Screens are opened through ScreenTour,
 * Journey or Robolectric, driven by clicks, and waited on with waitFor, which polls the main
 * looper. tearDown clears the task, closes the server and drops the base URL property and the
 * session.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.system.view.activity.AboutActivity;
import com.tormenix.app.system.view.activity.DeviceLockActivity;
import com.tormenix.app.system.view.activity.DevicePassWordActivity;
import com.tormenix.app.system.view.activity.DevicePassWordSetActivity;
import com.tormenix.app.system.view.activity.FeedBackActivity;
import com.tormenix.app.system.view.activity.LanguageChooseActivity;
import com.tormenix.app.system.view.activity.MeasureSoundChoiceActivity;
import com.tormenix.app.system.view.activity.SetGoalActivity;
import com.tormenix.app.system.view.activity.WeighRemindActivity;
import com.tormenix.app.other.widget.ruler.RulerView;
import com.tormenix.app.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import account.Journey;
import alarm.AlarmScheduler;
import api.ApiClient;
import api.ApiHeaders;
import config.ApiConfig;
import device.DeviceLocker;
import measure.HandEntryTest;
import network.RequestParams;
import server.AccountServer;
import users.CurrentUserManager;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/** The settings jobs against the local server: goal, reminder, device lock, sound, language, about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private AccountServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        // The held base URL is set back to null and any session is cleared before the account is
        // registered and logged in on the new server.
        ApiConfig.setBaseUrl(null);
        ApiHeaders.clearSession();
        RequestParams account = new RequestParams().putString("email", "ann@example.org").put("password", "pw");
        ApiClient.INSTANCE.post("users/register.json", account);
        JsonObject login = ApiClient.INSTANCE.postQuery("users/login.json", account);
        // The login answer supplies both the session key for later requests and the id under which
        // the local user record is saved.
        ApiHeaders.setSessionKey(login.get("terminal_user_session_key").getAsString());
        UserModel user = new UserModel();
        user.nickName = "Ann";
        user.email = "ann@example.org";
        user.id = login.get("id").getAsLong();
        CurrentUserManager.INSTANCE.saveUser(user);
        CurrentUserManager.INSTANCE.setCurrentUserById(user.id);
        // The goal screen's static is set back to 60, the value
        // goalWeightIsSavedOnTheServerAndLocally expects when it saves without moving the ruler.
        resetStatic(AlarmScheduler.class, "instance", null);
        resetStatic(SetGoalActivity.class, "goalValue", 60f);
    }

    /** Statics outlive a test: the reminders' scheduler keeps its first screen, the goal screen its last ruler value. */
    private static void resetStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void tearDown() {
        Journey.clearTask();
        server.close();
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        ApiHeaders.clearSession();
    }

    /**
     * The condition is checked before each step, with at most 150 steps of 20 ms, about 3 s of
     * looper time; the final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            ScreenTour.settle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns null when no toast has been shown.
     */
    private static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    private static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured and laid out by hand at 1080 by 1920, since
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        View row = holder.itemView;
        // When the row view has no click listener, its first child is clicked instead; only this
        // one level is tried.
        if (!row.hasOnClickListeners() && row instanceof android.view.ViewGroup) {
            row = ((android.view.ViewGroup) row).getChildAt(0);
        }
        row.performClick();
    }

    @Test
    public void goalWeightIsSavedOnTheServerAndLocally() throws Exception {
        // The ruler is left at its start value, so saving stores the 60 set in setUp.
        Activity screen = ScreenTour.open(SetGoalActivity.createIntent(context, true));
        ScreenTour.settle(200);
        screen.findViewById(R.id.saveButton).performClick();
        waitFor(screen::isFinishing);
        assertTrue(PreferenceStore.getInstance().getBoolean("key_target_need_weight", false));
        assertEquals(60f, CurrentUserManager.INSTANCE.getCurrentUser().weightGoal, 0.01f);
    }

    @Test
    public void goalInPoundsIsStoredInKilograms() throws Exception {
        // The unit is switched to pounds before the screen opens, and the ruler it builds then
        // reads in pounds.
        PreferenceStore.getInstance().edit().putInt(UnitSettings.KEY_WEIGHT_UNIT, UnitSettings.WEIGHT_LB).commit();
        Activity screen = ScreenTour.open(SetGoalActivity.createIntent(context, true));
        RulerView ruler = screen.findViewById(R.id.weightRuler);
        HandEntryTest.drag(ruler, 100);
        // A drag of 100 leaves the ruler at 142.3 lb, which is about 64.55 kg (142.3 × 0.45359),
        // the value asserted after saving.
        assertEquals(142.3f, ruler.getValue(), 0.01f);
        screen.findViewById(R.id.saveButton).performClick();
        waitFor(screen::isFinishing);
        assertEquals(64.55f, CurrentUserManager.INSTANCE.getCurrentUser().weightGoal, 0.01f);
        // Opened again, the ruler starts at 60 kg, and saving it untouched stores that.
        Activity again = ScreenTour.open(SetGoalActivity.createIntent(context, true));
        again.findViewById(R.id.saveButton).performClick();
        waitFor(again::isFinishing);
        assertEquals(60f, CurrentUserManager.INSTANCE.getCurrentUser().weightGoal, 0.01f);
    }

    @Test
    public void goalIsNotSavedWhenTheServerIsDown() throws Exception {
        // The server is closed before the screen opens, so saving fails: the bad_network toast
        // appears and the screen stays open.
        server.close();
        Activity screen = ScreenTour.open(SetGoalActivity.createIntent(context, true));
        screen.findViewById(R.id.saveButton).performClick();
        waitFor(() -> context.getString(R.string.bad_network).equals(lastToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weighReminderSchedulesAndCancelsTheAlarm() throws Exception {
        Activity screen = ScreenTour.open(WeighRemindActivity.createIntent(context));
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // Exact alarms are allowed on the shadow before the switch is toggled; turning it on
        // schedules an alarm, and turning it off leaves none scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        XSwitchButton first = screen.findViewById(R.id.firstSwitch);
        first.setChecked(true);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        first.setChecked(false);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void reminderScreenReopensWithItsReminderOn() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity screen = ScreenTour.open(WeighRemindActivity.createIntent(context));
        // A click on the switch shows a dialog, which is left unanswered. Reopening the screen
        // shows the switch on and opens no new dialog, since the latest dialog is still the same
        // one.
        screen.findViewById(R.id.firstSwitch).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        Activity again = ScreenTour.open(WeighRemindActivity.createIntent(context));
        assertTrue(((XSwitchButton) again.findViewById(R.id.firstSwitch)).isChecked());
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lockScreenOpensOnReturnAfterAPasswordIsSet() throws Exception {
        ActivityController<DevicePassWordActivity> lockSettings =
                Robolectric.buildActivity(DevicePassWordActivity.class).setup();
        lockSettings.get().findViewById(R.id.switchButton).performClick();
        // Turning the switch on opens the password set screen; eight taps, 2580 twice, finish it,
        // and the lock later opens with 2580.
        Activity set = Journey.next(lockSettings.get(), DevicePassWordSetActivity.class);
        for (char key : "25802580".toCharArray()) {
            Journey.tapText(set, String.valueOf(key));
        }
        assertTrue(set.isFinishing());
        // The task is cleared, then lockSettings goes through pause, stop, start and resume to
        // mimic leaving and returning; after that, DeviceLockActivity must be started.
        Journey.clearTask();
        lockSettings.pause().stop();
        lockSettings.start().resume();
        Activity lock = Journey.next(lockSettings.get(), DeviceLockActivity.class);
        // The lock screen itself starts nothing; four taps of the code finish it and leave
        // DeviceLocker unlocked.
        assertNull(ScreenTour.nextStarted(lock));
        for (char key : "2580".toCharArray()) {
            Journey.tapText(lock, String.valueOf(key));
        }
        assertTrue(lock.isFinishing());
        assertFalse(DeviceLocker.of(lock.getApplication()).isLocked());
    }

    @Test
    public void measureSoundChoiceIsSaved() throws Exception {
        // Row 2 stores 2 under type_weight_loss, while the last row stores -1, so the stored value
        // is not always the row position.
        Activity screen = ScreenTour.open(MeasureSoundChoiceActivity.Companion.newIntent(context, 1));
        clickRow(screen, R.id.sound_choice_rv, 2);
        assertEquals(2, PreferenceStore.getInstance().getInt("type_weight_loss", 0, true));
        RecyclerView list = screen.findViewById(R.id.sound_choice_rv);
        clickRow(screen, R.id.sound_choice_rv, list.getAdapter().getItemCount() - 1);
        assertEquals(-1, PreferenceStore.getInstance().getInt("type_weight_loss", 0, true));
    }

    @Test
    public void languageChangeIsSavedAndTheAppRestarts() throws Exception {
        Activity screen = ScreenTour.open(LanguageChooseActivity.createIntent(context));
        // The enum's ordinal is used as the row position, so the list has to show languages in
        // LanguageType order; the same ordinal is saved as sp_key_locale.
        int german = LanguageConfig.LanguageType.GERMAN_TRAD_TYPE.ordinal();
        clickRow(screen, R.id.recyclerView, german);
        assertEquals("de", PreferenceStore.getInstance().getString("sp_key_language", "", true));
        assertEquals(german, PreferenceStore.getInstance().getInt("sp_key_locale", 0, true));
        // The restart is not seen right after the click, so the test polls until an activity start
        // appears, then checks that it targets LauncherActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LauncherActivity.class.getName(),
                ScreenTour.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aboutScreenShowsNoDotWithoutANewerVersion() throws Exception {
        // This server has no app revision published, so after 500 ms of looper time the
        // new-version dot stays gone.
        Activity screen = ScreenTour.open(AboutActivity.createIntent(context));
        ScreenTour.settle(500);
        assertEquals(View.GONE, screen.findViewById(R.id.newVersionDot).getVisibility());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        Activity screen = ScreenTour.open(FeedBackActivity.newIntent(context));
        ((EditText) screen.findViewById(R.id.editText)).setText("The scale lost its pairing");
        // After the click, the screen finishes only once the send completes, and the success toast
        // is then the latest one.
        screen.findViewById(R.id.sendButton).performClick();
        waitFor(screen::isFinishing);
        assertEquals(context.getString(R.string.FeedBackViewController_sendSuccess), lastToast());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        Activity screen = ScreenTour.open(FeedBackActivity.newIntent(context));
        // Empty text is refused with a toast straight after the click, without waiting, and the
        // screen stays open.
        screen.findViewById(R.id.sendButton).performClick();
        assertEquals(context.getString(R.string.feedback_content_should_not_empty), lastToast());
        assertFalse(screen.isFinishing());
    }
}
