package databinding;

import Oooo0.quataza0Ofitindexfitindexo_2;
import Oooo0.quatazaOfitindex00Oo_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;

/**
 * Binding for dialog_confirm: ConfirmDialog's title, text and two buttons.
 */
public final class DialogConfirmBinding implements quataza0Ofitindexfitindexo_2 {

    private final FrameLayout root;

    public final LinearLayout container;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView cancelButton;
    public final TextView confirmButton;

    private DialogConfirmBinding(FrameLayout root, LinearLayout container, TextView titleText, TextView contentText, TextView cancelButton, TextView confirmButton) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.contentText = contentText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public FrameLayout quatazaOfitindex00Oo() {
        return root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DialogConfirmBinding bind(View rootView) {
        LinearLayout container = (LinearLayout) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, R.id.container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
        }
        TextView titleText = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleText));
        }
        TextView contentText = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, R.id.contentText);
        if (contentText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentText));
        }
        TextView cancelButton = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, R.id.cancelButton);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelButton));
        }
        TextView confirmButton = (TextView) quatazaOfitindex00Oo_2.quataza0Ofitindexfitindexo(rootView, R.id.confirmButton);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirmButton));
        }
        return new DialogConfirmBinding((FrameLayout) rootView, container, titleText, contentText, cancelButton, confirmButton);
    }
}
