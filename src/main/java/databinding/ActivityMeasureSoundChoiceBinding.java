/*
 * Binds the title bar and the voice-clip list of the sound choice screen beneath a LinearLayout
 * root. bind looks them up in order and returns the binding when both are found; otherwise it
 * throws, naming the id that was absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tormenix.app.R;
import com.tormenix.app.titlebar.TitleBar;

/**
 * Binding for activity_measure_sound_choice: the title bar and the list of voice clips to choose from.
 */
public final class ActivityMeasureSoundChoiceBinding {

    private final LinearLayout root;

    public final TitleBar titleBar;
    public final RecyclerView soundChoiceRv;

    private ActivityMeasureSoundChoiceBinding(LinearLayout root, TitleBar titleBar, RecyclerView soundChoiceRv) {
        this.root = root;
        this.titleBar = titleBar;
        this.soundChoiceRv = soundChoiceRv;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityMeasureSoundChoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMeasureSoundChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params here; when attachToParent is true it must not be null.
        View root = inflater.inflate(R.layout.activity_measure_sound_choice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityMeasureSoundChoiceBinding bind(View rootView) {
        // id is set before each lookup, so the throw below names whichever view was missing first.
        int id = R.id.titleBar;
        // Unlike ViewBindings.findChildViewById, plain findViewById also matches the root itself.
        TitleBar titleBar = rootView.findViewById(id);
        if (titleBar != null) {
            id = R.id.sound_choice_rv;
            RecyclerView soundChoiceRv = rootView.findViewById(id);
            if (soundChoiceRv != null) {
                // The root cast assumes the layout's top element is a LinearLayout.
                return new ActivityMeasureSoundChoiceBinding((LinearLayout) rootView, titleBar, soundChoiceRv);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
