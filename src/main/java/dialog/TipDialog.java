package dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * A message with a single confirm button.
 */
public class TipDialog extends MessageDialog {

    /** The message view MessageDialog adds; assigned during the super constructor, so no initializer. */
    private TextView tipView;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onInitContent(FrameLayout contentView) {
        super.onInitContent(contentView);
        tipView = (TextView) contentView.getChildAt(0);
    }

    public static class Builder extends AbstractBuilder<TipDialog> {
        private String message;
        private String confirmText;
        private int gravity = Gravity.CENTER;
        private TipDialog built;

        public Builder setContext(Context context) {
            context(context);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Text of the button; the default is "OK". */
        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setButtonColor(int color) {
            buttonColors(color);
            return this;
        }

        /**
         * The one button is the confirm button: onButtonClick(0), then onConfirm(). With two
         * buttons (setButtonText(cancel, confirm)) the first is cancel: onCancel(), the other onConfirm().
         */
        public Builder setOnButtonClickListener(final OnButtonClickListener listener) {
            listener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (buttonTexts != null && buttonTexts.length > 1) {
                        listener.onItemClick(index);
                        return;
                    }
                    listener.onButtonClick(index);
                    listener.onConfirm();
                }
            });
            return this;
        }

        /** Same as {@link #setMessage}. */
        public Builder setContent(String message) {
            return setMessage(message);
        }

        /** Same as {@link #setButtonColor}. */
        public Builder setThemeColor(int color) {
            return setButtonColor(color);
        }

        /** Texts of the buttons, from the left: with two, a cancel and a confirm button. */
        public Builder setButtonText(String... texts) {
            buttonTexts(texts);
            return this;
        }

        /** Dismisses the dialog this builder built last, if it is showing (animate is not used). */
        public void dismiss(boolean animate) {
            if (built != null && built.isShowing()) {
                built.dismiss();
            }
        }

        @Override
        public TipDialog build() {
            if (confirmText != null) {
                buttonTexts(confirmText);
            } else if (buttonTexts == null) {
                buttonTextIds(R.string.sure);
            }
            ensureDefaults();
            TipDialog dialog = new TipDialog(context);
            apply(dialog);
            dialog.setMessage(message);
            dialog.tipView.setGravity(gravity);
            built = dialog;
            return dialog;
        }
    }
}
