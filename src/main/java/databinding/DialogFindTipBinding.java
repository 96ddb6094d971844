/*
 * Wraps dialog_find_tip and exposes its targetLayout view. bind is the single place the lookup
 * happens. Both inflate overloads delegate to it, so a layout lacking targetLayout fails with
 * NullPointerException whichever way it is built.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.tormenix.app.R;

/**
 * Binding for dialog_find_tip: FindTipDialog's tip, whose targetLayout closes it when tapped.
 */
public final class DialogFindTipBinding implements ViewBinding {

    private final FrameLayout root;

    /**
     * Kept as a plain View, so the layout may use any view type for this ID without a cast
     * failing.
     */
    public final View targetLayout;

    private DialogFindTipBinding(FrameLayout root, View targetLayout) {
        this.root = root;
        this.targetLayout = targetLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogFindTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogFindTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false whatever attachToParent says. The addView below does the attaching
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_find_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogFindTipBinding bind(View rootView) {
        View targetLayout = ViewBindings.findChildViewById(rootView, R.id.targetLayout);
        if (targetLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.targetLayout));
        }
        return new DialogFindTipBinding((FrameLayout) rootView, targetLayout);
    }
}
