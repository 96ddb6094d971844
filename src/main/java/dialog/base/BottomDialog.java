/*
 * Base for dialogs anchored to the bottom of the screen. The constructor sizes the window to full
 * width and content height, applies the bottomDialogAnimation window style and lets outside
 * touches cancel it. createButton gives subclasses flat full-width buttons, separated inside the
 * inherited buttonBar by one-dp divider views.
 */
package dialog.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormenix.app.R;

import util.DensityUtils;

public abstract class BottomDialog extends BaseDialog {


    public BottomDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Width matches the screen and height wraps the content, so the dialog spans edge to edge
        // and is only as tall as its layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
    }

    private View createDivider() {
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(1.0F)));
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_dialog;
    }

    @Override
    public Button createButton() {
        // A divider is added only when the bar already has a child, so n buttons end up with n-1
        // dividers. The button itself is returned unattached.
        if (buttonBar.getChildCount() > 0) {
            buttonBar.addView(createDivider());
        }
        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(40.0F)));
        // A null background removes the default button frame, so buttons look flat against the
        // bar.
        button.setBackground(null);
        return button;
    }
}
