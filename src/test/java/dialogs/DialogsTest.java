/*
 * Shows each dialog type from the dialog and girth packages over a fresh Robolectric activity and
 * checks the texts it displays. It clicks the dialog's buttons and checks what reaches the
 * listener and whether the dialog closes. The BaseDialog-based dialogs are read through two
 * helpers that rely on their shared layout: the message as the first child of contentView, and the
 * buttons as children of dialog_btn_bar. ConfirmDialog, BabyModeTipDialog, TouristDialog and
 * GirthTipsDialog are read through their own view ids instead.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tormenix.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.girth.dialog.GirthTipsDialog;
import app.girth.dialog.TouristDialog;
import dialog.BabyModeTipDialog;
import dialog.BaseDialog;
import dialog.CommonDialog;
import dialog.ConfirmDialog;
import dialog.MessageDialog;
import dialog.TipDialog;

/**
 * The dialogs of dialog/ and app/girth/dialog show their texts and report their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Built anew before each test, so no dialog or window state carries over from one test to
        // the next.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The message view is the first child of the contentView frame in the BaseDialog layout; any
     * other first child makes the cast fail.
     */
    private static TextView messageOf(BaseDialog dialog) {
        FrameLayout content = dialog.findViewById(R.id.contentView);
        return (TextView) content.getChildAt(0);
    }

    /**
     * Buttons sit in dialog_btn_bar in display order, so index 0 is the first button added.
     */
    private static Button button(BaseDialog dialog, int index) {
        LinearLayout bar = dialog.findViewById(R.id.dialog_btn_bar);
        return (Button) bar.getChildAt(index);
    }

    @Test
    public void commonDialogShowsTitleMessageButtonsAndReportsTheTappedIndex() {
        List<Integer> taps = new ArrayList<>();
        // CommonDialog.Builder produces a MessageDialog, which is why the result is typed that
        // way.
        MessageDialog dialog = new CommonDialog.Builder()
                .setContext(activity)
                .setTitle(R.string.BLEPoweredOff)
                .setMessage("Delete this record?")
                .setButtons(R.string.cancel, R.string.sure)
                .setOnConfirm(taps::add)
                .build();
        dialog.show();

        TextView title = dialog.findViewById(R.id.dialog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(activity.getString(R.string.BLEPoweredOff), title.getText().toString());
        assertEquals("Delete this record?", messageOf(dialog).getText().toString());
        // The test expects the cancel and sure resources to read "Cancel" and "OK" in the locale
        // Robolectric runs with.
        assertEquals("Cancel", button(dialog, 0).getText().toString());
        assertEquals("OK", button(dialog, 1).getText().toString());

        button(dialog, 1).performClick();
        assertEquals(List.of(1), taps);
        // A tap reports its index and then closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageDialogWithoutListenerHasOneCancelButton() {
        // No confirm listener is set, and the assertions below expect a single Cancel button in
        // the bar.
        MessageDialog dialog = new MessageDialog.Builder().messageRes(R.string.sub_user_warm)
                .context(activity).build();
        dialog.show();
        assertEquals(activity.getString(R.string.sub_user_warm), messageOf(dialog).getText().toString());
        LinearLayout bar = dialog.findViewById(R.id.dialog_btn_bar);
        assertEquals(1, bar.getChildCount());
        assertEquals("Cancel", button(dialog, 0).getText().toString());
    }

    @Test
    public void tipDialogHasOneConfirmButton() {
        // A one-element array lets the anonymous listener increment a counter that the test reads
        // afterwards.
        final int[] confirmed = {0};
        TipDialog dialog = new TipDialog.Builder()
                .setMessage("Wi-Fi is set up")
                .setConfirmText("Done")
                .setContext(activity)
                .setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        confirmed[0]++;
                    }
                })
                .build();
        dialog.show();
        assertEquals("Wi-Fi is set up", messageOf(dialog).getText().toString());
        assertEquals("Done", button(dialog, 0).getText().toString());
        button(dialog, 0).performClick();
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void confirmDialogListenerFormShowsTextsAndCallsBack() {
        final List<String> calls = new ArrayList<>();
        // The constructor's text arguments map, as the assertions show, to the message, the
        // confirmBtn label and the cancelBtn label in that order.
        ConfirmDialog dialog = new ConfirmDialog(activity, Color.BLUE, "Discard changes?", "Discard", "Keep");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        });
        dialog.show();
        assertEquals("Discard changes?", ((TextView) dialog.findViewById(R.id.contentTv)).getText().toString());
        Button confirm = dialog.findViewById(R.id.confirmBtn);
        assertEquals("Discard", confirm.getText().toString());
        assertEquals("Keep", ((Button) dialog.findViewById(R.id.cancelBtn)).getText().toString());
        confirm.performClick();
        assertEquals(List.of("confirm"), calls);
        // Confirming calls only onConfirm, giving ["confirm"], and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void babyModeTipReportsKnow() {
        final int[] known = {0};
        BabyModeTipDialog dialog = new BabyModeTipDialog.Builder()
                .setListener(() -> known[0]++)
                .build(activity);
        dialog.show();
        dialog.findViewById(R.id.know_tv).performClick();
        assertEquals(1, known[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touristDialogOkWaitsForTheAgreementBox() {
        final int[] agreed = {0};
        // The callback is a Kotlin function type, so the Java lambda must return
        // kotlin.Unit.INSTANCE.
        TouristDialog dialog = new TouristDialog(activity, Color.RED, "Continue as guest?", true, () -> {
            agreed[0]++;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        TextView ok = dialog.findViewById(R.id.okTv);
        assertEquals("Continue as guest?", ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        // OK starts not clickable; ticking checkBox makes it clickable, and only then does a click
        // reach the callback once.
        assertFalse(ok.isClickable());
        dialog.findViewById(R.id.checkBox).performClick();
        assertTrue(ok.isClickable());
        ok.performClick();
        assertEquals(1, agreed[0]);
    }

    @Test
    public void girthTipsPageThroughTheNineParts() {
        GirthTipsDialog dialog = new GirthTipsDialog(activity);
        dialog.show();
        ViewPager pager = dialog.findViewById(R.id.girth_tips_viewpager);
        // The tips pager must hold exactly nine pages.
        assertEquals(9, pager.getAdapter().getCount());
    }
}
