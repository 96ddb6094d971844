package com.tormenix.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.main.view.activity.LauncherActivity;
import com.tormenix.app.user.model.UserModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import appinfo.AppInfo;
import config.ApiConfig;
import server.AccountServer;
import users.CurrentUserManager;

/**
 * The start command: the manifest's Application and the launcher start for real under Robolectric, with
 * the local account server behind the app's base-URL setting. It follows the screens the program opens;
 * when a screen opens nothing by itself, it taps that screen's first button. Each screen's class and
 * visible texts are printed and a PNG is written under target/screens. A second run starts as a
 * returning guest, reaches the main screen and draws each of its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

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

    @Test
    public void run() throws Exception {
        Activity screen = ScreenTour.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LauncherActivity.class));
        for (int step = 1; step <= Integer.getInteger("screens", 8) && screen != null; step++) {
            ScreenTour.settle(800);
            File png = ScreenTour.capture(screen, String.format("%02d-%s", step, screen.getClass().getSimpleName()));
            System.out.println("SCREEN " + step + ": " + screen.getClass().getName());
            System.out.println("  texts: " + ScreenTour.visibleTexts(screen));
            System.out.println("  picture: " + png);
            Intent next = ScreenTour.nextStarted(screen);
            if (next == null) {
                Button button = ScreenTour.firstButton(screen.getWindow().getDecorView());
                if (button == null) {
                    break;
                }
                System.out.println("  tap: " + button.getText());
                button.performClick();
                ScreenTour.settle(800);
                next = ScreenTour.nextStarted(screen);
            }
            screen = next == null ? null : ScreenTour.open(next);
        }
    }

    @Test
    public void returningGuest() throws Exception {
        PreferenceStore.getInstance().edit().putString("key_version_code", AppInfo.VERSION_CODE)
                .putBoolean("key_is_tourist_enter", true).commit();
        UserModel guest = new UserModel();
        guest.nickName = "Guest";
        guest.accountType = 1;
        CurrentUserManager.INSTANCE.saveUser(guest);
        CurrentUserManager.INSTANCE.setCurrentUserById(guest.id);
        Activity launcher = ScreenTour.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(800);
        Activity main = ScreenTour.open(ScreenTour.nextStarted(launcher));
        int[] tabs = {R.id.measureRly, R.id.serviceRly, R.id.productRly, R.id.userRly};
        for (int i = 0; i < tabs.length; i++) {
            android.view.View tab = main.findViewById(tabs[i]);
            if (!tab.isShown()) {
                continue;
            }
            tab.performClick();
            ScreenTour.settle(800);
            File png = ScreenTour.capture(main, "main-tab-" + i);
            System.out.println("SCREEN " + main.getClass().getName() + " tab " + i);
            System.out.println("  texts: " + ScreenTour.visibleTexts(main));
            System.out.println("  picture: " + png);
        }
    }
}
