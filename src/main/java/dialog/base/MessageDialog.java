/*
 * Message dialog filled from the image_message_dialog layout: a title, an image, bottom text, a
 * scrollable message, an optional never-remind line and an optional measure row. inflateContent
 * inflates the layout and installs an ActionListener that passes isChecked to the MessageListener
 * on positive or negative clicks, then dismisses in both cases. initViews looks the views up by
 * id. Builder.create writes to those view fields right after constructing the dialog, so it relies
 * on initViews having run by then.
 */
package dialog.base;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.app.R;

public class MessageDialog extends ContentDialog {

    public interface MessageListener {
        void onPositive(boolean isChecked);

        void onNegative(boolean isChecked);
    }

    boolean isChecked;
    TextView titleView;
    ImageView imageView;
    TextView bottomTextView;
    TextView messageView;
    MessageListener listener;
    TextView neverRemindView;
    ViewGroup lookMeasureLayout;
    TextView rightMeasureTv;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent(FrameLayout contentPanel) {
        // attachToRoot is true, so the inflated views are added directly into contentPanel.
        LayoutInflater.from(contentPanel.getContext()).inflate(R.layout.image_message_dialog, contentPanel, true);
        this.buttonClickListener = new ActionListener() {
            @Override
            public void onPositiveClick() {
                // The listener is optional; when it is null the click still dismisses the dialog.
                if (listener != null) {
                    listener.onPositive(isChecked);
                }
                MessageDialog.this.dismiss();
            }

            @Override
            public void onNegativeClick() {
                if (listener != null) {
                    listener.onNegative(isChecked);
                }
                MessageDialog.this.dismiss();
            }
        };
    }

    @Override
    public void initViews() {
        super.initViews();
        this.titleView = findViewById(R.id.topTv);
        this.imageView = findViewById(R.id.imageView);
        this.bottomTextView = findViewById(R.id.bottomTv);
        // lookMeasureLayout and rightMeasureTv are shown only when the builder was given a nonzero
        // right text color.
        this.lookMeasureLayout = findViewById(R.id.lookMeasureLly);
        this.rightMeasureTv = findViewById(R.id.rightMeasureTv);
        this.neverRemindView = findViewById(R.id.neverRemindTv);
        this.messageView = findViewById(R.id.bottomTv1);
    }

    public static class Builder extends BaseDialog.Builder<MessageDialog> {

        private String title;
        private String message;
        private String bottomText;
        private int imageRes;
        boolean showNeverRemind;
        MessageListener listener;

        @Override
        public MessageDialog create() {
            // prepare comes from the base Builder and runs before the dialog exists; buttonTexts,
            // passed to setButtons below, is also a base Builder field.
            prepare();
            MessageDialog dialog = new MessageDialog(this.context);
            // Lets a long message scroll inside its own TextView instead of stretching the dialog.
            dialog.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog.bottomTextView.setText(this.bottomText);
            dialog.titleView.setText(title);
            dialog.messageView.setText(message);
            dialog.imageView.setImageResource(this.imageRes);
            dialog.listener = this.listener;
            dialog.setButtons(buttonTexts);
            // showNeverRemind defaults to false, so the never-remind line is hidden unless the
            // caller asks for it.
            if (!showNeverRemind) {
                dialog.neverRemindView.setVisibility(View.GONE);
            }
            // rightTextColor doubles as a switch. Any nonzero value, such as an opaque red, shows
            // the measure row in that color and hides the image and bottom text. The default 0
            // hides the row and leaves the image and bottom text as they are. A color whose int
            // value is exactly 0 therefore cannot turn the row on.
            if (rightTextColor != 0) {
                dialog.lookMeasureLayout.setVisibility(View.VISIBLE);
                dialog.rightMeasureTv.setTextColor(rightTextColor);
                dialog.imageView.setVisibility(View.GONE);
                dialog.bottomTextView.setVisibility(View.GONE);
            } else {
                dialog.lookMeasureLayout.setVisibility(View.GONE);
            }
            return dialog;
        }

        public Builder setBottomText(String bottomText) {
            this.bottomText = bottomText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setListener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowNeverRemind(boolean showNeverRemind) {
            this.showNeverRemind = showNeverRemind;
            return this;
        }

        int rightTextColor = 0;

        public Builder setRightTextColor(int color) {
            this.rightTextColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }


    /**
     * Exposes the measure TextView so callers can change it after create.
     */
    public TextView getRightMeasureTv() {
        return rightMeasureTv;
    }
}
