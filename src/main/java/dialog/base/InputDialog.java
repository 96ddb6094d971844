/*
 * Dialog with a text field and cancel/confirm buttons. inflateContent builds the bordered EditText
 * inside the content panel. The constructor routes button clicks to an InputListener, whose
 * boolean result decides whether the dialog closes. The Builder sets the button labels, initial
 * text, title, text gravity and size, and turns off dismissOnClick, leaving closing to the
 * listener.
 */
package dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tormenix.app.R;

import util.DensityUtils;

/**
 * 带输入功能的 dialog 提示框
 */

public class InputDialog extends ContentDialog {

    public interface InputListener {

        boolean onCancel();

        boolean onConfirm(String value);

    }

    private EditText inputView;
    InputListener listener;


    public InputDialog(Context context) {
        super(context);
        this.buttonClickListener = new ButtonClickListener() {
            @Override
            public void onButtonClick(int which) {
                // which == 1 is treated as confirm and any other index as cancel; Builder.create
                // passes the confirm label second in the button array.
                if (which == 1) {
                    // listener is read without a null check, so setListener must have supplied one
                    // before a button is clicked. Returning false keeps the dialog open, for
                    // example to reject the typed value.
                    if (InputDialog.this.listener.onConfirm(getInputView(InputDialog.this).getText().toString())) {
                        dismiss();
                    }
                } else {
                    if (InputDialog.this.listener.onCancel()) {
                        dismiss();
                    }
                }
            }
        };
        setCustomView(inputView);
    }


    @Override
    protected void inflateContent(FrameLayout contentPanel) {
        inputView = new EditText(getContext());
        int margin = DensityUtils.dp(15.0F);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = margin;
        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = margin;
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = margin;
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = margin * 2;
        inputView.setLayoutParams(layoutParams);
        inputView.setGravity(Gravity.CENTER);

        // Caps the field at 15 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(15)};
        inputView.setFilters(filters);
        inputView.setMinimumWidth(contentPanel.getMinimumWidth());
        contentPanel.addView(inputView);
        // Rounded 5dp corners with a 1dp grey stroke replace the EditText's default background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dp(5.0F));
        gradientDrawable.setStroke(DensityUtils.dp(1.0F), Color.GRAY);
        inputView.setBackground(gradientDrawable);
    }

    public void setInputText(String s) {
        this.inputView.setText(s);
    }

    public static class Builder extends BaseDialog.Builder<InputDialog> {

        private String title;
        private String inputText;
        InputListener listener;
        /**
         * Passed to TextView.setTextSize, which reads it as scaled pixels. The default START
         * gravity overrides the CENTER set in inflateContent whenever the dialog is built through
         * the Builder.
         */
        private int textSize = 13;
        private int gravity = Gravity.START; // 输入框文字位置

        public Builder setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public InputDialog create() {
            InputDialog dialog = new InputDialog(this.context);
            // Cancel goes at index 0 and sure at index 1, matching the which == 1 confirm check in
            // the click handler.
            dialog.setButtons(new String[]{this.context.getResources().getString(R.string.cancel), this.context.getResources().getString(R.string.sure)});
            dialog.setInputText(this.inputText);
            dialog.setTitle(title);
            getInputView(dialog).setGravity(gravity);
            getInputView(dialog).setTextSize(textSize);
            dialog.dismissOnClick = false;
            dialog.listener = this.listener;
            return dialog;
        }

        public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

    }

    /**
     * Static accessor used by both the anonymous click handler and the Builder to reach the
     * private field.
     */
    static EditText getInputView(InputDialog view) {
        return view.inputView;
    }

    @Override
    public void dismiss() {
        releaseListeners();
        super.dismiss();
    }
}
