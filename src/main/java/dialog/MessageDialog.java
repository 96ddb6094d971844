package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.DensityUtils;

public class MessageDialog extends CommonDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    private TextView messageView;

    /**
     * Runs from the BaseDialog constructor. messageView has no initializer, so the view assigned
     * here is kept.
     */
    @Override
    protected void onInitContent(FrameLayout contentView) {
        messageView = new TextView(getContext());
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMinimumWidth(contentView.getMinimumWidth());
        contentView.addView(messageView);
        // Minimum size follows the content frame's own minimums.
        messageView.setMinHeight(contentView.getMinimumHeight());
        messageView.setLineSpacing(DensityUtils.dp(3), 1f);
        int p = DensityUtils.dp(10);
        messageView.setPadding(p, p, p, p);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** Shows the text as it is, styled spans included. */
    public void setMessageText(CharSequence text) {
        messageView.setText(text);
    }

    public static class Builder extends AbstractBuilder<MessageDialog> {
        private String message;
        private int messageRes;
        /**
         * Scaled pixels, as TextView.setTextSize reads a bare number.
         */
        private int textSize = 16;
        private int gravity = Gravity.CENTER;
        /** False keeps the dialog up on the back key and on touches outside it. */
        private boolean cancelable = true;

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder messageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @Override
        public MessageDialog build() {
            ensureDefaults();
            MessageDialog d = new MessageDialog(context);
            super.apply(d);
            // A message string wins over messageRes, and 0 means no resource. With neither set,
            // the text stays empty.
            if (message == null && messageRes != 0) {
                message = context.getResources().getString(messageRes);
            }
            // apply() only stores the flag, while the window still holds the value set in the
            // constructor until this call.
            d.setCanceledOnTouchOutside(cancelOnTouchOutside);
            d.setMessage(message);
            d.messageView.setGravity(gravity);
            d.messageView.setTextSize(textSize);
            d.setCancelable(cancelable);
            return d;
        }

        /** Same as message(String). */
        public Builder setMessage(String message) {
            return message(message);
        }

        /** The button texts, cancel first (same as buttonTexts). */
        public Builder setButtons(String... texts) {
            buttonTexts(texts);
            return this;
        }

        /** Builds with the given context. */
        public MessageDialog build(Context context) {
            context(context);
            return build();
        }

        /** The button colours, in the order of the button texts (same as buttonColors). */
        public Builder setColors(int... colors) {
            buttonColors(colors);
            return this;
        }

        /** The context the dialog is built with (same as context). */
        public Builder attach(Context context) {
            context(context);
            return this;
        }

        /** Whether the back key and touches outside close the dialog (default true). */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Told the index of the tapped button (0 the first; with two buttons 1 is the second). */
        public Builder setOnSelectListener(OnItemClickListener listener) {
            listener(listener);
            return this;
        }

        /** Builds the dialog with the context given before (same as build()). */
        public MessageDialog create() {
            return build();
        }

        /** A confirm dialog over this builder, built on its first create(). */
        public BaseDialog.ConfirmDialog<MessageDialog> create(Context context) {
            context(context);
            return new BaseDialog.ConfirmDialog<>(this);
        }
    }
}
