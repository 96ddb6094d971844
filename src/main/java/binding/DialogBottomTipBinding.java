/*
 * Wraps BottomTipDialog's layout. inflate builds dialog_bottom_tip, bind looks up the card and its
 * two buttons in a fixed order, and the constructor keeps them in public final fields that the
 * dialog reads directly.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for dialog_bottom_tip: BottomTipDialog's tip card and its two buttons.
 */
public final class DialogBottomTipBinding implements ViewBinding {

    /**
     * The view passed to bind and returned by getRoot. bind casts it to FrameLayout, so a root of
     * another type fails there with ClassCastException.
     */
    private final FrameLayout root;

    public final LinearLayout bgView;
    public final TextView cancelButton;
    public final TextView okButton;

    private DialogBottomTipBinding(FrameLayout root, LinearLayout bgView, TextView cancelButton, TextView okButton) {
        this.root = root;
        this.bgView = bgView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogBottomTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBottomTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false, then calls addView. The parent only lends layout params, and bind gets the
        // layout's own root rather than the parent that inflate with true would return.
        View root = inflater.inflate(R.layout.dialog_bottom_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DialogBottomTipBinding bind(View rootView) {
        // ViewBindings.findChildViewById searches below the root, not the root itself. The checks
        // run bgView, cancelButton, okButton in that order, so when several are absent only the
        // first is named.
        LinearLayout bgView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bgView);
        if (bgView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bgView));
        }
        TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.cancelButton);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelButton));
        }
        TextView okButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.okButton);
        if (okButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.okButton));
        }
        return new DialogBottomTipBinding((FrameLayout) rootView, bgView, cancelButton, okButton);
    }
}
