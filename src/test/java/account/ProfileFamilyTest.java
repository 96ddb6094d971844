package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.tormenix.app.R;
import com.tormenix.app.ScreenTour;
import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.measure.model.DeviceInfoModel;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.titlebar.TitleBar;
import com.tormenix.app.user.view.activity.AddRemoteFamilyActivity;
import com.tormenix.app.user.view.activity.BabyEditActivity;
import com.tormenix.app.user.view.activity.FriendChartActivity;
import com.tormenix.app.user.view.activity.FromUserRegisterActivity;
import com.tormenix.app.user.view.activity.MessageDetailActivity;
import com.tormenix.app.user.view.activity.NewSystemMessageActivity;
import com.tormenix.app.user.view.activity.PeltaRoActivity;
import com.tormenix.app.user.view.activity.SetAthleteModeActivity;
import com.tormenix.app.user.view.activity.SystemMessageActivity;
import com.tormenix.app.user.view.activity.UserEditActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import api.ApiClient;
import app.measure.fragment.NewMeasureFragment;
import config.ApiConfig;
import marker.TopMarkerView;
import measuredata.MeasuredDataDao;
import network.RequestParams;
import server.AccountServer;
import settings.UnitSettings;
import users.CurrentUserManager;

/** The owner's profile, family members and babies, from the mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFamilyTest {

    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    /** Screens of one test must not hear the broadcasts of the next (the broadcaster outlives a test). */
    @After
    public void closeScreens() {
        Journey.clearTask();
        MeasuredDataDao.deleteAll();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void forgetLastTap() throws Exception {
        Journey.forgetLastTap();
    }

    static Activity mineTab(String email) throws Exception {
        Activity main = RegisterLoginTest.register(email, "secret1");
        Journey.tap(main, R.id.userRly);
        return main;
    }

    /** The measure tab's title bar: its message icon (second from the right) and feedback icon (left). */
    public static TitleBar measureBar(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMeasureFragment) return ((NewMeasureFragment) f).getTitleBar();
        }
        throw new AssertionError("no measure tab");
    }

    /** The number of index chips on the shown chart. */
    private static int chips(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.indexRlv)).getAdapter().getItemCount();
    }

    /** A hand-entered reading of the user, stored as the measure tab stores one. */
    static void reading(long userId) {
        MeasuredDataModel reading = new MeasuredDataModel();
        reading.setUserId(userId);
        reading.setTimeStamp(System.currentTimeMillis());
        reading.setWeight(58.8f);
        reading.setBodyfat(27.1f);
        DeviceInfoModel manual = DeviceInfoModel.manuallyModel();
        reading.setScaleName(manual.scaleName);
        reading.setInternalModel(manual.internalModel);
        MeasuredDataDao.insert(reading);
    }

    /** On the mine tab: Add user, a baby with name and birthday, saved; the main screen again. */
    static Activity addBaby(Activity main, String name) throws Exception {
        return addBaby(main, name, null);
    }

    /** The same with the photo (when not null) picked through the baby's head. */
    static Activity addBaby(Activity main, String name, java.io.File photo) throws Exception {
        Journey.tap(main, R.id.addUserLly);
        Journey.tapDialogText(main.getString(R.string.baby_add_user));
        Activity baby = Journey.next(main, BabyEditActivity.class);
        if (photo != null) {
            pickPhoto(baby, R.id.babyHead, photo);
        }
        Journey.type(baby, R.id.nameEt, name);
        Journey.tap(baby, R.id.babyAgeLLy);
        Journey.pickDate(2024, 6, 1);
        Journey.tap(baby, R.id.confirmBtn);
        ScreenTour.settle(1000);
        return Journey.next(baby, com.tormenix.app.main.view.activity.MainActivity.class);
    }

    /** The current baby's record through Enter manually, in a fresh install's inch: the weight, 27.5 and 17.0 inch. */
    static Activity babyRecord(Activity main, int weight, int weightTenth) throws Exception {
        return babyRecord(main, weight, weightTenth, null);
    }

    /** The same with the photo (when not null) picked through the screen's "+" from the system's picker. */
    static Activity babyRecord(Activity main, int weight, int weightTenth, java.io.File photo) throws Exception {
        Activity record = measure.HandEntryTest.openManualEntry(main, PeltaRoActivity.class);
        if (photo != null) {
            pickPhoto(record, R.id.addPhotoLayout, photo);
        }
        pick(record, R.id.weightLayout, weight, weightTenth);
        pick(record, R.id.heightLayout, 27, 5);
        pick(record, R.id.headlineLayout, 17, 0);
        Journey.tap(record, R.id.submitBtn);
        ScreenTour.settle(1000);
        return record;
    }

    /** A small PNG picture in a temporary file. */
    static java.io.File photo(String name) throws Exception {
        java.io.File photo = java.io.File.createTempFile(name, ".png");
        photo.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** Taps the screen's view that picks a photo and hands it the photo as the system's picker's result. */
    static void pickPhoto(Activity screen, int view, java.io.File photo) {
        Journey.tap(screen, view);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    /** Opens the field's number picker, turns its first and second wheels (whole and tenth) and confirms. */
    private static void pick(Activity screen, int field, int whole, int tenth) {
        Journey.tap(screen, field);
        NumberPicker wheel = Journey.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(whole);
        ((NumberPicker) ((ViewGroup) wheel.getParent()).getChildAt(2)).setValue(tenth);
        Journey.confirmLatestDialog();
    }

    /** On the mine tab: Add user, a family member with name, birthday and height, not saved yet. */
    static Activity newMember(Activity main, String name) throws Exception {
        Journey.tap(main, R.id.addUserLly);
        Journey.tapDialogText(main.getString(R.string.MyViewController_addLocalFamily));
        Activity member = Journey.next(main, UserEditActivity.class);
        Journey.type(member, R.id.nameEdit, name);
        Journey.tap(member, R.id.birthdayLayout);
        Journey.pickDate(2001, 2, 3);
        Journey.tap(member, R.id.heightLayout);
        Journey.confirmLatestDialog();
        return member;
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        Activity main = mineTab("ed@example.org");
        Journey.tap(main, R.id.user_message);
        Activity edit = Journey.next(main, UserEditActivity.class);
        Journey.type(edit, R.id.nameEdit, "Edda");
        Journey.tap(edit, R.id.maleLayout);
        Journey.tap(edit, R.id.birthdayLayout);
        Journey.pickDate(1985, 3, 2);
        // A fresh install measures heights in feet and inches: 5 feet and 18 half inches.
        pick(edit, R.id.heightLayout, 5, 18);
        Journey.tap(edit, R.id.saveButton);
        Journey.confirmLatestDialog();
        ScreenTour.settle(1000);
        Journey.tap(main, R.id.user_message);
        Activity again = Journey.next(main, UserEditActivity.class);
        assertEquals("Edda", ((EditText) again.findViewById(R.id.nameEdit)).getText().toString());
        assertTrue(((TextView) again.findViewById(R.id.birthdayText)).getText().toString().contains("1985"));
        assertEquals("5'9\"", ((TextView) again.findViewById(R.id.heightText)).getText().toString());
        assertEquals(175, CurrentUserManager.INSTANCE.getCurrentUser().height);
        assertEquals(1, CurrentUserManager.INSTANCE.getCurrentUser().gender);
        assertEquals("Edda", ((TextView) main.findViewById(R.id.userNameTv)).getText().toString());
    }

    @Test
    public void familyMemberAndBabyAreAddedSwitchedToAndDeleted() throws Exception {
        Activity main = mineTab("fam@example.org");
        Journey.tap(main, R.id.addUserLly);
        Journey.tapDialogText(main.getString(R.string.MyViewController_addLocalFamily));
        Activity member = Journey.next(main, UserEditActivity.class);
        // Saved with nothing filled in: refused with the app's message for the missing birthday.
        Journey.tap(member, R.id.saveButton);
        assertEquals(member.getString(R.string.RegisterViewController_birthdayIsEmpty), Journey.toast());
        Journey.type(member, R.id.nameEdit, "Finn");
        Journey.tap(member, R.id.birthdayLayout);
        Journey.pickDate(2000, 1, 9);
        Journey.tap(member, R.id.heightLayout);
        Journey.confirmLatestDialog();
        Journey.tap(member, R.id.saveButton);
        ScreenTour.settle(1000);
        main = Journey.next(member, com.tormenix.app.main.view.activity.MainActivity.class);
        Journey.tap(main, R.id.userRly);
        main = addBaby(main, "Tiny");
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Finn");
        assertEquals("Finn", CurrentUserManager.INSTANCE.getCurrentUser().getDisplayName());
        // A family member enters data and sees its chart as an adult; the baby's header opens its own editor.
        Activity add = measure.HandEntryTest.openAddData(main);
        measure.HandEntryTest.drag(add.findViewById(R.id.weightRulerView), 100);
        Journey.tap(add, R.id.recodeBtn);
        assertEquals(View.GONE, main.findViewById(R.id.babyHeaderView).getVisibility());
        Journey.tap(main, R.id.serviceRly);
        ScreenTour.settle(500);
        assertEquals(View.GONE, main.findViewById(R.id.empty_ll).getVisibility());
        assertTrue(chips(main) > 0);
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Tiny");
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.user_message);
        Activity tiny = Journey.next(main, BabyEditActivity.class);
        assertNotNull(Journey.withText(tiny.getWindow().getDecorView(), tiny.getString(R.string.baby_edit_user)));
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Finn");
        Journey.tap(main, R.id.userRly);
        Journey.tapSlideDelete(main, "Tiny");
        Journey.tapDialogButton(1);
        Journey.tapDialogButton(1);
        ScreenTour.settle(1000);
        assertTrue(new repository.UserRepository().searchUsers("Tiny").isEmpty());
        assertEquals(1, new repository.UserRepository().searchUsers("Finn").size());
    }

    @Test
    public void familyMemberGoesOnToItsAccountThroughNext() throws Exception {
        Activity main = mineTab("next@example.org");
        Activity member = newMember(main, "Nora");
        Journey.tap(member, R.id.nextButton);
        Activity register = Journey.next(member, FromUserRegisterActivity.class);
        assertTrue(ScreenTour.visibleTexts(register).contains(register.getString(R.string.MyViewController_newUser)));
        assertEquals("Nora", ((EditText) register.findViewById(R.id.nameEt)).getText().toString());
        // Saved as a member, Nora goes on from her own profile: her account keeps her in Ann's list, Ann logged in.
        Journey.tap(member, R.id.saveButton);
        ScreenTour.settle(1000);
        main = Journey.next(member, com.tormenix.app.main.view.activity.MainActivity.class);
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Nora");
        Journey.tap(main, R.id.user_message);
        Activity own = Journey.next(main, UserEditActivity.class);
        Journey.tap(own, R.id.nextButton);
        register = Journey.next(own, FromUserRegisterActivity.class);
        Journey.type(register, R.id.emailEt, "nora@example.org");
        Journey.type(register, R.id.passwordEt, "secret2");
        Journey.type(register, R.id.confirmPasswordEt, "secret2");
        Journey.tap(register, R.id.submitBtn);
        ScreenTour.settle(1000);
        assertEquals(1, new repository.UserRepository().searchUsers("Ann").size());
        assertEquals(1, new repository.UserRepository().searchUsers("Nora").size());
        assertTrue(ApiClient.INSTANCE.get("users/list_users.json", null).toString().contains("\"Nora\""));
        assertEquals(AccountServer.OK, AccountPagesTest.loginStatus("nora@example.org", "secret2"));
    }

    /**
     * The account's members are on the server: after logging out and in again the Me tab lists them. A member edited
     * twice, picked again from the list between the edits, keeps the first edit there.
     */
    @Test
    public void familyMembersAreBackAfterLoggingInAgain() throws Exception {
        Activity member = newMember(mineTab("ida@example.org"), "Ida");
        Journey.tap(member, R.id.saveButton);
        ScreenTour.settle(1000);
        Activity main = Journey.next(member, com.tormenix.app.main.view.activity.MainActivity.class);
        main = RegisterLoginTest.logInAgain(main, "ida@example.org", "secret1");
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Ida");
        assertEquals("Ida", CurrentUserManager.INSTANCE.getCurrentUser().getDisplayName());
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.user_message);
        Activity edit = Journey.next(main, UserEditActivity.class);
        Journey.type(edit, R.id.nameEdit, "Ida R");
        Journey.tap(edit, R.id.saveButton);
        Journey.tapDialogText(edit.getString(R.string.sure));
        ScreenTour.settle(1000);
        Journey.backTo(main);
        Journey.tapRow(main, "Ida R");
        Journey.tap(main, R.id.user_message);
        edit = Journey.next(main, UserEditActivity.class);
        Journey.tap(edit, R.id.birthdayLayout);
        Journey.pickDate(2002, 4, 5);
        Journey.tap(edit, R.id.saveButton);
        Journey.tapDialogText(edit.getString(R.string.sure));
        ScreenTour.settle(1000);
        String users = ApiClient.INSTANCE.get("users/list_users.json", null).toString();
        assertTrue(users, users.contains("\"Ida R\"") && users.contains("2002"));
    }

    /**
     * Bo accepts the remote family request on his phone (from the measure tab's message icon): the requester's Me
     * tab then lists him as a friend, whose chart shows his index chips.
     */
    @Test
    public void aRemoteFamilyRequestAnsweredInTheMessagesListsTheFriendWhoseRowOpensTheirChart() throws Exception {
        ApiClient.INSTANCE.post("users/register.json", new RequestParams().putString("email", "bo@example.org")
                .put("password", "secret2").putString("nick_name", "Bo"));
        Activity main = mineTab("req@example.org");
        Journey.tap(main, R.id.addUserLly);
        Journey.tapDialogText(main.getString(R.string.MyViewController_addRemoteFamily));
        Activity add = Journey.next(main, AddRemoteFamilyActivity.class);
        Journey.type(add, R.id.add_user_remoteEt, "bo@example.org");
        Journey.tap(add, R.id.confirmBtn);
        ScreenTour.settle(500);
        main = RegisterLoginTest.logInAgain(main, "bo@example.org", "secret2");
        measureBar(main).getSecondRightIv().performClick();
        ScreenTour.settle(400);
        Activity messages = Journey.next(main, SystemMessageActivity.class);
        ScreenTour.settle(500);
        Journey.tapRow(messages, "Ann asks to add you as remote family");
        // The detail's back arrow opens the message list again.
        MessageDetailActivity seen = (MessageDetailActivity) Journey.next(messages, MessageDetailActivity.class);
        seen.getTitleBar().getBackBtn().performClick();
        Journey.next(seen, SystemMessageActivity.class).finish();
        // Seen but not answered: the Me tab's message centre opens it to be answered as well.
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.messageRly);
        Activity centre = Journey.next(main, NewSystemMessageActivity.class);
        Journey.tap(centre, R.id.systemMessageTab);
        ScreenTour.settle(500);
        Journey.tapText(centre, "Ann asks to add you as remote family");
        Activity request = Journey.next(centre, MessageDetailActivity.class);
        ScreenTour.settle(500);
        // At phone size the title bar keeps its own height: the Accept button lies on the screen.
        View accept = request.findViewById(R.id.btn_accept);
        int[] at = new int[2];
        Journey.laidOut(request);
        accept.getLocationInWindow(at);
        assertTrue("Accept at " + at[1], at[1] + accept.getHeight() <= 1920);
        Journey.tap(request, R.id.btn_accept);
        ScreenTour.settle(500);
        Journey.next(request, SystemMessageActivity.class);
        main = RegisterLoginTest.logInAgain(main, "req@example.org", "secret1");
        Journey.tap(main, R.id.userRly);
        main = addBaby(main, "Mila");
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Mila");
        Journey.tap(main, R.id.userRly);
        long me = CurrentUserManager.INSTANCE.getCurrentUser().id;
        assertNotNull(Journey.withText(Journey.row(main, "Bo"), main.getString(R.string.friend)));
        // Bo has a reading and Ann none: his chart's index chips are his, drawn as an adult's while her baby is picked.
        reading(new repository.UserRepository().searchUsers("Bo").get(0).getId());
        Journey.tapRow(main, "Bo");
        Activity chart = Journey.next(main, FriendChartActivity.class);
        ScreenTour.settle(500);
        assertTrue(chips(chart) > 0);
        assertEquals("129.6 lb | 129.6 lb | [137, 123, 131.8, 127]", chartTexts(chart, 0));
        assertEquals(me, CurrentUserManager.INSTANCE.getCurrentUser().id);
    }

    /**
     * Juna's record, entered in lb and inch with no photo, goes to the server and is kept in kg and cm; so are the
     * same weight in st:lb (picked in pounds) and about the same in st.
     */
    @Test
    public void aBabysRecordWithoutAPhotoReachesTheServerInKgAndCm() throws Exception {
        Activity main = mineTab("juna@example.org");
        main = addBaby(main, "Juna");
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Juna");
        long juna = CurrentUserManager.INSTANCE.getCurrentUser().id;
        assertTrue(babyRecord(main, 17, 3).isFinishing());
        java.util.List<entity.BabyMeasuredData> records = account.BabyRecordRepo.getBabyMeasures(juna);
        assertEquals(1, records.size());
        assertEquals(7.85f, records.get(0).getWeight(), 0.01f);
        assertEquals(69.85f, records.get(0).getHeight(), 0.01f);
        assertEquals(43.18f, records.get(0).getHeadline(), 0.01f);
        assertTrue(ApiClient.INSTANCE.post("growth_records/list_growth_record.json",
                new RequestParams().put("user_id", records.get(0).getUserId())).toString().contains("growth_record_id"));
        try {
            PreferenceStore.getInstance().put(UnitSettings.KEY_WEIGHT_UNIT, UnitSettings.WEIGHT_ST_LB, true);
            babyRecord(main, 17, 3);
            PreferenceStore.getInstance().put(UnitSettings.KEY_WEIGHT_UNIT, UnitSettings.WEIGHT_ST, true);
            babyRecord(main, 1, 2);
        } finally {
            PreferenceStore.getInstance().put(UnitSettings.KEY_WEIGHT_UNIT, UnitSettings.WEIGHT_LB, true);
        }
        java.util.Set<Float> kg = new java.util.TreeSet<>();
        for (entity.BabyMeasuredData r : account.BabyRecordRepo.getBabyMeasures(juna)) kg.add(Math.round(r.getWeight() * 100) / 100f);
        assertEquals("[7.62, 7.85]", kg.toString());
    }

    /** The Charts tab's chart on the chip at that position: the last point's label, its marker's value, the axis labels. */
    private static String chartTexts(Activity main, int chip) {
        Journey.laidOut(main);
        ((RecyclerView) main.findViewById(R.id.indexRlv)).findViewHolderForAdapterPosition(chip).itemView.performClick();
        ScreenTour.settle(300);
        LineChart chart = main.findViewById(R.id.chart);
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        Entry point = set.getEntryForIndex(set.getEntryCount() - 1);
        TopMarkerView marker = (TopMarkerView) chart.getMarker();
        marker.refreshContent(point, new Highlight(point.getX(), point.getY(), 0));
        java.util.List<String> axis = new java.util.ArrayList<>();
        for (LimitLine line : chart.getAxisRight().getLimitLines()) axis.add(line.getLabel());
        return set.getValueFormatter().getFormattedValue(point.getY(), point, 0, null) + " | "
                + ((TextView) marker.findViewById(R.id.chart_data_value)).getText() + " | " + axis;
    }

    /**
     * Lotta's record with a photo (17.3 lb, 27.5 and 17.0 inch): the photo goes up with an upload token and the
     * record reaches the server with its address; her chart, in lb and inch, labels the record as entered.
     */
    @Test
    public void aBabysRecordWithAPhotoReachesTheServerAndHerChartShowsItInLbAndInch() throws Exception {
        Activity main = mineTab("lotta@example.org");
        main = addBaby(main, "Lotta");
        Journey.tap(main, R.id.userRly);
        Journey.tapRow(main, "Lotta");
        long lotta = CurrentUserManager.INSTANCE.getCurrentUser().id;
        assertTrue(babyRecord(main, 17, 3, photo("lotta")).isFinishing());
        entity.BabyMeasuredData record = account.BabyRecordRepo.getBabyMeasures(lotta).get(0);
        assertTrue(record.getPicture(), ApiClient.INSTANCE.post("growth_records/list_growth_record.json",
                new RequestParams().put("user_id", record.getUserId())).toString().contains("\"picture\":\"" + record.getPicture() + "\""));
        try (java.io.InputStream image = new java.net.URL(server.baseUrl() + "images/" + record.getPicture()).openStream()) {
            assertTrue(image.readAllBytes().length > 0);
        }
        Journey.tap(main, R.id.serviceRly);
        // The chips: weight, height, head circumference (stored 7.85 kg, 69.85 and 43.18 cm).
        assertEquals("17.3 lb | 17.3 lb | [19, 16]", chartTexts(main, 0));
        assertEquals("27.5 | 27.5inch | [29, 26]", chartTexts(main, 1));
        assertEquals("17.0 | 17.0inch | [18, 16]", chartTexts(main, 2));
    }

    @Test
    public void athleteModeIsSetFromTheProfile() throws Exception {
        Activity main = mineTab("ath@example.org");
        Journey.tap(main, R.id.user_message);
        Activity edit = Journey.next(main, UserEditActivity.class);
        Journey.tap(edit, R.id.athleteModeButton);
        Activity athlete = Journey.next(edit, SetAthleteModeActivity.class);
        Journey.tap(athlete, R.id.athleteSwitch);
        Journey.confirmLatestDialog();
        assertTrue(athlete.isFinishing());
        Journey.tap(edit, R.id.saveButton);
        Journey.confirmLatestDialog();
        ScreenTour.settle(1000);
        CurrentUserManager.INSTANCE.refresh(true);
        assertEquals(1, CurrentUserManager.INSTANCE.getCurrentUser().personType);
    }

    /** Mark all read on the inbox's first tab marks its notifications read, the system tab not yet opened. */
    @Test
    public void markAllReadOnTheNotificationsTabMarksThemRead() throws Exception {
        server.publishNotification(2, "Spring sale", "http://localhost/sale", "");
        Activity main = RegisterLoginTest.register("inbox@example.org", "secret1");
        Journey.tap(main, R.id.userRly);
        Journey.tap(main, R.id.messageRly);
        NewSystemMessageActivity inbox = (NewSystemMessageActivity) Journey.next(main, NewSystemMessageActivity.class);
        ScreenTour.settle(500);
        notification.NotificationFragment tab = (notification.NotificationFragment)
                inbox.getSupportFragmentManager().findFragmentByTag("NotificationFragment");
        assertTrue(tab.hasUnread());
        inbox.getTitleBar().getRightIv().performClick();
        ScreenTour.settle(500);
        assertTrue(!tab.hasUnread());
    }
}
