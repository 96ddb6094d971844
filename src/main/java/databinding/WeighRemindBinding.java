/*
 * Binds the weigh-reminder layout by having the constructor resolve each of its nine views through
 * the find helper, instead of having bind check them one by one. inflate builds
 * system_weigh_remind_activity detached, attaches it to parent only when asked, and calls bind.
 * bind casts the root to LinearLayout and constructs the binding. A missing view throws
 * NullPointerException out of the constructor, so no half-built binding escapes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.switchbutton.XSwitchButton;

/**
 * Holds the views of system_weigh_remind_activity: three reminder rows, each with its time text
 * and on/off switch. bind throws when a view is missing, so no field is null.
 */
public final class WeighRemindBinding {
    private final LinearLayout rootView;

    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final TextView firstTimeText;
    public final TextView secondTimeText;
    public final TextView thirdTimeText;
    public final XSwitchButton firstSwitch;
    public final XSwitchButton secondSwitch;
    public final XSwitchButton thirdSwitch;

    /**
     * Lookups run in field order: rows first, then time texts, then switches. The first missing id
     * in that order is the one reported.
     */
    private WeighRemindBinding(LinearLayout rootView) {
        this.rootView = rootView;
        firstRow = find(rootView, R.id.firstRow);
        secondRow = find(rootView, R.id.secondRow);
        thirdRow = find(rootView, R.id.thirdRow);
        firstTimeText = find(rootView, R.id.firstTimeText);
        secondTimeText = find(rootView, R.id.secondTimeText);
        thirdTimeText = find(rootView, R.id.thirdTimeText);
        firstSwitch = find(rootView, R.id.firstSwitch);
        secondSwitch = find(rootView, R.id.secondSwitch);
        thirdSwitch = find(rootView, R.id.thirdSwitch);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static WeighRemindBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeighRemindBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.system_weigh_remind_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast comes before any lookup, so a root that is not a LinearLayout fails with
     * ClassCastException before any view is searched.
     */
    public static WeighRemindBinding bind(View rootView) {
        return new WeighRemindBinding((LinearLayout) rootView);
    }

    /**
     * root.findViewById searches the root and its whole subtree. V is inferred from the assignment
     * target, so a view of another type under the id fails with ClassCastException at the caller's
     * assignment, not here.
     */
    private static <V extends View> V find(View root, int id) {
        V view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
