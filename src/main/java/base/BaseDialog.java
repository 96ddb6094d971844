package base;

import android.content.Context;
import android.widget.FrameLayout;

import dialog.CommonDialog;

/**
 * The app's common dialog (white card, content frame, row of buttons: {@link CommonDialog}) for
 * subclasses that fill the content frame in {@link #onCreateContent(FrameLayout)}. Built with a
 * {@link BaseDialogBuilder.Builder}.
 */
public abstract class BaseDialog extends CommonDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** Runs from the base constructor, before the subclass's own field initializers. */
    @Override
    protected final void onInitContent(FrameLayout contentView) {
        onCreateContent(contentView);
    }

    /** Adds the dialog's content views to parent. */
    protected abstract void onCreateContent(FrameLayout parent);
}
