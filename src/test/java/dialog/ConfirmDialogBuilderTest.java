package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The confirm dialog of the user list and other lists (ConfirmDialog.Builder): the message is shown
 * with cancel and sure; the tapped button reaches onCancel or onConfirm and closes the dialog; with
 * cancelable(false) the back key does not close it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogBuilderTest {

    private final StringBuilder calls = new StringBuilder();

    private MessageDialog show(Activity activity) {
        MessageDialog dialog = new ConfirmDialog.Builder()
                .setMessage("Delete this family member?")
                .setContext(activity)
                .setListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onCancel() {
                        calls.append("cancel;");
                    }

                    @Override
                    public void onConfirm() {
                        calls.append("confirm;");
                    }
                })
                .cancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    @Test
    public void sureReachesOnConfirmAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = show(activity);
        assertEquals(2, dialog.buttons.length);
        dialog.buttons[1].performClick();
        assertEquals("confirm;", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelReachesOnCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = show(activity);
        dialog.buttons[0].performClick();
        assertEquals("cancel;", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notCancelableKeepsItOpenOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = show(activity);
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals("", calls.toString());
    }

    @Test
    public void onResultGetsTheButtonIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = new ConfirmDialog.Builder()
                .setMessage("Set a goal first?")
                .setContext(activity)
                .setOnResult(index -> {
                    calls.append(index).append(';');
                    return kotlin.Unit.INSTANCE;
                })
                .build();
        dialog.show();
        dialog.buttons[1].performClick();
        assertEquals("1;", calls.toString());
    }
}
