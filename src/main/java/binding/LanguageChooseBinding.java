/*
 * Binds language_choose_activity, whose one required child is the language list. inflate creates
 * the tree, bind finds the RecyclerView and fails at once without it, and the constructor stores
 * the root and the list for the screen to use.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;

/**
 * Holds the views of language_choose_activity: the list of languages. bind throws when the list
 * is missing.
 */
public final class LanguageChooseBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private LanguageChooseBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LanguageChooseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LanguageChooseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout root. When attachToParent is
        // true the root is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.language_choose_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanguageChooseBinding bind(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.recyclerView));
        }
        // The root is cast to LinearLayout after the lookup, so a root of another type throws
        // ClassCastException.
        return new LanguageChooseBinding((LinearLayout) rootView, recyclerView);
    }
}
