package dialog.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * Card dialog: an optional title, a content panel the subclass fills (inflateContent, called
 * while the views are looked up, so before the subclass's own initViews lines run) and a row of
 * buttons of equal width.
 */
public abstract class ContentDialog extends BaseDialog {

    protected TextView titleView;
    protected FrameLayout contentPanel;

    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_dialog;
    }

    @Override
    public void initViews() {
        super.initViews();
        this.titleView = findViewById(R.id.titleTv);
        this.contentPanel = findViewById(R.id.contentPanel);
        inflateContent(contentPanel);
    }

    /** Puts the dialog's content into the panel. */
    protected abstract void inflateContent(FrameLayout contentPanel);

    /** Makes view the panel's only content (it is moved here if it sits elsewhere). */
    public void setCustomView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() == contentPanel && contentPanel.getChildCount() == 1) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentPanel.removeAllViews();
        contentPanel.addView(view);
    }

    /** Shows the title; an empty one hides the title row. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public Button createButton() {
        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        button.setBackground(null);
        return button;
    }
}
