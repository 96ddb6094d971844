/*
 * Binds activity_service_hot_line for the hotline screen: a title bar, two number-and-call-button
 * pairs, and three row layouts, each holding another pair. inflate builds the tree, and bind looks
 * up the fourteen child views one after another, throwing on the first one missing. The private
 * constructor stores them in public final fields that the screen uses directly. The class does not
 * implement ViewBinding, so callers reach the root through this type's own getRoot.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for activity_service_hot_line: the title bar and the hotline rows (number and call button; rows 1-3 hold the third to fifth numbers).
 */
public final class ServiceHotLineBinding {

    /**
     * The view passed to bind. It is cast to LinearLayout only after every child is found.
     */
    private final LinearLayout root;

    public final TitleBar titleBar;
    public final TextView usNumber;
    public final Button usCallButton;
    public final TextView ukNumber;
    public final Button ukCallButton;
    /**
     * Kept as its own field next to the number and button inside it, so callers get the whole row
     * as one view.
     */
    public final LinearLayout row1;
    public final TextView thirdNumber;
    public final Button thirdCallButton;
    public final LinearLayout row2;
    public final TextView fourthNumber;
    public final Button fourthCallButton;
    public final LinearLayout row3;
    public final TextView fifthNumber;
    public final Button fifthCallButton;

    private ServiceHotLineBinding(LinearLayout root, TitleBar titleBar, TextView usNumber, Button usCallButton, TextView ukNumber, Button ukCallButton, LinearLayout row1, TextView thirdNumber, Button thirdCallButton, LinearLayout row2, TextView fourthNumber, Button fourthCallButton, LinearLayout row3, TextView fifthNumber, Button fifthCallButton) {
        this.root = root;
        this.titleBar = titleBar;
        this.usNumber = usNumber;
        this.usCallButton = usCallButton;
        this.ukNumber = ukNumber;
        this.ukCallButton = ukCallButton;
        this.row1 = row1;
        this.thirdNumber = thirdNumber;
        this.thirdCallButton = thirdCallButton;
        this.row2 = row2;
        this.fourthNumber = fourthNumber;
        this.fourthCallButton = fourthCallButton;
        this.row3 = row3;
        this.fifthNumber = fifthNumber;
        this.fifthCallButton = fifthCallButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ServiceHotLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ServiceHotLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false and adds the view by hand. The parent still lends layout params, but bind
        // receives the layout's own root instead of the parent that inflate with true would
        // return. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_service_hot_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ServiceHotLineBinding bind(View rootView) {
        // Uses the root's own findViewById, which checks the root and all its descendants. The
        // generic result is cast to TitleBar on assignment, so a view of another class throws
        // ClassCastException instead of the missing-view message.
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            // getResourceName gives the package:type/entry form, so the message carries the view's
            // full resource name.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        TextView usNumber = rootView.findViewById(R.id.usNumber);
        if (usNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.usNumber));
        }
        Button usCallButton = rootView.findViewById(R.id.usCallButton);
        if (usCallButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.usCallButton));
        }
        TextView ukNumber = rootView.findViewById(R.id.ukNumber);
        if (ukNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ukNumber));
        }
        Button ukCallButton = rootView.findViewById(R.id.ukCallButton);
        if (ukCallButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ukCallButton));
        }
        // The checks follow the field order, titleBar first and fifthCallButton last. If several
        // views are missing, only the first in that order is named.
        LinearLayout row1 = rootView.findViewById(R.id.row1);
        if (row1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.row1));
        }
        TextView thirdNumber = rootView.findViewById(R.id.thirdNumber);
        if (thirdNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.thirdNumber));
        }
        Button thirdCallButton = rootView.findViewById(R.id.thirdCallButton);
        if (thirdCallButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.thirdCallButton));
        }
        LinearLayout row2 = rootView.findViewById(R.id.row2);
        if (row2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.row2));
        }
        TextView fourthNumber = rootView.findViewById(R.id.fourthNumber);
        if (fourthNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fourthNumber));
        }
        Button fourthCallButton = rootView.findViewById(R.id.fourthCallButton);
        if (fourthCallButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fourthCallButton));
        }
        LinearLayout row3 = rootView.findViewById(R.id.row3);
        if (row3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.row3));
        }
        TextView fifthNumber = rootView.findViewById(R.id.fifthNumber);
        if (fifthNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fifthNumber));
        }
        // Example: a layout that has every view except the last call button passes thirteen checks
        // and fails here, naming fifthCallButton.
        Button fifthCallButton = rootView.findViewById(R.id.fifthCallButton);
        if (fifthCallButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fifthCallButton));
        }
        // Reached only after all fourteen lookups return views. The root cast to LinearLayout
        // comes last, so a root of another type fails only once every child has been found.
        return new ServiceHotLineBinding((LinearLayout) rootView, titleBar, usNumber, usCallButton, ukNumber, ukCallButton, row1, thirdNumber, thirdCallButton, row2, fourthNumber, fourthCallButton, row3, fifthNumber, fifthCallButton);
    }
}
