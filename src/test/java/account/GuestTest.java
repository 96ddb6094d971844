package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.MainActivity;
import com.tormenix.app.user.view.activity.BabyEditActivity;
import com.tormenix.app.user.view.activity.NewRegisterActivity;
import com.tormenix.app.user.view.activity.UserEditActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import config.ApiConfig;
import database.DatabaseManager;
import scale.ScaleScreensTest;
import server.AccountServer;
import users.CurrentUserManager;

/** A guest from the program's start (welcome, data protection, the guest's profile), on a fresh local server. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    /** The store outlives a test: each test starts without users. */
    @Before
    public void noUsers() throws Exception {
        DatabaseManager.INSTANCE.getUserDao().deleteAll();
        Journey.forgetLastTap();
    }

    @After
    public void closeScreens() {
        Journey.clearTask();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void theGuestsMainScreenStaysOpenAfterTheServerAnswers() throws Exception {
        RegisterLoginTest.guest();
        ScreenTour.settle(1500);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The guest signs up on the mine tab's create-account screen: the fresh server's first account, id 1.
     * The Me tab then shows the account's user, not the guest.
     */
    @Test
    public void theGuestRegistersWithTheFirstAccountOfTheServer() throws Exception {
        Activity main = RegisterLoginTest.guest();
        Activity first = Journey.open(NewRegisterActivity.Companion.newIntent(main, true));
        Activity account = RegisterLoginTest.signUp(first, "gast@example.org", "secret1");
        Journey.tap(account, R.id.userRly);
        assertEquals("Ann", ((TextView) account.findViewById(R.id.userNameTv)).getText().toString());
    }

    /** The Me tab gives the guest Settings and Add user (here a baby), not the tip that asks for an account. */
    @Test
    public void theGuestOpensSettingsAndAddsABabyFromTheMeTab() throws Exception {
        Activity main = RegisterLoginTest.guest();
        RegisterLoginTest.settings(main);
        Journey.tap(main, R.id.addUserLly);
        Journey.tapDialogText(main.getString(R.string.baby_add_user));
        Journey.next(main, BabyEditActivity.class);
    }

    /**
     * A family member the guest adds is listed on the Me tab, tagged as family, can be picked again, renamed and
     * given a photo (saved with the dialog's "OK").
     */
    @Test
    public void theGuestsFamilyMemberIsListedAndPicked() throws Exception {
        Activity main = RegisterLoginTest.guest();
        Journey.tap(main, R.id.userRly);
        Activity member = ProfileFamilyTest.newMember(main, "Lotte");
        Journey.tap(member, R.id.saveButton);
        main = Journey.next(member, MainActivity.class);
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Gast");
        Journey.tap(main, R.id.userRly);
        assertNotNull(Journey.withText(Journey.row(main, "Lotte"), main.getString(R.string.measure_user)));
        Journey.tapRow(main, "Lotte");
        assertEquals("Lotte", CurrentUserManager.INSTANCE.getCurrentUser().getDisplayName());
        // Her header opens her profile: renamed and saved, she keeps her one row.
        Journey.tap(main, R.id.user_message);
        Activity edit = Journey.next(main, UserEditActivity.class);
        Journey.type(edit, R.id.nameEdit, "Lotta");
        ProfileFamilyTest.pickPhoto(edit, R.id.avatarImage, ProfileFamilyTest.photo("lotta"));
        Journey.tap(edit, R.id.saveButton);
        Journey.tapDialogText(edit.getString(R.string.sure));
        ScreenTour.settle(500);
        assertEquals(1, new repository.UserRepository().searchUsers("Lott").size());
        assertTrue(new java.io.File(new repository.UserRepository().searchUsers("Lotta").get(0).getAvatar()).isFile());
        assertEquals("Lotta", CurrentUserManager.INSTANCE.getCurrentUser().getDisplayName());
        // Back on the Me tab the header shows her photo; the guest, who has none, then shows no photo.
        Journey.backTo(main);
        ImageView head = main.findViewById(R.id.userHeadIv);
        assertNotNull(head.getDrawable());
        Journey.tapRow(main, "Gast");
        assertNull(head.getDrawable());
    }

    /**
     * The guest's baby is stored with the photo picked when he is added; saved again with his first record (stored
     * on the phone) he keeps his one row; the chart shown for the guest (who has a reading) lists the baby's chips
     * once the Me tab switches to him.
     */
    @Test
    public void theGuestsBabyKeepsOneRowWhenItsRecordIsSavedAndTheChartFollowsTheSwitchToHim() throws Exception {
        Activity main = RegisterLoginTest.guest();
        ProfileFamilyTest.reading(CurrentUserManager.INSTANCE.getCurrentUser().id);
        Journey.tap(main, R.id.userRly);
        main = ProfileFamilyTest.addBaby(main, "Linus", ProfileFamilyTest.photo("linus"));
        assertTrue(new java.io.File(new repository.UserRepository().searchUsers("Linus").get(0).getAvatar()).isFile());
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Linus");
        ProfileFamilyTest.babyRecord(main, 17, 3);
        assertEquals(1, new repository.UserRepository().searchUsers("Linus").size());
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Gast");
        Journey.tap(main, R.id.serviceRly);
        String headline = main.getString(R.string.baby_headline);
        assertFalse(ScreenTour.visibleTexts(main).contains(headline));
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Linus");
        Journey.tap(main, R.id.serviceRly);
        assertTrue(ScreenTour.visibleTexts(main).toString(), ScreenTour.visibleTexts(main).contains(headline));
    }

    /** The guest's scale is bound on the phone only: no bind request, so no expired session sends it to the welcome screen. */
    @Test
    public void theGuestBindsTheStandInScaleAndStaysOnTheMainScreen() throws Exception {
        ScaleScreensTest.bluetoothOn();
        Activity bind = ScaleScreensTest.bindTheStandInScale((MainActivity) RegisterLoginTest.guest());
        assertEquals(MainActivity.class.getName(), ScreenTour.nextStarted(bind).getComponent().getClassName());
        ScreenTour.settle(1000);
        assertNull(ScreenTour.nextStarted(bind));
    }
}
