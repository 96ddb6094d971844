/*
 * Holds dialog_target's content container, close icon and got-it card as typed fields. inflate
 * loads the layout, optionally adds it to a parent, and then calls bind. bind resolves
 * contentView, closeView and gotItCard in that order and stops at the first one that is missing.
 * Callers read these fields after the factory returns; nothing is looked up again later.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import com.tormenix.app.R;

/**
 * Binding for dialog_target: GotItTargetDialog's card with close icon and got-it button.
 */
public final class DialogTargetBinding implements ViewBinding {

    private final FrameLayout root;

    public final LinearLayout contentView;
    public final ImageView closeView;
    public final CardView gotItCard;

    private DialogTargetBinding(FrameLayout root, LinearLayout contentView, ImageView closeView, CardView gotItCard) {
        this.root = root;
        this.contentView = contentView;
        this.closeView = closeView;
        this.gotItCard = gotItCard;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogTargetBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are dropped and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static DialogTargetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The addView below attaches the root, and a null
        // parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.dialog_target, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DialogTargetBinding bind(View rootView) {
        LinearLayout contentView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contentView);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentView));
        }
        ImageView closeView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.closeView);
        if (closeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeView));
        }
        // CardView comes from the AndroidX cardview library, so the layout must use that class or
        // a subclass under gotItCard, or the cast fails.
        CardView gotItCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.gotItCard);
        if (gotItCard == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.gotItCard));
        }
        // The root cast comes last, so a root that is not a FrameLayout is only reported after all
        // three children are found.
        return new DialogTargetBinding((FrameLayout) rootView, contentView, closeView, gotItCard);
    }
}
