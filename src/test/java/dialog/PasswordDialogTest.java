/*
 * Tests PasswordDialog by showing it over a Robolectric activity with a callback that logs into
 * the calls buffer. Each test presses a button from dialog.buttons by index, 0 for Cancel and 1
 * for OK. It then checks the log, whether the dialog is still showing and the latest toast.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The Wi-Fi password dialog of the pairing screen (PasswordDialog): it shows the current password;
 * OK with an empty field is refused with the app's message and the dialog stays; OK with a password
 * hands it to the callback and closes; Cancel reaches onCancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordDialogTest {

    /**
     * Log of callback calls: each call appends a tag ending in ';', so the string records the
     * calls in order. For example, one confirm with "new-pass" gives "confirm:new-pass;", and an
     * empty string means no callback ran.
     */
    private final StringBuilder calls = new StringBuilder();

    private PasswordDialog show(Activity activity, String current) {
        PasswordDialog dialog = new PasswordDialog.Builder()
                .setCurrentPassword(current)
                .setCallback(new PasswordDialog.Callback() {
                    @Override
                    public boolean onConfirm(String password) {
                        calls.append("confirm:").append(password).append(';');
                        // Both callbacks return true, and after either one the tests expect the
                        // dialog to be closed.
                        return true;
                    }

                    @Override
                    public boolean onCancel() {
                        calls.append("cancel;");
                        return true;
                    }
                })
                .setContext(activity)
                .build();
        dialog.show();
        return dialog;
    }

    private static EditText field(PasswordDialog dialog) {
        // The password field is taken as the first child of the contentView frame, so this depends
        // on how the dialog lays out its content.
        FrameLayout content = dialog.findViewById(com.tormenix.app.R.id.contentView);
        return (EditText) content.getChildAt(0);
    }

    @Test
    public void emptyPasswordIsRefusedWithTheAppsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordDialog dialog = show(activity, "");
        assertEquals("", dialog.getPassword());
        // buttons[1] is OK; with an empty field no callback runs, so calls must still be "".
        dialog.buttons[1].performClick();
        assertEquals("", calls.toString());
        assertTrue(dialog.isShowing());
        // The expected toast comes from the app's string resource rather than a literal, so the
        // check follows whatever text the resource holds.
        assertEquals(activity.getString(com.tormenix.app.R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPasswordReachesTheCallbackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any earlier toast, so the null check at the end shows that this confirm raised
        // none.
        ShadowToast.reset();
        PasswordDialog dialog = show(activity, "old-pass");
        assertEquals("old-pass", dialog.getPassword());
        EditText field = field(dialog);
        // The typed text replaces the seeded "old-pass", and the callback must receive the field's
        // text, not the password the dialog started with.
        field.setText("new-pass");
        dialog.buttons[1].performClick();
        assertEquals("confirm:new-pass;", calls.toString());
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReachesOnCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordDialog dialog = show(activity, "pw");
        // buttons[0] is Cancel; it reaches onCancel only, and the dialog closes.
        dialog.buttons[0].performClick();
        assertEquals("cancel;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
