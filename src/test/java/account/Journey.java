package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.tormenix.app.ScreenTour;
import com.tormenix.app.main.view.activity.LauncherActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes through the account screens, as the program opens them. */
public final class Journey {

    private Journey() {
    }

    /** Opens the screen that the given one started; fails when it started none or another one. */
    public static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent intent = ScreenTour.nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName() + ", toast " + toast(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
            new java.util.ArrayList<>();

    /** Opens the screen the intent names, as ScreenTour.open does, and keeps it for clearTask. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                org.robolectric.Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The opened screen is paused and resumed, as when a screen it started closes. */
    static void backTo(Activity screen) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
        ScreenTour.settle(400);
    }

    /** Closes every screen opened so far, as a start with FLAG_ACTIVITY_CLEAR_TASK does. */
    public static void clearTask() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        ScreenTour.settle(200);
    }

    /** A fresh install: launcher, weight unit, height unit, then the welcome screen. */
    public static Activity toWelcome() throws Exception {
        opened.clear();
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        ScreenTour.settle(600);
        for (int i = 0; i < 4; i++) {
            Intent next = ScreenTour.nextStarted(screen);
            if (next == null) {
                ScreenTour.firstButton(screen.getWindow().getDecorView()).performClick();
                ScreenTour.settle(300);
                next = ScreenTour.nextStarted(screen);
            }
            screen = open(next);
            ScreenTour.settle(300);
            if (screen instanceof com.tormenix.app.user.view.activity.WelcomeActivity) {
                return screen;
            }
        }
        throw new AssertionError("no welcome screen, ended at " + screen);
    }

    /**
     * Forgets the last tap the fast-tap guard let through. The guard keeps it in a static field, which
     * outlives a test, and every test's clock starts at the same time: the same steps tap at the
     * same instants, so a later test's tap looks like a repeat of the earlier test's.
     */
    public static void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = common.ClickGuard.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // The current-user cache is static too, and its repository holds the last test's database.
        users.CurrentUserManager.INSTANCE.clear();
        java.lang.reflect.Field delegate = users.CurrentUserManager.class.getDeclaredField("userRepository$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        java.lang.reflect.Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, new repository.UserRepository());
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a view a while after the last tap (the screens drop taps that come too fast). */
    public static void tap(Activity screen, int id) {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1100));
        screen.findViewById(id).performClick();
        ScreenTour.settle(400);
    }

    /** Taps the shown view whose text is the given one. */
    public static void tapText(Activity screen, String text) {
        View view = withText(laidOut(screen), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ScreenTour.settle(400);
    }

    /** Taps the delete button behind the list row (a slide.SlideView) that shows the given text. */
    public static void tapSlideDelete(Activity screen, String text) {
        View row = row(screen, text);
        assertNotNull("no row shows " + text, row);
        withText(row, screen.getString(com.tormenix.app.R.string.slide_delete)).performClick();
        ScreenTour.settle(400);
    }

    /** The screen's window laid out at phone size, so lists have made their rows. */
    public static View laidOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Taps the list row (a slide.SlideView) that shows the given text. */
    public static void tapRow(Activity screen, String text) {
        slide.SlideView row = row(screen, text);
        assertNotNull("no row shows " + text, row);
        row.getContentView().performClick();
        ScreenTour.settle(400);
    }

    /** The laid-out screen's list row (a slide.SlideView) that shows the given text, or null. */
    static slide.SlideView row(Activity screen, String text) {
        return row(laidOut(screen), text);
    }

    private static slide.SlideView row(View view, String text) {
        if (view instanceof slide.SlideView) {
            return withText(view, text) != null ? (slide.SlideView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            slide.SlideView found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the shown date picker to the day and confirms it. */
    public static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        picker.updateDate(year, month - 1, day);
        confirm(dialog);
    }

    /** Confirms the latest dialog with its first button. */
    public static void confirm(Dialog dialog) {
        View button = dialog.findViewById(com.tormenix.app.R.id.confirmBtn);
        if (button == null) {
            button = dialog.findViewById(com.tormenix.app.R.id.confirmButton);
        }
        if (button == null) {
            button = ScreenTour.firstButton(dialog.getWindow().getDecorView());
        }
        button.performClick();
        ScreenTour.settle(300);
    }

    /** Taps the view of the latest dialog that shows the given text. */
    public static void tapDialogText(String text) {
        View view = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no dialog row shows " + text, view);
        view.performClick();
        ScreenTour.settle(400);
    }

    /** Taps the latest dialog's button at the index (0 the first shown, e.g. cancel; 1 the second, e.g. sure). */
    public static void tapDialogButton(int index) {
        java.util.List<View> buttons = new java.util.ArrayList<>();
        collectButtons(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buttons);
        buttons.get(index).performClick();
        ScreenTour.settle(400);
    }

    private static void collectButtons(View view, java.util.List<View> out) {
        if (view instanceof android.widget.Button) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void confirmLatestDialog() {
        confirm(ShadowDialog.getLatestDialog());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
