package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.tormenix.app.base.BasePresenter;
import com.tormenix.app.base.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter screen: its presenter (made once) follows the screen's lifecycle, sees the screen
 * as its view and context, and the screen's start helpers open the intent's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseMvpActivityTest {

    /** Records the lifecycle calls it gets. */
    public static class RecordingPresenter extends BasePresenter<BasePresenter.BaseView> {
        final List<String> calls = new ArrayList<>();

        public RecordingPresenter(BasePresenter.BaseView view) {
            super(view);
        }

        @Override public void onCreate() { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    public static class Screen extends BaseMvpActivity<RecordingPresenter, BasePresenter.BaseView> {
        int made;

        @Override
        protected RecordingPresenter createPresenter() {
            made++;
            return new RecordingPresenter(this);
        }
    }

    @Before
    public void setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void presenterFollowsTheLifecycle() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        RecordingPresenter presenter = screen.getPresenter();
        assertSame(presenter, screen.getPresenter());
        assertEquals(1, screen.made);
        assertSame(screen, presenter.getView());
        assertSame(screen, presenter.view.getContext());
        controller.pause().stop().destroy();
        assertEquals(java.util.Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), presenter.calls);
    }

    @Test
    public void startHelpersOpenTheIntentsScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Intent intent = new Intent("test.action");
        screen.launchActivity(intent);
        assertEquals("test.action", Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        screen.navigateTo(new Intent("second"));
        assertEquals("second", Shadows.shadowOf(screen).getNextStartedActivity().getAction());
    }
}
