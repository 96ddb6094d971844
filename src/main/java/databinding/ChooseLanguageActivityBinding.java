/*
 * Wraps the inflated choose_language_activity tree and exposes its language list and next button
 * as fields. Both inflate methods end in bind, and bind can also be called on a tree that is
 * already inflated. bind looks up both views before it builds the object, so a finished instance
 * never holds a partial set.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;

/**
 * Holds the views of choose_language_activity. bind throws when a view is missing, so no field is
 * null.
 */
public final class ChooseLanguageActivityBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView languageList;

    public final Button nextButton;

    private ChooseLanguageActivityBinding(LinearLayout rootView, RecyclerView languageList, Button nextButton) {
        this.rootView = rootView;
        this.languageList = languageList;
        this.nextButton = nextButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChooseLanguageActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChooseLanguageActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it, and the next step does
        // the attaching; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.choose_language_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChooseLanguageActivityBinding bind(View rootView) {
        int id = R.id.languageList;
        RecyclerView languageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (languageList != null) {
            id = R.id.nextButton;
            Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextButton != null) {
                return new ChooseLanguageActivityBinding((LinearLayout) rootView, languageList, nextButton);
            }
        }
        // id holds the last ID tried, so the message names the view that was not found. For
        // example, with languageList present and nextButton absent, id is R.id.nextButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
