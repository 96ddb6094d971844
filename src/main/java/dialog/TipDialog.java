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

        /** The one button is the confirm button: onButtonClick(0), then onConfirm(). */
        public Builder setOnButtonClickListener(final OnButtonClickListener listener) {
            listener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    listener.onButtonClick(index);
                    listener.onConfirm();
                }
            });
            return this;
        }

        @Override
        public TipDialog build() {
            if (confirmText != null) {
                buttonTexts(confirmText);
            } else {
                buttonTextIds(R.string.sure);
            }
            ensureDefaults();
            TipDialog dialog = new TipDialog(context);
            apply(dialog);
            dialog.setMessage(message);
            dialog.tipView.setGravity(gravity);
            return dialog;
        }
    }
}
