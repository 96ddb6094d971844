/*
 * Checks TitleBar's click and tab callbacks on a bare bar, and a BaseActivity subclass that finds
 * its bar and finishes when back is clicked. Each test gets a new bar built after PreferenceStore
 * is initialised.
 */
package com.tormenix.app.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.tormenix.app.base.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's back / left / right clicks and tabs; and the base screen's back button (hide keyboard + close).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    /**
     * Rebuilt before each test, so listeners set in one test never reach another.
     */
    private TitleBar bar;

    @Before
    public void setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        bar = new TitleBar(RuntimeEnvironment.getApplication());
    }

    @Test
    public void clickFormsRunTheirActions() {
        // ran records callbacks in firing order. The expected list shows that each setter replaces
        // the back button's action rather than adding to it. The second back click runs only
        // "back2". After setLeftClickListener, the third back click runs only "left-on-back".
        List<String> ran = new ArrayList<>();
        bar.setBackClickListener(() -> ran.add("back"));
        bar.getBackBtn().performClick();
        bar.setOnBackClick(() -> ran.add("back2"));
        bar.getBackBtn().performClick();
        bar.setLeftClickListener(v -> ran.add("left-on-back"));
        bar.getBackBtn().performClick();
        bar.setLeftText("Cancel");
        bar.setLeftClickListener(v -> ran.add("left"));
        bar.getLeftTv().performClick();
        bar.setRightText("Done");
        bar.setOnRightClickListener(() -> ran.add("right"));
        bar.getRightTv().performClick();
        assertEquals(java.util.Arrays.asList("back", "back2", "left-on-back", "left", "right"), ran);
    }

    @Test
    public void tabsShowAndReportTheChosenOne() {
        List<Integer> chosen = new ArrayList<>();
        bar.setTabs("A", "B");
        // The listener is a Kotlin function type returning Unit, so the lambda must return
        // Unit.INSTANCE.
        bar.setOnTabChangeListener(i -> { chosen.add(i); return kotlin.Unit.INSTANCE; });
        assertNotNull(bar.getRadioTvs());
        assertEquals(2, bar.getRadioTvs().length);
        bar.getRadioTvs()[1].performClick();
        // The second click on the tab already chosen is not reported: chosen holds a single 1.
        bar.getRadioTvs()[1].performClick();
        assertEquals(java.util.Collections.singletonList(1), chosen);
        assertEquals(1, bar.getCurRadioIndex());
        // With one tab, the tab bar is hidden as GONE rather than showing a single tab.
        bar.setTabs("only");
        assertEquals(View.GONE, bar.getTabBarLy().getVisibility());
    }

    /** A screen whose content holds a title bar. */
    public static class Screen extends base.BaseActivity {
        @Override
        protected void createView() {
            // A bare TitleBar as the whole content is enough for getTitleBar to find it.
            setContentView(new TitleBar(this));
        }
    }

    @Test
    public void baseScreenFindsItsBarAndBackCloses() {
        // setup runs create, start and resume, so the bar is attached and clickable before it is
        // looked up.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TitleBar found = screen.getTitleBar();
        assertNotNull(found);
        assertFalse(screen.isFinishing());
        found.getBackBtn().performClick();
        // Clicking back on the bar closes the screen, so isFinishing turns true.
        assertTrue(screen.isFinishing());
    }
}
