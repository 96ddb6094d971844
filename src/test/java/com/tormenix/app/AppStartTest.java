/*
 * Starts the app fresh under Robolectric. It checks that the running Application is a
 * BaseApplication and that the launcher, once settled, starts the unit-choice screen on a first
 * start.
 */
package com.tormenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.main.view.activity.FirstUnitChooseActivity;
import com.tormenix.app.main.view.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the manifest's Application runs first, then the launcher routes a first start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartGoesFromLauncherToTheUnitChoice() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Activity launcher = ScreenTour.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // Lets the launcher's routing run before the started intent is read.
        ScreenTour.settle(800);
        // Nothing is stored before this, so the launcher treats it as a first start.
        Intent next = ScreenTour.nextStarted(launcher);
        assertEquals(FirstUnitChooseActivity.class.getName(), next.getComponent().getClassName());
    }
}
