package dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

import util.DensityUtils;

/**
 * The app's common dialog: a white card with an optional title, a content frame the subclass
 * fills and a row of equal buttons. Builder makes the plain message dialog of it.
 */
public abstract class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected int layoutRes() {
        return R.layout.dialog_common;
    }

    @Override
    public Button createButton() {
        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtils.dp(45), 1f));
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setAllCaps(false);
        button.setTextSize(16);
        button.setTextColor(getContext().getResources().getColor(R.color.color_gray_333333));
        return button;
    }

    /** Shows the title above the content; an empty title hides it. */
    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Message dialog builder under the names its callers use. The click listener gets the index
     * of the tapped button (with setButtons(cancel, sure): 0 cancel, 1 sure).
     */
    public static class Builder extends MessageDialog.Builder {
        private int titleRes;

        public Builder setContext(Context context) {
            context(context);
            return this;
        }

        public Builder setActivity(Activity activity) {
            context(activity);
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessage(String message) {
            message(message);
            return this;
        }

        public Builder setMessage(int messageRes) {
            messageRes(messageRes);
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            messageRes(messageRes);
            return this;
        }

        public Builder setButtons(int... buttonTextIds) {
            buttonTextIds(buttonTextIds);
            return this;
        }

        public Builder setButtonText(int buttonTextId) {
            buttonTextIds(buttonTextId);
            return this;
        }

        public Builder setPositiveButton(int buttonTextId) {
            buttonTextIds(buttonTextId);
            return this;
        }

        /** A single button with this text (its index is 0). */
        public Builder setConfirmText(String confirmText) {
            buttonTexts(confirmText);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        public Builder setOnButtonClick(OnItemClickListener listener) {
            listener(listener);
            return this;
        }

        public Builder setOnConfirm(OnItemClickListener listener) {
            listener(listener);
            return this;
        }

        public Builder setOnPositiveClick(OnItemClickListener listener) {
            listener(listener);
            return this;
        }

        public Builder setOnConfirmListener(OnItemClickListener listener) {
            listener(listener);
            return this;
        }

        /** The button text colours, in the order of the buttons (same as buttonColors). */
        public Builder setButtonColors(int... colors) {
            buttonColors(colors);
            return this;
        }

        /** A single button with this text (its index is 0). */
        public Builder setSureText(int sureTextId) {
            buttonTextIds(sureTextId);
            return this;
        }

        /** Told the index of the tapped button (same as setOnButtonClick). */
        public Builder setOnClick(OnItemClickListener listener) {
            listener(listener);
            return this;
        }

        @Override
        public MessageDialog build() {
            MessageDialog dialog = super.build();
            if (titleRes != 0) {
                dialog.setTitle(titleRes);
            }
            return dialog;
        }
    }
}
