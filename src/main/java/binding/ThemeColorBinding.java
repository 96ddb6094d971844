/*
 * Wraps the views of the theme colour screen. inflate builds
 * R.layout.system_themecolor_set_fragment without attaching it, optionally adds it to the parent,
 * and passes the root to bind. bind checks the title bar and then the recycler view before
 * constructing the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for system_themecolor_set_fragment: the title bar and the grid of theme colours.
 */
public final class ThemeColorBinding {

    /**
     * Root of the inflated layout. bind casts it to LinearLayout, so a different root type throws
     * ClassCastException.
     */
    private final LinearLayout root;

    public final TitleBar titleBar;
    public final RecyclerView recyclerView;

    private ThemeColorBinding(LinearLayout root, TitleBar titleBar, RecyclerView recyclerView) {
        this.root = root;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ThemeColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only lends layout parameters to the inflation. When attachToParent is true it must be
     * non-null, since addView is called on it.
     */
    public static ThemeColorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.system_themecolor_set_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ThemeColorBinding bind(View rootView) {
        TitleBar titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recyclerView));
        }
        return new ThemeColorBinding((LinearLayout) rootView, titleBar, recyclerView);
    }
}
