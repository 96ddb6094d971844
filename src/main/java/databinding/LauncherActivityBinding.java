/*
 * Wraps launcher_activity, whose only bound view is its root. bind does no ID lookup: it checks
 * the argument for null and casts it, so both fields hold the same LinearLayout.
 */
package databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormenix.app.R;

/**
 * Holds the views of launcher_activity: only its root LinearLayout (root_ll).
 */
public final class LauncherActivityBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout rootLl;

    private LauncherActivityBinding(LinearLayout rootView, LinearLayout rootLl) {
        this.rootView = rootView;
        this.rootLl = rootLl;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LauncherActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LauncherActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.launcher_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LauncherActivityBinding bind(View rootView) {
        if (rootView == null) {
            // Without this check, a null root would pass the cast and yield a binding whose two
            // fields are both null.
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException here.
        LinearLayout rootLl = (LinearLayout) rootView;
        return new LauncherActivityBinding(rootLl, rootLl);
    }
}
