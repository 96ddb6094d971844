package app.dialog;

import dialog.BaseDialog;

/**
 * Told which button of a dialog (dialog.CommonDialog.Builder.setOnClick) was tapped, by index.
 * {@link Adapter} splits it into onCancel() (index 0, the first button) and onConfirm() (any other).
 */
public interface DialogClickListener extends BaseDialog.OnItemClickListener {

    /** onButtonClick(index), then onCancel() for index 0 or onConfirm() for another; all optional. */
    abstract class Adapter extends BaseDialog.OnButtonClickListener implements DialogClickListener {
    }
}
