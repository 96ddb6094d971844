/*
 * Collects the views of the tourist dialog layout so the dialog code can reach its message,
 * agreement row, check box image and two buttons without its own lookups. inflate creates
 * R.layout.tourist_dialog detached, adds it to parent on request, and delegates to bind. bind
 * fetches each view with ViewBindings.findChildViewById in a fixed order and stops at the first
 * one that is absent. A binding exists only once all five views have been found.
 */
package binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for tourist_dialog: TouristDialog's message, agreement row and buttons.
 */
public final class TouristDialogBinding implements ViewBinding {

    /**
     * Root of the dialog layout, also returned by getRoot. bind casts it to LinearLayout only
     * after all lookups succeed, so a wrong root type shows up as ClassCastException only when
     * every child is present.
     */
    private final LinearLayout root;

    public final TextView messageTv;
    public final LinearLayout agreeLayout;
    public final ImageView checkBox;
    public final TextView okTv;
    public final TextView cancelTv;

    private TouristDialogBinding(LinearLayout root, TextView messageTv, LinearLayout agreeLayout, ImageView checkBox, TextView okTv, TextView cancelTv) {
        this.root = root;
        this.messageTv = messageTv;
        this.agreeLayout = agreeLayout;
        this.checkBox = checkBox;
        this.okTv = okTv;
        this.cancelTv = cancelTv;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TouristDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it directly.
     */
    public static TouristDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tourist_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static TouristDialogBinding bind(View rootView) {
        // findChildViewById searches the root's children and their descendants, not the root
        // itself. It returns null on no match, and the check below turns that null into the
        // exception.
        TextView messageTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.messageTv);
        if (messageTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.messageTv));
        }
        LinearLayout agreeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.agreeLayout);
        if (agreeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.agreeLayout));
        }
        ImageView checkBox = (ImageView) ViewBindings.findChildViewById(rootView, R.id.checkBox);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkBox));
        }
        TextView okTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.okTv);
        if (okTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.okTv));
        }
        TextView cancelTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.cancelTv);
        if (cancelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelTv));
        }
        return new TouristDialogBinding((LinearLayout) rootView, messageTv, agreeLayout, checkBox, okTv, cancelTv);
    }
}
